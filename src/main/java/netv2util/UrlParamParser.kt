/*
 * Splits a URL's query on & and then =, decoding each side as UTF-8.
 */
package netv2util

import java.net.URLDecoder

/** The query parameters of a URL, decoded, in order. */
object UrlParamParser {
    @JvmStatic
    fun parse(url: String): Map<String, String> {
        val query = url.substringAfter('?', "")
        if (query.isEmpty()) return emptyMap()
        val params = LinkedHashMap<String, String>()
        for (pair in query.split('&')) {
            if (pair.isEmpty()) continue
            val key = URLDecoder.decode(pair.substringBefore('='), "UTF-8")
            // A pair without = gets an empty value. A repeated key keeps its first position in the
            // map but takes its last value.
            params[key] = URLDecoder.decode(pair.substringAfter('=', ""), "UTF-8")
        }
        return params
    }
}
