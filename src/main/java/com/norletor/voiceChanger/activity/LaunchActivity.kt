/*
 * Decides at startup whether the user goes straight to MainActivity or through onboarding first.
 * Onboarding runs as a three-page image guide, then a privacy dialog. Agreeing saves the choice,
 * starts the SDKs and shows a usage notice whose confirm button enters MainActivity. Disagreeing
 * saves false and closes the activity. The guide's page count appears in three places: the
 * adapter's image list, the title switch and the last-page check in onGuideNextClicked. All three
 * must change together.
 */
package com.norletor.voiceChanger.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import base.AppCallbacks
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.norletor.voiceChanger.BaseApp
import com.norletor.voiceChanger.R
import com.norletor.voiceChanger.utils.MMKVUtils
import databinding.LaunchBinding
import dialogs.PrivacyDialog
import dialogs.TitleDialog

class LaunchActivity : AppCompatActivity() {

    lateinit var binding: LaunchBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = LaunchBinding.inflate(layoutInflater)

        //沉浸式状态栏
        ImmersionBar.with(this).statusBarDarkFont(true)
            .navigationBarColor(R.color.gray_main).init()

        setContentView(binding.root)

        // The interaction count is reset to 5 on every launch, before the privacy branch, so it
        // happens whether or not the guide is shown.
        MMKVUtils.setInteractionCount(5)

        // A stored acceptance from an earlier run skips both the guide and the dialog.
        if (MMKVUtils.getPrivacy()) {
            enterMain()
        } else {
            showGuide()
        }

    }

    private fun enterMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    private fun showPrivacyDialog() {
        PrivacyDialog().setDialogListener(object : PrivacyDialog.PrivacyListener {
            override fun onDisagree() {
                // Storing false keeps getPrivacy false, so the next launch shows the guide again.
                MMKVUtils.setPrivacy(false)
                finish()
            }

            override fun onAgree() {
                MMKVUtils.setPrivacy(true)
                // SDK start-up is done here because BaseApp skipped it while privacy was not yet
                // accepted.
                AppCallbacks.initSdks(BaseApp.app)

                // MainActivity opens only after this notice is confirmed, not directly on
                // agreement.
                TitleDialog()
                    .setTexts(getString(R.string.dialog_tip_title),"本软件仅供娱乐使用，禁止利用功能从事违法活动")
                    .setDialogListener(object : TitleDialog.TitleDialogListener{
                        override fun onConfirm() {
                            enterMain()
                        }
                    })
                    .show(supportFragmentManager,"")
            }

            override fun onUserAgreementClick() {
                val intent = Intent(this@LaunchActivity, WebActivity::class.java)
                // WebActivity reads this extra to pick between the terms page (false) and the
                // privacy policy page (true).
                intent.putExtra("isPrivacy", false)
                startActivity(intent)
            }

            override fun onPrivacyPolicyClick() {
                val intent = Intent(this@LaunchActivity, WebActivity::class.java)
                intent.putExtra("isPrivacy", true)
                startActivity(intent)
            }

        }).show(supportFragmentManager, "")
    }

    private fun showGuide() {
        binding.clGuide.visibility = View.VISIBLE
        binding.viewPager.adapter = GuideAdapter()
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Positions 0 to 2 match the three guide images; any other position leaves the
                // title unchanged.
                when(position) {
                    0 -> binding.titleText.text = "专业变声器"
                    1 -> binding.titleText.text = "精美音色切换"
                    2 -> binding.titleText.text = "自制语音包"
                }
            }
        })
        binding.nextButton.setOnClickListener {
            onGuideNextClicked()
        }
    }

    private fun onGuideNextClicked() {
        // Index 2 is the last of the three pages, so Next there hides the guide and shows the
        // privacy dialog. On pages 0 and 1 it moves one page forward, for example from 0 to 1.
        if (binding.viewPager.currentItem == 2) {
            binding.clGuide.visibility = View.GONE
            showPrivacyDialog()
        } else {
            binding.viewPager.currentItem = binding.viewPager.currentItem + 1
        }
    }


    /**
     * Each item is a drawable resource id, which convert sets on the page's image view.
     */
    internal class GuideAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.viewpager_guide_item) {
        init {
            setList(listOf(R.mipmap.guide_page1,R.mipmap.guide_page2,R.mipmap.guide_page3))
        }

        override fun convert(holder: BaseViewHolder, item: Int) {
            holder.getView<ImageView>(R.id.image_view).setImageResource(item)
        }
    }
}
