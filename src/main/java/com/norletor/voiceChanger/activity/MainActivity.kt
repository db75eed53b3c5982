/*
 * Hosts three bottom tabs and one shared audio player that other screens drive through public
 * methods. onCreate adds the tab fragments in one transaction, prepares working folders and copies
 * background sounds from assets, then asks for an update check; later, selectTab switches tabs
 * with hide and show rather than replacing them. playAudio and the audio-focus listener share
 * mediaPlayer and the playerPrepared flag, and onDestroy releases the player and gives back
 * whichever focus request was made. A bottom sheet runs share, import and delete actions, and the
 * report methods build analytics values from the current prefix and the parts the caller passes.
 */
package com.norletor.voiceChanger.activity

import app.adapter.TextAdapter
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.ActivityCallbacks
import com.ralbenex.accountservices.JniLib
import com.ralbenex.accountservices.logic.buy
import com.ralbenex.accountservices.logic.AccountInit
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.norletor.voiceChanger.AppPaths
import com.norletor.voiceChanger.R
import com.norletor.voiceChanger.bean.Album
import com.norletor.voiceChanger.fragment.AlbumDetailFragment
import com.norletor.voiceChanger.fragment.HomeFg
import com.norletor.voiceChanger.fragment.MineFg
import com.norletor.voiceChanger.fragment.SearchFragment
import com.norletor.voiceChanger.fragment.VoiceFg
import com.norletor.voiceChanger.utils.AudioFileManager
import com.norletor.voiceChanger.utils.FileUtil
import com.norletor.voiceChanger.utils.MMKVUtils
import databinding.ActivityMainBinding
import dialogs.InputDialog
import dialogs.MessageDialog
import dialogs.TitleDialog
import com.gyf.immersionbar.ImmersionBar
import events.MessageEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tracking.BuriedPointFactory
import ui.BaseFragment
import java.io.File

/**
 * Tab fragments live in layoutBody, while screens pushed by the search event, openAlbumDetail and
 * showFragment go into layoutActivityBody. EventBus registration happens in initViews and is
 * undone in onDestroy.
 */
class MainActivity : ActivityCallbacks(),View.OnClickListener {
    private lateinit var binding: ActivityMainBinding
    private var mediaPlayer:MediaPlayer ?=null
    /**
     * initViews fills this list with exactly three entries: index 0 is VoiceFg, 1 is HomeFg and 2
     * is MineFg. selectTab indexes it directly, so this order must match the tab positions used in
     * onClick.
     */
    private val fragments = arrayListOf<Fragment>()
    /**
     * Each tracker is created on first use. buriedPoint records tab taps, and the other three back
     * reportShareEvent, reportSearchEvent and reportClick.
     */
    private val buriedPoint by lazy { BuriedPointFactory.create("Page_Click") }
    private val homeBuriedPoint by lazy { BuriedPointFactory.create("Home_Click") }
    private val audioBuriedPoint by lazy { BuriedPointFactory.create("Audio_Page_Click") }
    private val searchBuriedPoint by lazy { BuriedPointFactory.create("Search_Click") }
    private var audioManager: AudioManager?=null
    /**
     * Forms the leading part of album-detail labels and reportClick values. Tapping the voice tab
     * sets it back to this value; no other tab here changes it.
     */
    var prefix = "语音包&"
    /**
     * playAudio clears it before each new clip and handlePrepared sets it; the focus listener
     * polls it before calling start.
     */
    private var playerPrepared = false // 这个字段用来标识播放器是否准备好
    // The audio focus asked for last, given up at destroy.
    private var focusRequest: AudioFocusRequest? = null
    /**
     * The pre-O focus listener, kept so onDestroy can abandon the same instance. Once
     * requestAudioFocus has run, the API level decides which one of this field and focusRequest
     * gets set.
     */
    private var focusListener: AudioManager.OnAudioFocusChangeListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            statusBarColor(R.color.F9F9F9_100_EEEEEE)
            navigationBarColor(R.color.white)
            init()
        }
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
        copyAudioAssets()
        AccountInit.checkUpdateApp(this, true, null)
        if(MMKVUtils.isHw()&&MMKVUtils.takeSubFlag()){
            // Runs only when both MMKV checks return true; the first lambda calls buy with this
            // activity and a page label, and the second lambda does nothing.
            JniLib.m(this, {
                buy(this,"开屏订阅页")
            }, {})
        }
        // as? leaves the field null if the service is not an AudioManager, and every later use
        // goes through ?., so focus calls are then skipped.
        audioManager = getSystemService(AUDIO_SERVICE) as? AudioManager
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mediaPlayer?.release()
        mediaPlayer = null
        // Only the field that requestAudioFocus stored is non-null, so at most one of these two
        // lines does work; both are skipped if playAudio never ran.
        focusRequest?.let { audioManager?.abandonAudioFocusRequest(it) }
        focusListener?.let { audioManager?.abandonAudioFocus(it) }
    }

    private fun initViews() {
        EventBus.getDefault().register(this)
        binding.voice.setOnClickListener(this)
        binding.mine.setOnClickListener(this)
        binding.me.setOnClickListener(this)
        binding.ivMe.setOnClickListener(this)
        binding.voice.isSelected = true
        // Kept in the field and replaced in selectTab, because a committed transaction cannot be
        // committed again.
        fragmentTransaction = supportFragmentManager.beginTransaction()
        // Tabs the system restored with the saved state are taken, not added a second time.
        val restored = supportFragmentManager.fragments
        fragments.add(restored.firstOrNull { it is VoiceFg } ?: VoiceFg())
        fragments.add(restored.firstOrNull { it is HomeFg } ?: HomeFg())
        fragments.add(restored.firstOrNull { it is MineFg } ?: MineFg())
        // Each fragment is added only if restored state has not already attached it, so recreating
        // the activity does not stack duplicates in layoutBody.
        if (!fragments[1].isAdded) fragmentTransaction?.add(R.id.layoutBody, fragments[1])
        if (!fragments[2].isAdded) fragmentTransaction?.add(R.id.layoutBody, fragments[2])
        if (!fragments[0].isAdded) fragmentTransaction?.add(R.id.layoutBody, fragments[0])
        //初始状态是展示fragment1
        fragmentTransaction?.hide(fragments[1])
        fragmentTransaction?.hide(fragments[2])
        fragmentTransaction?.show(fragments[0])
        fragmentTransaction?.commit() // 提交事务
    }


    private fun copyAudioAssets() {
        // The block is posted to the main thread and runs after onCreate returns; the file work
        // inside has no suspension point, so it runs on the main thread from start to end.
        lifecycleScope.launch(Dispatchers.Main) {
            val musicDir = File(AppPaths.musicPackageDir)
            musicDir.exists().let { if (!it) musicDir.mkdirs() }
            val audioCacheDir = File(AppPaths.audioCacheDir)
            audioCacheDir.run { if(exists()) delete() }
            audioCacheDir.mkdirs()
            val bgmDir = File(AppPaths.bgmPath)
            // Background sounds are copied only when the bgm folder is missing, so an existing
            // folder, even an empty one, is never refilled.
            if(bgmDir.exists().not()){
                bgmDir.mkdirs()
                FileUtil.copyAssetFile(this@MainActivity, "playground.mp3", "/playground.mp3")
                FileUtil.copyAssetFile(this@MainActivity, "livingRoom.mp3", "/livingRoom.mp3")
                FileUtil.copyAssetFile(this@MainActivity, "showerRoom.mp3", "/showerRoom.mp3")
                FileUtil.copyAssetFile(this@MainActivity, "hutong.mp3", "/hutong.mp3")
                FileUtil.copyAssetFile(this@MainActivity, "corridor.wav", "/corridor.wav")
                FileUtil.copyAssetFile(this@MainActivity, "station.mp3", "/station.mp3")
                FileUtil.copyAssetFile(this@MainActivity, "concertHall.mp3", "/concertHall.mp3")
            }
        }
    }
    private var fragmentTransaction: FragmentTransaction? = null
    /**
     * Only goto_search is handled; any other MessageEvent value falls through the when and nothing
     * happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {
        when(event.event){
            MessageEvent.goto_search->{
                //搜索
                replaceFragment(R.id.layoutActivityBody,SearchFragment())
            }
        }
    }
    /**
     * Each call builds a fresh player: the old one is released, playerPrepared is cleared and
     * prepareAsync starts. start is never called here, only from the focus listener once
     * playerPrepared is true. A null path shows a toast after focus has already been requested.
     */
    fun playAudio(nowAudioPath: String?) {
        requestAudioFocus()
        nowAudioPath?.let {
            // The new clip is not prepared yet, whatever the last one was.
            playerPrepared = false
            if (mediaPlayer != null){
                mediaPlayer?.release()
                mediaPlayer = null
                mediaPlayer = MediaPlayer()
            }else mediaPlayer = MediaPlayer()
            mediaPlayer?.run {
                setAudioStreamType(AudioManager.STREAM_MUSIC)
                val file = File(nowAudioPath)
                if(file.exists().not())
                    // Because run is inline, this return leaves playAudio itself. The player stays
                    // in mediaPlayer without a data source, prepareAsync and listeners, so
                    // playerPrepared stays false.
                    return ToastUtils.showShort("文件不存在")
                setDataSource(nowAudioPath)
            }
            mediaPlayer?.setOnErrorListener { player, what, extra -> handleMediaError(player,what,extra)}
            mediaPlayer?.prepareAsync()
            mediaPlayer?.setOnPreparedListener {
                handlePrepared(it)

            }
        } ?: ToastUtils.showShort("出错")
    }


    private fun handlePrepared(player: MediaPlayer) {
        playerPrepared = true
    }

    /**
     * Returning false tells MediaPlayer the error was not handled, so it then calls the completion
     * listener, and none is set here.
     */
    private fun handleMediaError(player: MediaPlayer, what: Int, extra: Int): Boolean {
        log("mediaPlayer出错 $what  $extra")
        ToastUtils.showShort("mediaPlayer出错")
        return false
    }

    /**
     * findFragment looks up the HomeFg instance; if none is found, nothing happens.
     */
    fun refreshHome() {
        findFragment(HomeFg::class.java)?.run {
            refresh()
        }
    }

    /**
     * me and ivMe both lead to tab 1, HomeFg. Only the voice tab resets prefix.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.me,R.id.ivMe -> {
                buriedPoint.addValues("Title_Click", "变声器").finish()
                selectTab(1)
            }
            R.id.voice -> {
                prefix = "语音包&"
                buriedPoint.addValues("Title_Click", "语音包").finish()
                selectTab(0)
            }
            R.id.mine -> {
                buriedPoint.addValues("Title_Click", "我的").finish()
                selectTab(2)
            }
        }
    }

    /**
     * Runs on every resume; the first lambda passed to JniLib.m shows both VIP views and the
     * second hides them.
     */
    override fun onResume() {
        super.onResume()
        JniLib.m(this, {
            binding.layoutVip.visibility=View.VISIBLE
            binding.ivVip.visibility=View.VISIBLE
        }, {
            binding.layoutVip.visibility=View.GONE
            binding.ivVip.visibility=View.GONE
        })
    }

    /**
     * Hides the other two tabs and shows fragments[position] in one new transaction. Tab 1 has no
     * selectable button of its own, so both voice and mine are cleared. A position outside 0..2
     * matches no branch but still throws IndexOutOfBoundsException at show.
     */
    fun selectTab(position: Int) {
        fragmentTransaction = supportFragmentManager.beginTransaction()
        when (position) {
            0 -> {
                binding.voice.isSelected =true
                binding.mine.isSelected =false
                fragmentTransaction?.hide(fragments[1])
                fragmentTransaction?.hide(fragments[2])
            }
            2 -> {
                binding.mine.isSelected =true
                binding.voice.isSelected =false
                fragmentTransaction?.hide(fragments[0])
                fragmentTransaction?.hide(fragments[1])
            }
            1 -> {
                binding.mine.isSelected =false
                binding.voice.isSelected =false
                fragmentTransaction?.hide(fragments[0])
                fragmentTransaction?.hide(fragments[2])
            }
        }
        fragmentTransaction?.show(fragments[position])
        fragmentTransaction?.commit()
    }


    /**
     * The label is prefix + from + "&" + title. For example, prefix "语音包&", from "home" and title
     * "Rain" give "语音包&home&Rain".
     */
    fun openAlbumDetail(album: Album, from:String) {
        replaceFragment(R.id.layoutActivityBody, AlbumDetailFragment.newInstance(album.aid,prefix+from+"&"+album.title))
    }

    /**
     * Puts any BaseFragment into layoutActivityBody, the same container the search event and album
     * detail use.
     */
    fun showFragment(fragment: BaseFragment) {
        replaceFragment(R.id.layoutActivityBody, fragment)
    }

    /**
     * 申请音频焦点
     * AUDIOFOCUS_GAIN 表示长时间获取焦点
     */
    private fun requestAudioFocus() {
        // Each playAudio call builds a new request and overwrites the stored one, so onDestroy
        // abandons only the latest. The two paths ask for different durations: AUDIOFOCUS_GAIN on
        // O and later, AUDIOFOCUS_GAIN_TRANSIENT on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val audioFocusBuilder = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
            audioFocusBuilder.setOnAudioFocusChangeListener { focusChange ->
                LogUtils.dTag("test_fxr", "收到------it:$focusChange")
                // 其他应用短暂占用焦点时，等播放器准备好后开始播放；重新获得焦点时暂停
                when (focusChange) {
                    AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK,
                    AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                        // Checks playerPrepared once a second and calls start only after it turns
                        // true. delay can be cancelled, so the loop ends when lifecycleScope is
                        // cancelled at destroy.
                        lifecycleScope.launch(Dispatchers.Default) {
                            while (true){
                                delay(1000)
                                if(playerPrepared) break
                            }
                            mediaPlayer?.start()
                        }
                    }
                    AudioManager.AUDIOFOCUS_GAIN -> {
                        if (mediaPlayer?.isPlaying == true) {
                            mediaPlayer?.pause()
                        }
                    }
                }
            }
            audioManager?.requestAudioFocus(audioFocusBuilder.build().also { focusRequest = it })
        } else {
            audioManager?.requestAudioFocus(
                AudioManager.OnAudioFocusChangeListener { focusChange ->
                    when (focusChange) {
                        AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK,
                        AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                            // The same one-second wait for playerPrepared as in the O path, then
                            // start.
                            lifecycleScope.launch(Dispatchers.Default) {
                                while (true){
                                    delay(1000)
                                    if(playerPrepared) break
                                }
                                mediaPlayer?.start()
                            }
                        }
                        AudioManager.AUDIOFOCUS_GAIN -> {
                            if (mediaPlayer?.isPlaying == true) {
                                mediaPlayer?.pause()
                            }
                        }
                    }
                }.also { focusListener = it },
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        }
    }


    /**
     * The two lambdas differ only in the tag written as the second &-separated part, 非会员 or 会员.
     * For example, from "home" and mag "微信分享" end the value in "&非会员&home&微信分享".
     */
    fun reportShareEvent(key:String,from:String,mag:String){
        JniLib.m(this,{
            homeBuriedPoint.addValues(key, "google&非会员&$from&$mag").finish()
        },{
            homeBuriedPoint.addValues(key, "google&会员&$from&$mag").finish()
        })
    }
    fun reportSearchEvent(key:String,from:String,mag:String){
        JniLib.m(this,{
            searchBuriedPoint.addValues(key, "google&非会员&$from&$mag").finish()
        },{
            searchBuriedPoint.addValues(key, "google&会员&$from&$mag").finish()
        })
    }
    /**
     * Unlike the two methods above, from is preceded by prefix, which already ends in &, so the
     * value reads like "...&会员&语音包&home&mag".
     */
    fun reportClick(key:String,from:String,mag:String){
        JniLib.m(this,{
            audioBuriedPoint.addValues("$key", "google&非会员&$prefix$from&$mag").finish()
        },{
            audioBuriedPoint.addValues("$key", "google&会员&$prefix$from&$mag").finish()
        })
    }


    /**
     * Items are matched by their text against string resources, so an entry acts only if it equals
     * one of those strings exactly. Each action records More_Click when isMore is true and
     * Share_Click otherwise. Any tap, handled or not, dismisses the sheet.
     */
    fun showShareSheet(path: String, needDelete: Boolean, from: String,isMore:Boolean = false) {
        val bottomSheetDialog = BottomSheetDialog(this, R.style.AppBottomSheetDialogTheme)
        val bottomSheetView = LayoutInflater.from(this).inflate(R.layout.sheet_dialog_voice_eidt, null, false)
        bottomSheetDialog.setContentView(bottomSheetView)
        val recyclerView: RecyclerView = bottomSheetView.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        val shareAdapter = TextAdapter()
        var shareList = resources.getStringArray(R.array.share).toMutableList()
        // Removed by text before setList, so the list handed to the adapter already lacks the
        // delete entry when needDelete is false.
        if (needDelete.not()){
            shareList.remove(getString(R.string.delete))
        }
        // position is looked up in shareList, the same list given to setList below.
        shareAdapter.setOnItemClickListener { adapter, view, position ->
            val data = shareList[position]
            when {
                data == getString(R.string.share_instruction) -> {
                    if(isMore){
                        reportShareEvent("More_Click",from, "语音分享教程")
                    } else {
                        reportShareEvent("Share_Click",from, "语音分享教程")
                    }

                    TitleDialog()
                        .setTexts("发送语音引导", "跳转第三方应用后，找到发送的好友，按住说话按钮")
                        .show(supportFragmentManager, "")
                }
                data == getString(R.string.share_to_wechat) -> {
                    if(isMore){
                        reportShareEvent("More_Click",from, "微信分享")
                    } else {
                        reportShareEvent("Share_Click",from, "微信分享")
                    }

                    // Loads the clip so the focus listener can start it, then opens the other app
                    // by its package name; the two share entries below follow the same steps.
                    playAudio(path)
                    AudioFileManager.INSTANCE.openApp(this, "com.tencent.mm")
                }
                data == getString(R.string.share_to_qq) -> {
                    if(isMore){
                        reportShareEvent("More_Click",from, "QQ分享")
                    } else {
                        reportShareEvent("Share_Click",from, "QQ分享")
                    }
                    playAudio(path)
                    AudioFileManager.INSTANCE.openApp(this, "com.tencent.mobileqq")
                }
                data == getString(R.string.share_to_dy) -> {
                    if(isMore){
                        reportShareEvent("More_Click",from, "抖音分享")
                    } else {
                        reportShareEvent("Share_Click",from, "抖音分享")
                    }
                    playAudio(path)
                    AudioFileManager.INSTANCE.openApp(this, "com.ss.android.ugc.aweme")
                }
                data == getString(R.string.import_)->{
                    if(isMore){
                        reportShareEvent("More_Click",from, "导入")
                    } else {
                        reportShareEvent("Share_Click",from, "导入")
                    }
                    // ImportCallback passes the entered text together with path to
                    // saveAudioToMusic.
                    InputDialog()
                        .setDialogListener(ImportCallback(this,path))
                        .show(supportFragmentManager, "")
                }
                data == getString(R.string.delete)->{
                    if(isMore){
                        reportShareEvent("More_Click",from, "删除")
                    } else {
                        reportShareEvent("Share_Click",from, "删除")
                    }
                    // Deletion happens only on confirm, through DeleteConfirmListener; cancelling
                    // the dialog leaves the file as it is.
                    MessageDialog()
                        .setContent(getString(R.string.delete_les))
                        .setDialogListener(DeleteConfirmListener(path))
                        .show(supportFragmentManager, "")
                }
                data == getString(R.string.cancel)->{
                    if(isMore){
                        reportShareEvent("More_Click",from, "取消")
                    } else {
                        reportShareEvent("Share_Click",from, "取消")
                    }
                }
            }
            bottomSheetDialog.dismiss()
        }
        recyclerView.adapter = shareAdapter
        shareAdapter.setList(shareList)
        bottomSheetDialog.show()
    }

    /**
     * A nested class rather than an inner one, so it reaches the activity only through its
     * constructor argument. The save runs on Dispatchers.IO, and hideLoading comes after
     * saveAudioToMusic returns; the extension comes from the source path.
     */
    class ImportCallback(private val activity: MainActivity, private val path: String) :InputDialog.InputListener {
        override fun onInput(content: String) {
            activity.showLoading("开始下载")
            activity.lifecycleScope.launch(Dispatchers.IO) { AudioFileManager.INSTANCE.saveAudioToMusic(activity, content,path,AppPaths.getExtension(path,false)); activity.hideLoading() }
        }
    }
    /**
     * Deletes the file at path when the dialog is confirmed; by then the sheet that opened the
     * dialog has already been dismissed.
     */
    class DeleteConfirmListener(private val path: String) :MessageDialog.MessageListener {
        override fun onConfirm() {
            AudioFileManager.INSTANCE.deleteFile(path)
        }
    }
}
