/*
 * Tests the voice-pack tab, the album page and the search page against a local content server run
 * by ContentServer, which points the content URL property at it and logs each request. setUp
 * overwrites the keys holding cached lists, favourites, search history and the update time, so no
 * earlier test's cache survives in this JVM. Every test waits for six albums before acting, and
 * lists are laid out at 1080×1920 before their holders are read. Downloads and playback run off
 * the main thread, hence waitFor, sleeps and a latch where timing matters.
 */
package com.norletor.voiceChanger.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.CategoryAdapter
import com.norletor.voiceChanger.AppPaths
import com.norletor.voiceChanger.R
import com.norletor.voiceChanger.activity.MainActivity
import com.norletor.voiceChanger.bean.Album
import com.norletor.voiceChanger.utils.MMKVUtils
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch

/** The voice-pack tab, its album page and the search page, against the content server stand-in. */
@RunWith(RobolectricTestRunner::class)
class VoicePackTest {
    @Before
    fun setUp() {
        mediaLastsOneSecond()
        for (key in listOf("VoicePackageUpdateTime", "albumList", "audioList", "categoryList", "collectList", "searchHistory")) {
            MMKVUtils.mmkv.encode(key, "")
        }
    }

    /**
     * adapter!! fails the test if the album list has no adapter yet.
     */
    private fun albums(main: MainActivity) = main.findViewById<RecyclerView>(R.id.rv_album).adapter!!
    private fun categories(main: MainActivity) = main.findViewById<RecyclerView>(R.id.rv_category)

    /**
     * Measures and lays the list out so the holder at that position exists.
     */
    private fun row(list: RecyclerView, position: Int): View {
        list.measure(exactly(1080), exactly(1920))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun listIsDownloadedCachedAndDownloadedAgainWhenTheServerChanges() {
        // The temp file is deleted so copyRecursively creates a fresh directory there, a copy this
        // test may change.
        val data = File.createTempFile("content", "").apply { delete() }
        File("stubs/servers/content").copyRecursively(data)
        // Server down: nothing to show, the error told, and the retry button there.
        System.setProperty("voice.content.url", "http://127.0.0.1:9/")
        var main = startMain()
        // toasts() gathers every toast shown so far, so an earlier one is still found.
        waitFor("the network error") { main.getString(R.string.net_error) in toasts() }
        assertEquals(0, albums(main).itemCount)
        ContentServer(data).use { server ->
            main.findViewById<View>(R.id.btn_RetryVoiceFg).performClick()
            waitFor("the albums") { albums(main).itemCount == 6 }
            assertEquals(5, categories(main).adapter!!.itemCount)
            // Only after this second start is the count of list requests taken, so later starts
            // are compared with it.
            main = startMain()
            waitFor("the albums") { albums(main).itemCount == 6 }
            val downloads = server.requests("/voice/list")
            // A download stores the server's update time.
            assertTrue(MMKVUtils.getVoicePackageUpdateTime().isNotEmpty())
            // Same update time: the cache is shown, nothing downloaded.
            main = startMain()
            waitFor("the albums") { albums(main).itemCount == 6 }
            assertEquals(downloads, server.requests("/voice/list"))
            // The data folder changes: its list is downloaded again.
            File(data, "images/new.png").writeBytes(ByteArray(10))
            main = startMain()
            waitFor("a new download") { server.requests("/voice/list") == downloads + 1 }
        }
    }

    @Test
    fun categoryShowsItsAlbumsAndAlbumPagePlaysAndFavourites() {
        ContentServer().use {
            val main = startMain()
            waitFor("the albums") { albums(main).itemCount == 6 }
            row(categories(main), 2).performClick()   // 搞笑 (cid 1)
            idle()
            // The tapped category becomes selected and the album list narrows to that one album.
            assertEquals(2, (categories(main).adapter as CategoryAdapter).selectedPosition)
            assertEquals(listOf("搞笑台词"), (albums(main) as app.adapter.AlbumAdapter).data.map { (it as Album).title })
            Thread.sleep(1000) // the album list takes no tap within a second of its creation or of the last tap
            row(main.findViewById(R.id.rv_album), 0).performClick()
            idle()
            val page = main.fragment<AlbumDetailFragment>()!!
            assertEquals("搞笑台词", page.binding.titleText.text.toString())
            // The page shows the album's title, its formatted play count and three clips.
            assertEquals("98.8万", page.binding.playCountText.text.toString())
            assertEquals(3, page.adapter!!.itemCount)
            // Tapping the second clip downloads it into audioCachePath under its file name and
            // plays it.
            row(page.binding.recyclerView, 1).performClick()
            waitFor("the clip to play") { page.mediaPlayer?.isPlaying == true }
            assertTrue(File(AppPaths.audioCachePath, "a3_2.mp3").length() > 0)
            assertTrue(page.adapter!!.isPlaying && page.adapter!!.selectPosition == 1)
            // Favouriting adds album id 3 to the collect list and sets the label; the second tap
            // removes it again.
            page.binding.favoriteButton.performClick()
            assertEquals(listOf(3), MMKVUtils.getCollectList().map { it.aid })
            assertEquals(main.getString(R.string.collect), page.binding.favoriteText.text.toString())
            page.binding.favoriteButton.performClick()
            assertEquals(0, MMKVUtils.getCollectList().size)
            page.binding.backButton.performClick()
            idle()
            assertNull(main.fragment<AlbumDetailFragment>())
        }
    }

    @Test
    fun aCachedClipThatCannotBeOpenedEndsTheLoading() {
        ContentServer().use {
            val main = startMain()
            waitFor("the albums") { albums(main).itemCount == 6 }
            // Opens the first cached album directly, without a tap on the list.
            main.openAlbumDetail(MMKVUtils.getAlbumList()[0], "首页")
            idle()
            val page = main.fragment<AlbumDetailFragment>()!!
            // The file name comes from the adapter's first item, so the page finds that clip
            // already cached.
            val cached = File(AppPaths.audioCachePath, page.adapter!!.getItem(0).fileName)
            cached.parentFile!!.mkdirs()
            cached.writeBytes(ByteArray(10))
            // Opening this path in the player now throws IOException, as for a corrupt file.
            ShadowMediaPlayer.addException(DataSource.toDataSource(cached.path), IOException("unreadable"))
            row(page.binding.recyclerView, 0).performClick()
            // The toast is read right after the tap, with no wait, and the loading must already be
            // gone.
            assertEquals("无法播放请重试", lastToast())
            assertFalse(loadingShown())
        }
    }

    @Test
    fun aClipArrivingAfterItsPageClosedGetsNoPlayer() {
        ContentServer().use { server ->
            val main = startMain()
            waitFor("the albums") { albums(main).itemCount == 6 }
            // The clips come from a server that answers only once the page is closed.
            val closed = CountDownLatch(1)
            // A second HTTP server on a free port holds each request on the latch until the page
            // has closed, then serves the stub clip of the same name.
            val slow = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            slow.createContext("/") { exchange ->
                closed.await()
                val clip = File("stubs/servers/content/audio", exchange.requestURI.path.substringAfterLast('/')).readBytes()
                exchange.sendResponseHeaders(200, clip.size.toLong())
                exchange.responseBody.use { it.write(clip) }
            }
            slow.start()
            val port = server.url.substringAfterLast(':').trimEnd('/')
            MMKVUtils.setAudioListJson(MMKVUtils.getAudioListJson().replace("127.0.0.1:$port", "127.0.0.1:${slow.address.port}"))
            main.openAlbumDetail(MMKVUtils.getAlbumList()[0], "首页")
            idle()
            val page = main.fragment<AlbumDetailFragment>()!!
            val cached = File(AppPaths.audioCachePath, page.adapter!!.getItem(0).fileName)
            // Tap starts the download, back closes the page, and only then is the latch released.
            row(page.binding.recyclerView, 0).performClick()
            page.binding.backButton.performClick()
            idle()
            closed.countDown()
            // Once the file is written, the half-second sleep and idle let any completion step
            // reach the main thread; the closed page must still have no player.
            waitFor("the clip") { cached.length() > 0 }
            Thread.sleep(500)
            idle()
            assertNull(page.mediaPlayer)
            slow.stop(0)
        }
    }

    @Test
    fun searchFiltersSubmitsKeepsHistoryAndClears() {
        ContentServer().use {
            val main = startMain()
            waitFor("the albums") { albums(main).itemCount == 6 }
            main.findViewById<View>(R.id.search_entry).performClick()
            idle()
            val search = main.fragment<SearchFragment>()!!
            val view = search.requireView()
            val input = view.findViewById<TextView>(R.id.searchInput)
            input.text = "问候"
            // Typing filters the albums as the text changes, without a submit.
            assertEquals(listOf("开心问候"), search.adapter.albums.map { (it as Album).title })
            input.text = "没有这个"
            // A query matching nothing shows a toast and is still stored as the newest history
            // entry.
            view.findViewById<View>(R.id.searchIcon).performClick()
            assertEquals("无结果", lastToast())
            assertEquals("没有这个", MMKVUtils.getSearchHistory()[0].title)
            // icon2 clears the input; the empty panel stays hidden while history exists, and
            // emptyText shows.
            view.findViewById<View>(R.id.icon2).performClick()
            assertEquals("", input.text.toString())
            assertEquals(View.GONE, view.findViewById<View>(R.id.emptyPanel).visibility)
            assertTrue(view.findViewById<View>(R.id.emptyText).isShown)
            // Tapping emptyText asks first; once confirmed the history is cleared and the empty
            // panel shows.
            view.findViewById<View>(R.id.emptyText).performClick()
            idle()
            confirmMessage(main)
            idle()
            assertEquals(0, MMKVUtils.getSearchHistory().size)
            assertEquals(View.VISIBLE, view.findViewById<View>(R.id.emptyPanel).visibility)
            // The mic icon leaves search and brings back VoiceFg.
            view.findViewById<View>(R.id.micIcon).performClick()
            idle()
            assertNull(main.fragment<SearchFragment>())
            assertNotNull(main.fragment<VoiceFg>())
        }
    }
}
