/*
 * Robolectric tests that launch SplashActivity and SearchActivity against a local ApiServer, which
 * init makes the only API line. Requests run on real background threads, so waitFor polls a
 * condition up to 500 times and fails if it never holds. Each try sleeps 10 ms and drains the main
 * looper. idle moves the paused main looper's clock, which drives timed steps such as the
 * countdown, and started pops the next recorded activity start. The search fields are lazy, so
 * SearchActivity is built only in tests that touch them.
 */
package com.selritra.moveapp.activity

import android.app.*
import android.os.Looper.getMainLooper
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import api.ApiServer
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.selritra.moveapp.R
import com.selritra.moveapp.adapter.MoveMoreAdapter
import com.selritra.moveapp.app.App
import com.umeng.commonsdk.UMConfigure
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ActivitiesTest {
    private val server = ApiServer()
    /**
     * The server binds port 0, so the system picks a free port, and url uses the port actually
     * bound.
     */
    private val url = "http://127.0.0.1:${server.port}/"

    /**
     * JUnit makes a new instance for each test, so this runs before every test and undoes any test
     * that changed the lines.
     */
    init {
        App.apiLines = listOf(url)
        App.line = 0
    }

    @After
    fun stopServer() = server.stop()

    private fun started() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    private fun idle(ms: Long) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun waitFor(done: () -> Boolean) {
        repeat(500) {
            if (done()) return
            Thread.sleep(10)
            idle(0)
        }
        fail()
    }

    private fun Activity.click(id: Int) = findViewById<android.view.View>(id).performClick()

    private fun splash(): SplashActivity {
        App.urlSplash = ""
        // Clearing App.urlSplash first means the wait ends only once this launch sets it again.
        return Robolectric.setupActivity(SplashActivity::class.java).also { waitFor { App.urlSplash != "" } }
    }

    private fun Activity.assertOpensMain() {
        assertEquals("/page/main", started().action)
        assertTrue(isFinishing)
    }

    @Test
    fun splashShowsStillAndGifAd() {
        val still = splash().findViewById<ImageView>(R.id.img_ad)
        // The second launch now gets the GIF ad answer.
        server.splash = "splash_gif.json"
        val gif = splash().findViewById<ImageView>(R.id.img_ad)
        waitFor { still.drawable != null && gif.drawable != null }
        assertFalse(still.drawable is GifDrawable)
        // The window stays hidden here: show the started GIF.
        gif.drawable.setVisible(true, false)
        assertTrue((gif.drawable as GifDrawable).isRunning)
    }

    @Test
    fun splashCountsDownThenOpensMain() = with(splash()) {
        // Each idle(1000) moves one second: the label reads 跳过(5) down to 跳过(1), then plain 跳过,
        // and one more second opens main.
        for (n in 5 downTo 0) {
            assertEquals(if (n > 0) "跳过($n)" else "跳过", findViewById<TextView>(R.id.splash_txt).text)
            idle(1000)
        }
        assertOpensMain()
    }

    @Test
    fun splashSkipOpensMainOnce() = with(splash()) {
        click(R.id.splash_txt)
        assertOpensMain()
        idle(6000)
        assertNull(started())
    }

    @Test
    fun splashAdClickOpensMainTracksAndBrowses() = with(splash()) {
        click(R.id.img_ad)
        // Started intents pop in order, so the browser intent for the ad URL comes before main.
        assertEquals("https://example.com/ad", started().dataString)
        assertOpensMain()
        // The server stores track paths without the /track/ prefix, and the call runs on its own
        // thread, hence the wait.
        waitFor { "ad?cid=3&adId=7&type=download" in server.events }
    }

    @Test
    fun splashFailuresToastAndSwitchLines() {
        // No server context matches under none/, so the answer is 404. Reading then fails without
        // a refused connection, which gives error 1: the test expects a toast and no dialog.
        App.apiLines = listOf(url + "none/")
        Robolectric.setupActivity(SplashActivity::class.java)
        waitFor { ShadowToast.getTextOfLatestToast() == "请求失败，请检查网络重试" }
        assertNull(ShadowDialog.getLatestDialog())
        // Two dead lines: the next is tried at once, then the first again after a pause.
        App.apiLines = listOf(url, "http://127.0.0.1:1/", "http://127.0.0.1:1/")
        // Port 1 refuses connections, so App.line goes 1, 2, 0 and fetch posts 2 and then 3.
        App.line = 1
        val start = System.currentTimeMillis()
        splash()
        assertEquals("正在切换网络路线。。。", shadowOf(ShadowDialog.getLatestDialog() as ProgressDialog).message)
        assertTrue(System.currentTimeMillis() - start >= 1000)
    }

    @Test
    fun splashAnalyticsOnDeviceOnly() {
        App.UMAPPID = "test"
        splash()
        waitFor { "user" in server.events }
        assertTrue(UMConfigure.getInitStatus())
        // A fingerprint starting with generic makes the emulator check report an emulator, after
        // which no moveapp log may appear.
        ShadowBuild.setFingerprint("generic/sdk_gphone")
        ShadowLog.clear()
        splash()
        assertEquals(listOf<Any>(), ShadowLog.getLogsForTag("moveapp"))
    }

    private val search by lazy { Robolectric.setupActivity(SearchActivity::class.java) }
    private val grid by lazy { search.findViewById<RecyclerView>(R.id.recyclerView) }
    private val adapter by lazy { grid.adapter as MoveMoreAdapter }

    private fun search(keyword: String): List<String> {
        val before = adapter.data.toList()
        search.findViewById<EditText>(R.id.to_search).setText(keyword)
        search.click(R.id.do_search)
        // A blank keyword never changes the data, so for it the wait ends at once.
        waitFor { adapter.data != before || keyword.isBlank() }
        idle(100)
        return adapter.data.map { it.vodName }
    }

    @Test
    fun searchShowsMatchesOrToasts() {
        assertEquals(listOf("星球大战", "星光大道", "大话西游"), search("大"))
        assertEquals(listOf<String>(), search("没有"))
        assertEquals("未找到相关内容", ShadowToast.getTextOfLatestToast())
        search(" ")
        assertEquals("搜索不能为空", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun searchEndLoadsNextPageUntilNoMore() {
        repeat(2) {
            search("星")
            // Reaching the list end asks for the next page, and the server pages three items at a
            // time, so a fourth item shows page 2 arrived.
            waitFor { adapter.data.size > 3 }
        }
        idle(100)
        assertEquals("星光大道", adapter.data[3].vodName)
        assertEquals(LoadMoreStatus.End, adapter.loadMoreModule.loadMoreStatus)
    }

    @Test
    fun searchClearEmptiesGridAndBox() {
        search("大")
        search.click(R.id.clear)
        assertEquals("[]", adapter.data.toString())
        assertEquals("", search.findViewById<EditText>(R.id.to_search).text.toString())
    }

    @Test
    fun searchItemOpensDetails() {
        search("大")
        grid.getChildAt(1).performClick()
        val details = started()
        assertEquals("/page/movedetils", details.action)
        assertEquals(4, details.getIntExtra("typeid", 0))
    }

    @Test
    fun searchBackFinishes() {
        search.click(R.id.backup)
        assertTrue(search.isFinishing)
    }
}
