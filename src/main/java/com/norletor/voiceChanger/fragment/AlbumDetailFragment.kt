/*
 * Shows one album's header and its audio clips, and plays a tapped clip. onCreateView finds the
 * album by the aid argument, fills the header, filters the stored audio JSON down to this album's
 * clips and hands them to an AudioListAdapter. A tap moves the adapter's selection and calls
 * playAudio, which plays the cached file or downloads it first; playFile then drives one shared
 * MediaPlayer whose callbacks set the row's playing flag. onDestroyView releases the player and
 * clears the binding, and a late download checks that binding before it plays.
 */
package com.norletor.voiceChanger.fragment

import android.media.MediaPlayer
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norletor.voiceChanger.AppPaths
import com.norletor.voiceChanger.R
import com.norletor.voiceChanger.activity.MainActivity
import com.norletor.voiceChanger.bean.Album
import com.norletor.voiceChanger.bean.Audio
import com.norletor.voiceChanger.utils.DecimalUtil
import com.norletor.voiceChanger.utils.FileUtil
import com.norletor.voiceChanger.utils.MMKVUtils
import com.norletor.voiceChanger.utils.PermissionUtils
import base.BaseFragment
import app.adapter.AudioListAdapter
import app.databinding.FragmentAlbumDetailBinding
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import http.HttpDownloader
import java.io.File
import java.io.IOException

class AlbumDetailFragment : BaseFragment() {

    /**
     * Set in onCreateView from the stored album list; if no album has the requested aid, it stays
     * unset and the first read in initAlbumViews throws.
     */
    lateinit var album: Album
    lateinit var allAudioList: java.util.ArrayList<Audio>
    var adapter: AudioListAdapter? = null
    var mediaPlayer: MediaPlayer? = null
    lateinit var mainActivity: MainActivity
    var isFavorite = false
    var _binding: FragmentAlbumDetailBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it after _binding is cleared
     * throws.
     */
    val binding: FragmentAlbumDetailBinding get() = _binding!!

    /**
     * Clips whose albumId equals album.aid, in stored JSON order; the adapter is given this list.
     */
    var playList = arrayListOf<Audio>()

    var from=""

    companion object {
        /**
         * The values go in a Bundle, so they are read back through arguments even when the system
         * recreates the fragment.
         */
        fun newInstance(aid: Int, from: String): AlbumDetailFragment {
            val args = Bundle()
            args.putInt("aid", aid)
            args.putString("from", from)
            val fragment = AlbumDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAlbumDetailBinding.inflate(inflater, container, false)
        from=arguments?.getString("from","").toString()
        val albumList = MMKVUtils.getAlbumList()
        for (item in albumList) {
            // getInt returns 0 when aid is missing, so only an album with aid 0 would match then;
            // the first match wins.
            if (item.aid == arguments?.getInt("aid")) {
                album = item
                break
            }
        }

        binding.root.setOnClickListener { onRootClick(it) }

        // The cast throws if the host is not MainActivity; loading, click reports and refreshHome
        // all go through it.
        mainActivity = activity as MainActivity
        initAlbumViews()
        loadAudioList()
        initRecyclerView()

        // Only a toast is shown; the screen still loads when storage permission is missing.
        if (!PermissionUtils.hasStoragePermission(requireContext()))
            ToastUtils.showShort(R.string.check_permission_cache_audio)

        return binding.root
    }

    private fun initAlbumViews() {
        binding.titleText.text = album.title
        // The count is shown in units of ten thousand: 123456 plays becomes 12.3456 before
        // formatDecimal, followed by 万.
        binding.playCountText.text =
            "${DecimalUtil.formatDecimal(album.playCount.toFloat() / 10000)}万"
        Glide.with(this).load(MMKVUtils.getImageUrl() + album.imageName).into(binding.coverImage)

        // The filled icon and text are set only when album.aid is already in the collect list;
        // otherwise isFavorite stays false.
        val collectList = MMKVUtils.getCollectList()
        for (item in collectList) {
            if (item.aid == album.aid) {
                isFavorite = true
                binding.favoriteIcon.setImageResource(R.mipmap.collect_select)
                binding.favoriteText.text = resources.getString(R.string.collect)
                break
            }
        }

        binding.backButton.setOnClickListener { onBackClick(it) }
        binding.favoriteButton.setOnClickListener { onFavoriteClick(it) }
    }


    private fun loadAudioList() {
        val json = MMKVUtils.getAudioListJson()
        val listType = TypeToken.getParameterized(ArrayList::class.java, Audio::class.java).type
        allAudioList = Gson().fromJson(json, listType)
        allAudioList.forEach {
            if (album.aid == it.albumId) {
                playList.add(it)
            }
        }
    }

    private fun onAudioItemClick(view: View, position: Int) {
        // The old row is redrawn as stopped before selectPosition moves; doing it afterwards would
        // repaint the new row instead.
        adapter?.isPlaying = false
        adapter?.let { it.notifyItemChanged(it.selectPosition, false) }
        adapter?.selectPosition = position
        val item = adapter?.getItem(position)

        // The selection moves on every tap, but playback starts only when isFastClick(300) returns
        // false.
        if (!isFastClick(300)) {
            item ?: return
            playAudio(item.file, item.fileName)
        }
    }

    private fun initRecyclerView() {
        adapter = AudioListAdapter()
        adapter?.setList(playList)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        adapter?.setOnItemClickListener { _, view, position ->
            onAudioItemClick(view, position)
        }
        binding.recyclerView.adapter = adapter
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    /**
     * The back button and system back both end in closeFragment; true reports the event as
     * handled.
     */
    override fun onBackPressed(): Boolean {
        closeFragment()
        return true
    }

    private fun onFavoriteClick(view: View) {
        val collectList = MMKVUtils.getCollectList()
        if (isFavorite) {
            mainActivity.reportClick("Favorites_Click",from,"取消收藏")
            binding.favoriteIcon.setImageResource(R.mipmap.collect)
            binding.favoriteText.text = resources.getString(R.string.favorite)
            // Breaking right after remove ends the loop before its iterator sees the changed list,
            // which would throw ConcurrentModificationException.
            for (item in collectList) {
                if (item.aid == album.aid) {
                    collectList.remove(item)
                    break
                }
            }
            isFavorite = !isFavorite
        } else {
            mainActivity.reportClick("Favorites_Click",from,"收藏")
            binding.favoriteIcon.setImageResource(R.mipmap.collect_select)
            binding.favoriteText.text = resources.getString(R.string.collect)
            // There is no duplicate check here; isFavorite, read from the list in initAlbumViews,
            // guards this branch.
            collectList.add(album)
            isFavorite = !isFavorite
        }
        // Both branches end by saving the whole edited list.
        MMKVUtils.setCollectList(collectList)
    }

    // Makes the root clickable so touches don't fall through to views below.
    private fun onRootClick(view: View) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        mainActivity.refreshHome()
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer?.stop()
        }
        // release frees the player; nulling the field makes the next playFile build a new one.
        mediaPlayer?.release()
        mediaPlayer = null

        // playAudio's download callback checks for a null _binding before it plays.
        _binding = null
    }

    fun playAudio(url: String, fileName: String) {
        // Loading stays visible until one path hides it: the prepared or error listener, the catch
        // in playFile, or a failed download branch.
        mainActivity.showLoading()
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer?.pause()
        }

        // The cache is keyed by fileName alone, so clips with the same fileName share one file.
        val cacheFile = File(AppPaths.audioCachePath + "/" + fileName)
        if (cacheFile.exists()) {
            playFile(AppPaths.audioCachePath + "/" + fileName)
        } else {
            HttpDownloader.download(url, object : Callback {
                // OkHttp calls this on a background thread, so playFile is handed to the main
                // thread.
                override fun onResponse(call: Call, response: Response) {
                    // Only status 200 counts as success; any other code closes the response and
                    // shows the code.
                    if (response.code == 200) {
                        val downloadResult = FileUtil.saveStreamToFile(
                            AppPaths.audioCachePath,
                            fileName,
                            response.body
                        )
                        if (downloadResult) {
                            // There, a page left meanwhile (its player released) gets no new player.
                            mainActivity.runOnUiThread {
                                if (_binding != null) playFile(AppPaths.audioCachePath + "/" + fileName)
                                else mainActivity.hideLoading()
                            }
                        } else {
                            // A part-saved file would be taken for the cached clip next time.
                            File(AppPaths.audioCachePath + "/" + fileName).delete()
                            activity?.runOnUiThread { mainActivity.hideLoading() }
                        }
                    } else {
                        response.close()
                        activity?.runOnUiThread {
                            showToast("错误码：${response.code}")
                            showToast("错误码==》${response.code}")
                            mainActivity.hideLoading()
                        }
                    }
                }

                // Network and I/O failures arrive here, and loading is hidden on the UI thread.
                override fun onFailure(call: Call, e: IOException) {
                    showToast("错误==》$e")
                    activity?.runOnUiThread {
                        ToastUtils.showShort(R.string.net_error)
                        mainActivity.hideLoading()
                    }
                }
            })
        }
    }

    fun playFile(path: String) {
        try {
            if (mediaPlayer != null) {
                // reset returns a used player to the idle state that setDataSource requires; a new
                // player starts idle.
                mediaPlayer?.reset()
            } else {
                mediaPlayer = MediaPlayer()
            }

            mediaPlayer?.let { player ->
                player.setDataSource(path)
                // Returning false makes MediaPlayer also call the completion listener, which
                // clears the row's playing flag.
                player.setOnErrorListener { mp, what, extra ->
                    if (Thread.currentThread() == Looper.getMainLooper().getThread()){
                        showToast("MediaPlayer出错==>$what")
                    } else {
                        activity?.runOnUiThread{
                            showPlayerError(what)
                        }
                    }
                    // 处理错误
                    mainActivity.hideLoading()
                    false
                }

                // Marks the selected row stopped when a clip ends, and after an error.
                player.setOnCompletionListener { mp ->
                    adapter?.isPlaying = false
                    adapter?.notifyItemChanged(adapter?.selectPosition ?: 0, false)
                }

                // Preparation runs in the background; the prepared listener then hides loading,
                // marks the row playing and starts the clip.
                player.prepareAsync()
                player.setOnPreparedListener { mp ->
                    mainActivity.hideLoading()
                    adapter?.isPlaying = true
                    adapter?.notifyItemChanged(adapter?.selectPosition ?: 0, false)
                    mp.start()
                }
            }

        } catch (e: Exception) {
            mainActivity.hideLoading()
            // setDataSource and prepareAsync can throw; the toast is shown in place on the main
            // thread and is posted to it otherwise.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()){
                showToast("无法播放请重试")
            } else {
                activity?.runOnUiThread{
                    showRetryToast()
                }
            }
        }
    }

     /**
      * Used when the error listener runs off the main thread.
      */
     private fun showPlayerError(what: Int) {
        showToast("MediaPlayer出错==>$what")
    }
     private fun showRetryToast() {
        showToast("无法播放请重试")
    }

}
