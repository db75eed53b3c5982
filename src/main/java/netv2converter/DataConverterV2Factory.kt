package netv2converter

import com.google.gson.Gson
import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

/** Reads the server's JSON answers with the given Gson (which knows the StringDataModel envelope). */
object DataConverterV2Factory {
    @JvmStatic
    fun create(gson: Gson): Converter.Factory = GsonConverterFactory.create(gson)
}
