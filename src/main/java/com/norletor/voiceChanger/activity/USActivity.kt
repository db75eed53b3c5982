/*
 * Shows a text page whose title depends on the launching intent: the AI description title when the
 * "ai" extra is true, and the instructions title otherwise.
 */
package com.norletor.voiceChanger.activity

import android.os.Bundle
import base.ActivityCallbacks
import com.norletor.voiceChanger.R
import databinding.UsBinding

class USActivity : ActivityCallbacks() {

    private lateinit var binding: UsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = UsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.includeTitle.backButton.setOnClickListener {
            onBackClicked()
        }

        // A missing intent or a missing "ai" extra both fall through to the instructions title.
        if (intent != null && intent.getBooleanExtra("ai", false)) {
            binding.includeTitle.titleText.setText(R.string.about_ai)
        } else {
            binding.includeTitle.titleText.setText(R.string.instructions)
        }
    }

    private fun onBackClicked() {
        finish()
    }

}
