/*
 * Keeps cookies per host in ServerAPI's shared map. Each response replaces that host's whole list,
 * and a host with no entry gets an empty list.
 */
package com.ralbenex.accountservices.remote

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class ServerCookieJar : CookieJar {
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        return ServerAPI.getCookieStore().get(url.host) ?: ArrayList<Cookie>()
    }

    override fun saveFromResponse(
        url: HttpUrl,
        cookies: List<Cookie>
    ) {
        ServerAPI.getCookieStore().put(url.host, cookies)
    }

}
