/*
 * Shows an about screen with the installed app's version name and display name. A back button
 * closes the screen. A filing-record button hands a fixed web address to whichever app handles
 * ACTION_VIEW.
 */
package com.norletor.voiceChanger.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import base.ActivityCallbacks
import com.blankj.utilcode.util.AppUtils
import com.gyf.immersionbar.ImmersionBar
import com.norletor.voiceChanger.R
import databinding.AboutBinding

class AboutActivity : ActivityCallbacks() {

    private lateinit var binding: AboutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = AboutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ImmersionBar.with(this).statusBarColor(R.color.gray_main)
            .statusBarDarkFont(true).init()

        binding.backButton.setOnClickListener {
            onBackClicked()
        }

        binding.versionText.text = AppUtils.getAppVersionName()
        // packageText receives the app's display name, not its package name.
        binding.packageText.text = AppUtils.getAppName()
        binding.beianButton.setOnClickListener {
            onBeianClicked()
        }

    }

    private fun onBackClicked() {
        finish()
    }

    private fun onBeianClicked() {
        val uri = Uri.parse("https://beian.miit.gov.cn")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        startActivity(intent)
    }
}
