package json

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser

/** Reads JSON text into a [JsonNode] (over Gson). */
class JsonTextParser {
    fun parse(text: String) = JsonNode(JsonParser.parseString(text))
}

/** One JSON value; [asObject] and [getArray] throw when the value is not of that kind. */
class JsonNode(val element: JsonElement) {
    fun asObject() = JsonNode(element.asJsonObject)

    fun getArray(name: String): List<JsonNode> = element.asJsonObject.getAsJsonArray(name).map { JsonNode(it) }
}

/** Turns a [JsonNode] into an object of a class, by Gson's rules (field names, @SerializedName). */
class JsonConverter {
    fun <T> fromNode(node: JsonNode, type: Class<T>): T = Gson().fromJson(node.element, type)
}
