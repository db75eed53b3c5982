/*
 * Shows the terms of service or the privacy policy in a WebView with JavaScript turned on. The
 * page is chosen by the "isPrivacy" intent extra that LaunchActivity sets. Each page gets its
 * title and base URL from string resources. The manifest's UMENG_CHANNEL metadata value is
 * appended to the URL as a channelNo parameter.
 */
package com.norletor.voiceChanger.activity

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.norletor.voiceChanger.R

class WebActivity : AppCompatActivity() {

    /**
     * Returns null if the manifest has no metadata or no UMENG_CHANNEL entry.
     */
    fun getChannelNo(ctx: Context): String? {
        var channelNo: String? = null
        try {
            val pm = ctx.packageManager
            // GET_META_DATA is needed, or metaData is not filled in on the returned
            // ApplicationInfo.
            val appInfo = pm.getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA)
            if (appInfo?.metaData != null)
                channelNo = appInfo.metaData.getString("UMENG_CHANNEL")
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        Log.e("test", "=====>$channelNo")
        return channelNo
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_web)

        findViewById<ImageView>(R.id.back_button).setOnClickListener {
            onBackClicked()
        }
        // With the extra missing, the value defaults to false and the terms page is shown.
        val isPrivacy = intent.getBooleanExtra("isPrivacy", false)

        val web = findViewById<WebView>(R.id.webview)

        //支持javascript
        web.settings.javaScriptEnabled = true

        val url: String
        if (isPrivacy) {
            findViewById<TextView>(R.id.title_text).setText(R.string.privacy_policy_title)
            url = resources.getString(R.string.privacy_policy_url)
            val channelNo = getChannelNo(applicationContext)
            // A null channel number is turned into the literal text "null" by string
            // concatenation, so the URL then ends in "&channelNo=null".
            web.loadUrl(url + "&channelNo="+channelNo)
        } else {
            findViewById<TextView>(R.id.title_text).setText(R.string.tos_title)
            url = resources.getString(R.string.tos_url)
            val channelNo = getChannelNo(applicationContext)
            web.loadUrl(url + "&channelNo="+channelNo)
        }
    }

    private fun onBackClicked() {
        finish()
    }
}
