/*
 * Shows a voice library screen: a horizontal category strip, a banner, and a three-column album
 * grid, all fed from the MMKV cache. onCreateView builds the adapters, shows loading and calls
 * checkVoicePackageUpdate, which compares the server's update time with the stored one. A new or
 * changed time leads to getVoiceListNet, which caches the config, audios, categories and filtered
 * albums and then calls loadLocalAlbums. Otherwise, or on error, loadLocalAlbums reads the cache
 * directly. loadLocalAlbums rebuilds categoryList and groupedAlbums, which the category click
 * handler reads later, and pendingUpdateTime carries the server time from the check to the point
 * where the list is cached.
 */
package com.norletor.voiceChanger.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.AlbumAdapter
import app.adapter.CategoryAdapter
import databinding.FragmentVoiceBinding
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norletor.voiceChanger.AppPaths
import com.norletor.voiceChanger.R
import com.norletor.voiceChanger.activity.MainActivity
import com.norletor.voiceChanger.bean.Album
import com.norletor.voiceChanger.bean.Audio
import com.norletor.voiceChanger.bean.CategoryTemp
import com.norletor.voiceChanger.utils.MMKVUtils
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import base.BaseFragment
import events.MessageEvent
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import org.greenrobot.eventbus.EventBus
import http.ApiType
import http.HttpDownloader
import java.io.IOException

/**
 * 首页声音库 Fragment：展示分类、轮播图和专辑列表，并按需从网络更新数据
 */
class VoiceFg : BaseFragment(), View.OnClickListener {
    /**
     * Set in onCreateView and cleared in onDestroyView. getBinding throws if called outside that
     * window, so anything touching views must run while the view exists.
     */
    private var binding: FragmentVoiceBinding? = null
    private fun getBinding() = binding!!

    /** 声音适配器 */
    private lateinit var albumAdapter: AlbumAdapter

    /** 分类适配器 */
    private lateinit var categoryAdapter: CategoryAdapter

    /** mainActivity */
    private var mainActivity: MainActivity? = null

    /** 专辑的列表 */
    private var albumList: List<Album> = mutableListOf()

    /** 专辑的列表 显示列表*/
    private var displayAlbums: ArrayList<Album> = ArrayList()

    /** 音频的列表 */
    private lateinit var audioList: List<Audio>

    /** 分类的列表 */
    private var categoryList = ArrayList<CategoryTemp>()

    /** 分组专辑列表 */
    private var groupedAlbums = ArrayList<ArrayList<Album>>()

    /** 是不是全部 */
    private var isAllAlbums: Boolean = true

    /** Update time of the server's list, stored once that list is cached. */
    private var pendingUpdateTime: String? = null

    /** 当前类别名称 */
    private var currentCategoryName: String = "最火"

    // 防抖时间 1秒
    private var lastClickTime = System.currentTimeMillis()


    // ----------------------------------------------------------
    // 轮播自动滚动 Handler
    private val handler = Handler()
    /**
     * Advances the banner one page and reschedules itself every 5 seconds until removed in onPause.
     */
    private val bannerAutoScroll: Runnable = object : Runnable {
        override fun run() {
            // Reads the binding, so this runnable must not fire after onDestroyView. onPause
            // removes it, and onPause always comes before onDestroyView in a fragment's lifecycle.
            val currentItem: Int = getBinding().banner.currentItem
            val nextItem: Int = currentItem + 1
            getBinding().banner.setCurrentItem(nextItem, true)
            handler.postDelayed(this, 5000L) // 延迟 5 秒再滚动
        }
    }

    /** 从缓存中取出的数据并刷新列表 */
    private fun loadLocalAlbums() {
        // categoryList is the category adapter's own list, so it changes only on the main thread;
        // the network callbacks hand the call over to it.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity?.runOnUiThread { loadLocalAlbums() }
            // Returning here keeps the body from running twice: once on the caller's thread and
            // once on the main thread.
            return
        }
        try {
            // 1. 读取专辑 & 音频
            albumList = MMKVUtils.getAlbumList()
            audioList = MMKVUtils.getAudioList()

            // 2. 读取分类列表
            val categoryListJson = MMKVUtils.getCategoryList()
            // Both lists are cleared before refilling so that a second load, such as a cache read
            // followed by a network refresh, does not stack duplicates. categoryList is filled in
            // place so the category adapter keeps the same list object, which is why
            // notifyDataSetChanged is enough.
            categoryList.clear()
            groupedAlbums.clear()
            // A parse failure, or a null result passed to addAll, throws inside the try and ends
            // in the catch below, which still hides the loading view.
            categoryList.addAll(
                Gson().fromJson<ArrayList<CategoryTemp>>(
                    categoryListJson,
                    TypeToken.getParameterized(ArrayList::class.java, CategoryTemp::class.java).type
                )
            )

            // 3. 初始化分组：categoryList.size() 个空的 ArrayList<Album>，保证 index 直接对应分类顺序
            for (i in categoryList.indices) {
                // One empty group per category, so a group's index matches its category's
                // position.
                groupedAlbums.add(ArrayList())
            }

            // 4. 根据每个专辑的 cid，分到对应的 groupedAlbums[index]
            for (i in albumList.indices) {
                // Fixed mapping from cid to group index: -2 goes to 0, -1 goes to 1, and a cid n
                // from 1 to 10 goes to n+1. For example, cid 5 goes to groupedAlbums[6]. Albums
                // with any other cid join no group but still appear in the full list. With fewer
                // than 12 categories, a high index throws and lands in the catch.
                when (albumList[i].cid) {
                    -2 -> groupedAlbums[0].add(albumList[i])
                    -1 -> groupedAlbums[1].add(albumList[i])
                    1 -> groupedAlbums[2].add(albumList[i])
                    2 -> groupedAlbums[3].add(albumList[i])
                    3 -> groupedAlbums[4].add(albumList[i])
                    4 -> groupedAlbums[5].add(albumList[i])
                    5 -> groupedAlbums[6].add(albumList[i])
                    6 -> groupedAlbums[7].add(albumList[i])
                    7 -> groupedAlbums[8].add(albumList[i])
                    8 -> groupedAlbums[9].add(albumList[i])
                    9 -> groupedAlbums[10].add(albumList[i])
                    10 -> groupedAlbums[11].add(albumList[i])
                }
            }

            // 5. 初始化 displayAlbums 后刷新 adapter
            displayAlbums.clear()
            // The default view shows every cached album in cache order, including those that
            // joined no group.
            for (album in albumList) {
                displayAlbums.add(album)
            }

            // 在主线程刷新 albumAdapter
            activity?.runOnUiThread {
                // The method already runs on the main thread at this point, so runOnUiThread
                // executes this block immediately.
                albumAdapter.setList(displayAlbums)
                categoryAdapter.notifyDataSetChanged()
                mainActivity?.hideLoading()
            }
        } catch (e: Exception) {
            // Even after a failure the adapters are refreshed with whatever displayAlbums holds at
            // that moment, which may be the previous list or a cleared one. Loading is hidden so
            // the spinner does not stay up.
            activity?.runOnUiThread {
                ToastUtils.showShort("无数据或数据解析出错")
                LogUtils.eTag("test_fxr", "e---$e")
                Log.e("test_fxr", "-----$e")
                albumAdapter.setList(displayAlbums)
                categoryAdapter.notifyDataSetChanged()
                mainActivity?.hideLoading()
            }
        }
    }

    /** 从网络加载专辑、音频和分类列表 */
    private fun getVoiceListNet() {
        // The request callbacks arrive off the main thread, which is why UI work below goes
        // through runOnUiThread. loadLocalAlbums switches threads on its own.
        HttpDownloader.request(ApiType.VOICE_LIST, object : Callback {
            override fun onResponse(call: Call, response: Response) {
                try {
                val gson = Gson()
                // A missing body turns into the text "null", which makes JSONObject throw. Any
                // missing key below likewise throws. Both cases end in the catch, which shows the
                // network error toast.
                val voiceObj = JSONObject(response.body?.string().toString())

                // 从服务器里获取三个json字段[albumList  audioList  categoryList]
                val albumListJson = voiceObj.getJSONArray("albumList")
                val audioListJson = voiceObj.getJSONArray("audioList")
                val categoryListJson = voiceObj.getJSONArray("categoryList")

                // 再取 config 字段，包含 imageUrl 和 audioLocalUrl
                val configObj = voiceObj.getJSONObject("config")

                // **把 imageUrl 和 audioLocalUrl 存到本地**
                val imageUrl = configObj.getString("imageUrl")
                // The config values are stored before the album list is parsed. If parsing fails
                // later, these new URLs stay saved while the update time stays unchanged.
                MMKVUtils.setImageUrl(imageUrl)
                val audioLocalUrl = configObj.getString("audioLocalUrl")
                MMKVUtils.setAudioLocalUrl(audioLocalUrl)

                // 将解析得到的数据保存到本地缓存
                MMKVUtils.setAudioListJson(audioListJson.toString()) // 保存音频列表到本地缓存
                // The audio list must be cached before filterAlbums runs, because filterAlbums
                // reads audios back from MMKVUtils. In the opposite order, albums would be
                // filtered against the old audio cache.
                MMKVUtils.setCategoryList(categoryListJson.toString()) // 保存分类列表到本地缓存
                val albumList: ArrayList<Album> =
                    gson.fromJson(
                        albumListJson.toString(),
                        object : TypeToken<ArrayList<Album>>() {}.type
                    )
                val uniqueAlbums = AppPaths.removeDuplicateAlbums(albumList)
                // A null result from removeDuplicateAlbums throws here and goes to the catch.
                val filterAlbum = filterAlbums(uniqueAlbums!!)
                MMKVUtils.setAlbumList(filterAlbum) // 保存专辑列表到本地缓存
                // The new update time is kept only once its list is cached, so a failed download is retried.
                pendingUpdateTime?.let { MMKVUtils.setVoicePackageUpdateTime(it) }
                // Reloading from the cache means the screen shows exactly what was just stored.
                loadLocalAlbums()//回调后，做数据刷新
                } catch (e: Exception) {
                    logD("voice list $e")
                    activity?.runOnUiThread {
                        ToastUtils.showShort(R.string.net_error)
                        mainActivity?.hideLoading()
                    }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                // pendingUpdateTime is not stored on this path, so the next update check still
                // sees the old time and downloads again.
                logD("onFailure $e")
                // runOnUiThread runs this block on the main thread, where the toast and loading
                // view can be used.
                mainActivity?.runOnUiThread {
                    ToastUtils.showShort(R.string.net_error)
                    mainActivity?.hideLoading()
                }
            }


        })
    }

    /** 初始化“分类列表” */
    private fun initCategories() {

        // The adapter gets categoryList itself, which loadLocalAlbums later fills. Until then the
        // strip is empty.
        categoryAdapter = CategoryAdapter(categoryList)
        getBinding().rvCategory.layoutManager =
            LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.HORIZONTAL // 设置为水平方向
            }
        getBinding().rvCategory.adapter = categoryAdapter

        categoryAdapter.setOnItemClickListener { _, _, position ->
            // 通过适配器的方法，更新选中状态
            categoryAdapter.setSelectedPosition(position)

            // 取出对应的分类
            val category = categoryAdapter.getItem(position) as CategoryTemp
            isAllAlbums = false
            // displayAlbums mirrors the chosen group. The adapter, however, receives the group
            // list itself.
            displayAlbums.clear() //展示的列表数据先清除

            // 设置当前类别名称
            currentCategoryName = category.name

            // 上报分类点击事件
            mainActivity?.reportClick("Name_Click", "", category.name)
            // Same cid-to-index mapping as in loadLocalAlbums. For a cid outside -2, -1 and 1 to
            // 10, no branch runs: displayAlbums stays empty and the grid keeps showing its
            // previous albums.
            when (category.cid) {
                -2 -> {
                    displayAlbums.addAll(groupedAlbums[0])
                    albumAdapter.setList(groupedAlbums[0])
                }
                -1 -> {
                    displayAlbums.addAll(groupedAlbums[1])
                    albumAdapter.setList(groupedAlbums[1])
                }
                1 -> {
                    displayAlbums.addAll(groupedAlbums[2])
                    albumAdapter.setList(groupedAlbums[2])
                }
                2 -> {
                    displayAlbums.addAll(groupedAlbums[3])
                    albumAdapter.setList(groupedAlbums[3])
                }
                3 -> {
                    displayAlbums.addAll(groupedAlbums[4])
                    albumAdapter.setList(groupedAlbums[4])
                }
                4 -> {
                    displayAlbums.addAll(groupedAlbums[5])
                    albumAdapter.setList(groupedAlbums[5])
                }
                5 -> {
                    displayAlbums.addAll(groupedAlbums[6])
                    albumAdapter.setList(groupedAlbums[6])
                }
                6 -> {
                    displayAlbums.addAll(groupedAlbums[7])
                    albumAdapter.setList(groupedAlbums[7])
                }
                7 -> {
                    displayAlbums.addAll(groupedAlbums[8])
                    albumAdapter.setList(groupedAlbums[8])
                }
                8 -> {
                    displayAlbums.addAll(groupedAlbums[9])
                    albumAdapter.setList(groupedAlbums[9])
                }
                9 -> {
                    displayAlbums.addAll(groupedAlbums[10])
                    albumAdapter.setList(groupedAlbums[10])
                }
                10 -> {
                    displayAlbums.addAll(groupedAlbums[11])
                    albumAdapter.setList(groupedAlbums[11])
                }
            }
        }
    }

    /** 初始化“首页App轮播图” */
    private fun initBanner() {
        // 轮播图片列表
        val imageDatas: List<Int> = arrayListOf(
            R.drawable.banner_dogegg
        )

        // 初始化 Banner
        val banner = getBinding().banner
        // This loop timer belongs to the banner itself and is separate from bannerAutoScroll.
        // addBannerLifecycleObserver registers the banner with this fragment's lifecycle.
        banner.setLoopTime(3000L) // 3 秒切换一次
            .setAdapter(HomeBannerAdapter(imageDatas))
            .setOnBannerListener { _, _ ->
                // 点击不做处理
            }
            .setIndicator(CircleIndicator(requireContext()))
            // 绑定生命周期
            .addBannerLifecycleObserver(this)
    }


    /** 初始化“首页列表专辑” */
    private fun initAlbumList() {
        // The adapter starts with the empty displayAlbums list and gets its data once
        // loadLocalAlbums runs.
        albumAdapter = AlbumAdapter(requireContext())
        albumAdapter.setList(displayAlbums)
        getBinding().rvAlbum.layoutManager =
            GridLayoutManager(context, 3)// 一行三列
        albumAdapter.setOnItemClickListener { _, _, position ->
            if (System.currentTimeMillis() - lastClickTime > 1000L) {
                mainActivity?.reportClick(
                    "Clip_Click",
                    currentCategoryName,
                    (albumAdapter.data[position] as Album).title
                )
                mainActivity?.openAlbumDetail(albumAdapter.data[position] as Album, currentCategoryName)
            }
            lastClickTime = System.currentTimeMillis()
        }
        getBinding().rvAlbum.adapter = albumAdapter
    }


    /** 检查音频声音包是否需要更新 */
    fun checkVoicePackageUpdate() {
        // An update is needed when no time is stored yet or the server time differs from the
        // stored one. The new time is stored once the list it belongs to is cached.
        var isUpData = false
        // isUpData is written inside the callback and read right after in the same callback, so it
        // never crosses threads.
        HttpDownloader.request(ApiType.UPDATE_TIME, object : Callback {
            override fun onResponse(call: Call, response: Response) {
                try {
                    val json = JSONObject(response.body?.string().toString())
                    val voicePackageUpdateTime = json.getString("VoicePackageUpdateTime")
                    // No stored time means a first run, so the list must be fetched. Example:
                    // stored "A" and server "B" means a fetch. Stored "B" and server "B" means the
                    // cache is used.
                    if (MMKVUtils.getVoicePackageUpdateTime() == null) {
                        pendingUpdateTime = voicePackageUpdateTime
                        isUpData = true
                    } else {
                        if (MMKVUtils.getVoicePackageUpdateTime() != voicePackageUpdateTime) {
                            pendingUpdateTime = voicePackageUpdateTime
                            isUpData = true
                        }
                    }
                    logD("isUpData数据是否需要更新==>$isUpData")
                    if (isUpData) {
                        // pendingUpdateTime stays set until getVoiceListNet has cached the list
                        // and stores it.
                        getVoiceListNet()//去拉取最新的数据，然后在getVoiceListNet中做回调显示
                    } else {
                        loadLocalAlbums() //处理完后，做数据刷新
                    }
                } catch (e: Exception) {
                    // On a bad response the cache is shown instead. loadLocalAlbums also hides
                    // loading, which makes the hideLoading below a repeat.
                    loadLocalAlbums()//处理完后，做数据刷新
                    mainActivity?.runOnUiThread {
                        mainActivity?.hideLoading()
                        ToastUtils.showShort("好像出错了")
                    }
                }

            }

            override fun onFailure(call: Call, e: IOException) {
                // A network failure also falls back to the cached data, so the screen still fills
                // when offline if a cache exists.
                loadLocalAlbums() //处理完后，做数据刷新
                logD("onFailure $e")
                mainActivity?.runOnUiThread {
                    mainActivity?.hideLoading()
                    ToastUtils.showShort(R.string.net_error)
                }
            }

        })
    }

    /**
     * 过滤专辑列表。
     * @param albumList 待过滤的专辑列表
     * @return 过滤后的专辑列表(ArrayList<Album>)。
     */
    fun filterAlbums(
        albumList: ArrayList<Album>
    ): ArrayList<Album> {
        // 只保留有对应音频的专辑，并排除特定 aid 的专辑
        val filterAlbum = ArrayList<Album>()
        // Reads audios from the cache. In getVoiceListNet, the new audio list has already been
        // saved by the time this runs.
        val tempAudioList = MMKVUtils.getAudioList()

        // For each album the inner loop stops at the first audio with a matching albumId, so a
        // kept album is added once and input order is preserved. Example: aid 12 with audio
        // albumIds [3, 12, 12] is kept once. An album with no matching audio, or with one of the
        // listed aids, is dropped. The cost is albums times audios.
        for (album in albumList) {
            for (audio in tempAudioList) {
                if (album.aid == audio.albumId && album.aid != 254 && album.aid != 249 &&
                    album.aid != 131 && album.aid != 69 && album.aid != 55) {
                    filterAlbum.add(album)
                    break
                }
            }
        }
        return filterAlbum
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////// BaseFragment////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    /** onCreateView */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        binding = FragmentVoiceBinding.inflate(inflater, container, false)
        // 防止点击穿透
        getBinding().root.setOnClickListener { true }
        // If the host is not a MainActivity this is null, and every mainActivity?. call, including
        // showing and hiding loading, does nothing.
        mainActivity = activity as? MainActivity

        // 注册按钮点击事件
        getBinding().btnRetryVoiceFg.setOnClickListener(this)
        getBinding().searchEntry.setOnClickListener { EventBus.getDefault().post(MessageEvent(MessageEvent.goto_search)) }
        // 初始化 RecyclerView
        initCategories()
        // 初始化轮播图
        initBanner()
        // Both adapters must exist before checkVoicePackageUpdate, since its callbacks reach
        // loadLocalAlbums, which uses the lateinit categoryAdapter and albumAdapter.
        initAlbumList()
        // Loading is shown before the check starts. Every path of the check and download ends in a
        // hideLoading call.
        mainActivity?.showLoading()
        // 检查是否需要接口更新数据
        checkVoicePackageUpdate()
        return getBinding().root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // The banner runnable is already removed in onPause, so clearing the binding here does not
        // leave it touching views.
        binding = null // 视图销毁，需要解绑
    }

    /** onClick */
    override fun onClick(v: View?) {
        // 注册按钮点击事件
        when (v?.id) {
            R.id.btn_RetryVoiceFg -> {
                // If albums are already cached, retry posts a DOWNLOADED event instead of
                // fetching. Otherwise it downloads the full list directly, skipping the
                // update-time check, so pendingUpdateTime is stored only if an earlier check set
                // it.
                if (MMKVUtils.getAlbumList().size > 0) {
                    EventBus.getDefault().post(MessageEvent(MessageEvent.DOWNLOADED))
                } else {
                    mainActivity?.showLoading()
                    getVoiceListNet()
                }
            }

        }
    }


    override fun onPause() {
        super.onPause()
        // 移除自动滚动
        handler.removeCallbacks(bannerAutoScroll)
    }

    override fun onResume() {
        super.onResume()
        // Auto-scroll starts 2 seconds after onResume, and onPause removes it again, so only one chain of
        // callbacks runs at a time.
        handler.postDelayed(bannerAutoScroll, 2000L)
    }

    //////////////////////////////////////////////////////////////////
    ////////////// BannerImageAdapter： 自定义适配器 //////////////////////
    //////////////////////////////////////////////////////////////////
    private class HomeBannerAdapter(datas: List<Int>) : BannerImageAdapter<Int>(datas) {

        /** 绑定图片 */
        override fun onBindView(
            holder: BannerImageHolder?,
            data: Int?,
            position: Int,
            size: Int,
        ) {
            // Only ImageView items are bound. For any other item view the call does nothing. data
            // is a drawable resource id, which Glide loads.
            val imageView = holder?.itemView as? ImageView
            if (imageView != null) {
                // 设置图片缩放方式
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                // 圆角 50 加载图片
                Glide.with(imageView)
                    .load(data)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(50)))
                    .into(imageView)
            }
        }
    }
}
