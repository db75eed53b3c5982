/*
 * Builds the profile screen: each panel opens a screen or clears the cache, and the user info area
 * is handed to a controller. bindUserInfo calls setupViews first, then passes the avatar, text and
 * login views to a UserInfoViewController along with the fragment's AccountViewModel. The cache
 * size is read off the main thread and written to nameText. Clearing the cache needs a
 * confirmation, runs in a background coroutine, then refreshes the label and hides the host's
 * loading indicator on the UI thread.
 */
package com.norletor.voiceChanger.fragment

import base.BaseBindingFragment
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.databinding.ProfileBinding
import com.ralbenex.accountservices.logic.viewCtl.usercenter.UserInfoView
import com.ralbenex.accountservices.logic.viewCtl.usercenter.UserInfoViewController
import com.norletor.voiceChanger.activity.AboutActivity
import com.norletor.voiceChanger.activity.MainActivity
import com.norletor.voiceChanger.activity.USActivity
import com.norletor.voiceChanger.activity.WebActivity
import com.norletor.voiceChanger.utils.CacheManager
import com.norletor.voiceChanger.utils.MMKVUtils
import dialogs.MessageDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import viewmodel.AccountViewModel

class MineFg : BaseBindingFragment<ProfileBinding>(), View.OnClickListener {

    /**
     * Set in setupViews. It stays null when the host is not a MainActivity, and then the loading
     * calls in the clear-cache path do nothing.
     */
    private var mainActivity: MainActivity? = null

    /**
     * Scoped to this fragment and created lazily the first time bindUserInfo passes it to the
     * controller.
     */
    private val viewModel by viewModels<AccountViewModel>()

    private fun setupViews() {
        // consume clicks on the root view
        binding.root.setOnClickListener { }
        // When the stored privacy flag is false, the seventh panel is hidden. It never gets a
        // click listener, so onClick has no branch for it.
        if (!MMKVUtils.getDefaultPrivacy()) {
            binding.seventhPanel.visibility = View.GONE
        }
        mainActivity = activity as? MainActivity
        binding.infoFans.text = "1.2.2"

        binding.thirdPanel.setOnClickListener(this)
        binding.secondPanel.setOnClickListener(this)
        binding.fifthPanel.setOnClickListener(this)
        binding.fourthPanel.setOnClickListener(this)
        binding.sixthPanel.setOnClickListener(this)

        // The size is looked up on the IO dispatcher and written on Main. The view lifecycle scope
        // cancels this if the view is destroyed first.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {//设置缓存大小
            val cacheSize = CacheManager.getInstance().getCacheSize(requireContext())
            withContext(Dispatchers.Main) {
                binding.nameText.text = cacheSize
            }
        }
    }

    /**
     * Reads the cache size synchronously on the calling thread. Here that is the UI-thread
     * callback after clearing.
     */
    private fun refreshCacheText() {
        binding.nameText.text =
            CacheManager.getInstance().getCacheSize(requireContext())
    }

    /**
     * setupViews must run first so the listeners and mainActivity are in place before the
     * controller binds the views.
     */
    override fun bindUserInfo() {
        setupViews()
        val controller = UserInfoViewController(requireActivity(), viewModel)
        // Slots are matched by position in the layout, not by view name, so userNameView returns
        // infoFollow.
        controller.bindView(object : UserInfoView {
            override fun iconView(): ImageView {
                return binding.avatar
            }

            override fun secondEntryView(): TextView {
                return binding.date
            }

            override fun userNameView(): TextView {
                return binding.infoFollow
            }

            override fun uidView(): TextView {
                return binding.idText
            }

            override fun thirdEntryView(): TextView {
                return binding.infoLikes
            }

            override fun loginButton(): ImageView {
                return binding.action
            }

            override fun firstEntryView(): TextView {
                return binding.infoLevel
            }

            override fun infoView(): ConstraintLayout {
                return binding.infoPanel
            }
        })
    }

    /**
     * Finds the action by comparing the clicked view's id with each panel's id. A null view is
     * ignored.
     */
    override fun onClick(v: View?) {
        v?.let {


            if (it.id == binding.fifthPanel.id) { //隐私政策

                val intent = Intent(
                    requireContext(),
                    WebActivity::class.java
                )
                intent.putExtra("isPrivacy", true)
                startActivity(intent)

            } else if (it.id == binding.fourthPanel.id) {
                // The fourth and third panels both open USActivity; only the fourth adds the
                // boolean extra "ai" set to true.
                startActivity(
                    Intent(
                        requireContext(),
                        USActivity::class.java
                    ).putExtra("ai", true)
                )

            } else if (it.id == binding.thirdPanel.id) {

                startActivity(
                    Intent(
                        requireContext(),
                        USActivity::class.java
                    )
                )

            } else if (it.id == binding.secondPanel.id) { //清除缓存

                // Nothing is cleared until the user confirms. The dialog is shown on the
                // activity's fragment manager with an empty tag.
                MessageDialog()
                    .setContent("确定要清除缓存吗？")
                    .setDialogListener(object : MessageDialog.MessageListener {
                        override fun onConfirm() {

                            mainActivity?.showLoading()

                            // Runs on GlobalScope, so clearing is not tied to this fragment's
                            // lifecycle. The UI update is skipped if the fragment has no activity
                            // by the time clearing finishes.
                            GlobalScope.launch {

                                CacheManager.getInstance().clearCache(requireContext())
                                activity?.runOnUiThread {
                                    refreshCacheText()
                                    mainActivity?.hideLoading()
                                }
                            }
                        }
                    }).show(requireActivity().supportFragmentManager, "")
            } else if (it.id == binding.sixthPanel.id) {//关于我们
                // The sixth panel opens AboutActivity with no extras.
                val intent = Intent(
                    requireContext(),
                    AboutActivity::class.java
                )
                startActivity(intent)
            }
        }

    }

}
