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

    private var mainActivity: MainActivity? = null

    private val viewModel by viewModels<AccountViewModel>()

    private fun setupViews() {
        // consume clicks on the root view
        binding.root.setOnClickListener { }
        // The privacy row stays visible only when the stored default privacy flag is true.
        if (!MMKVUtils.getDefaultPrivacy()) {
            binding.linearLayout2.visibility = View.GONE
        }
        // This is null when the host is not a MainActivity. Every later call on it uses ?. and is
        // then skipped.
        mainActivity = activity as? MainActivity
        binding.fansText.text = "1.2.2"

        binding.thirdPanel.setOnClickListener(this)
        binding.secondPanel.setOnClickListener(this)
        binding.fifthPanel.setOnClickListener(this)
        binding.fourthPanel.setOnClickListener(this)
        binding.topPanel.setOnClickListener(this)

        // The size is read on the IO dispatcher and written to the view on Main, because views may
        // only be touched on the main thread. The job is tied to the view lifecycle, so it is
        // cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {//设置缓存大小
            val cacheSize = CacheManager.getInstance().getCacheSize(requireContext());
            withContext(Dispatchers.Main) {
                binding.nameText.text = cacheSize
            }
        }
    }

    private fun refreshCacheText() {
        binding.nameText.text =
            CacheManager.getInstance().getCacheSize(requireContext());
    }

    override fun bindUserInfo() {
        setupViews()
        val controller = UserInfoViewController(requireActivity(), viewModel)
        controller.bindView(object : UserInfoView {
            override fun avatarView(): ImageView {
                return binding.ivHead
            }

            override fun vipDeadlineView(): TextView {
                return binding.tvVipDeadline
            }

            override fun nameView(): TextView {
                return binding.tvName
            }

            override fun idView(): TextView {
                return binding.tvId
            }

            override fun openView(): TextView {
                return binding.tvOpen
            }

            // The rights view can only be null here, so the controller gets no view for it.
            override fun getRightsView(): Nothing? {
                return null
            }

            override fun vipTypeView(): TextView {
                return binding.tvVipType
            }

            override fun userInfoLayout(): ConstraintLayout {
                return binding.userInfo;
            }
        })
    }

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
                // The "ai" extra is the only difference from the thirdPanel branch, which opens
                // the same activity without it.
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

                MessageDialog()
                    .setContent("确定要清除缓存吗？")
                    .setDialogListener(object : MessageDialog.MessageListener {
                        override fun onConfirm() {

                            // The host is told before clearing starts, so it can react while the
                            // cache is being cleared.
                            mainActivity?.onCacheClearing()

                            // Clearing runs on a Default-dispatcher thread, so the label refresh
                            // must be posted to the UI thread.
                            GlobalScope.launch {

                                CacheManager.getInstance().clearCache(requireContext());
                                // This is skipped when the fragment no longer has an activity.
                                activity?.runOnUiThread { refreshCacheText(); }
                                // This runs on the background thread, not the main thread, after
                                // the refresh has been posted.
                                mainActivity?.onCacheCleared()
                            }
                        }
                    }).show(requireActivity().supportFragmentManager, "");
            } else if (it.id == binding.topPanel.id) {//关于我们
                val intent = Intent(
                    requireContext(),
                    AboutActivity::class.java
                )
                startActivity(intent)
            }
        }

    }

}
