package netv2util

import java.util.Base64

/**
 * Encodes request parameters for the account server: the JSON text as URL-safe Base64 without padding,
 * which the server decodes back.
 */
object RequestEncryptor {
    @JvmStatic
    fun encrypt(json: String): String? =
        Base64.getUrlEncoder().withoutPadding().encodeToString(json.toByteArray(Charsets.UTF_8))
}
