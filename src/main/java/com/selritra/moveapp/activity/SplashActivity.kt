/*
 * Shows a splash ad fetched through SplashViewModel, counts down five seconds, then opens the main
 * page. The ad observer stores the AdModel, loads its picture into img_ad as a GIF or a static
 * image, sets tap handlers on the ad and the skip text, and only then starts countDownTimer. The
 * error observer retries the fetch for error codes 2 and 3. Analytics setup is started from
 * initView depending on a device check.
 */
package com.selritra.moveapp.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.selritra.moveapp.R
import com.selritra.moveapp.app.App
import com.selritra.moveapp.databinding.SplashActivityBinding
import com.selritra.moveapp.model.AdModel
import com.selritra.moveapp.utils.IntentUtils
import com.selritra.moveapp.utils.ToastUtils
import com.selritra.moveapp.utils.trackeventAD
import com.selritra.moveapp.utils.trackeventUser
import com.selritra.moveapp.viewmodel.SplashViewModel
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import d.a.a.a.b.a_2 as Router
import d.b.a.d_2 as Logger
import d.c.a.b_2 as Glide
import d.c.a.l.j.j_2 as DiskCacheStrategy
import d.l.a.b.d.a_2 as EmulatorCheck

@Route(path = "/page/splash")
class SplashActivity : BaseActivity<SplashActivityBinding, SplashActivity>() {
    private lateinit var viewModel: SplashViewModel
    /**
     * Latest ad data; the ad tap handler reads cid, adId and adUrl from it when the tap happens.
     */
    var splashModel: AdModel = AdModel()
    /**
     * Shown and then decremented on each tick, so the label counts down from 跳过(5).
     */
    var counter = 5
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBar("#FF000000")
        hideStatusBar()
    }

    @SuppressLint("SetTextI18n")
    val countDownTimer: CountDownTimer = object : CountDownTimer(5 * 1000, 1000) {
        // When no tap came first, the countdown ending opens the main page and closes the splash.
        override fun onFinish() {
            findViewById<TextView>(R.id.splash_txt).text = "跳过"
            Router.c().a("/page/main").navigation()
            finish()
        }

        override fun onTick(millisUntilFinished: Long) {
            findViewById<TextView>(R.id.splash_txt).text = "跳过($counter)";
            counter--;
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
    }

    override fun setMainLayout(): Int {
        return R.layout.splash_activity
    }

    override fun initBeforeData() {

    }


    override fun initView() {
        viewModel = ViewModelProvider(this).get(SplashViewModel::class.java)
        viewModel.getSplash()
        // Every error code shows the network toast; code 2 retries at once, code 3 retries after a
        // one-second pause, and any other code leaves the splash waiting.
        viewModel.getLiveDataError().observe(this) {
            dismissLoading()
            ToastUtils.showToast(this, "请求失败，请检查网络重试");
            if (it == 2) {
                showLoading("正在切换网络路线。。。")
                viewModel.getSplash()
            }
            if (it == 3) {
                showLoading("正在切换网络路线。。。")
                // The pause runs on its own thread, so the main thread stays free.
                Thread {
                    try {
                        Thread.sleep(1000)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    viewModel.getSplash()
                }.start()
            }
        }
        viewModel.getSplashModel().observe(this) {
            dismissLoading()
            splashModel = it
            // With an empty adPic no image is loaded, but the tap handlers and the countdown are
            // still set up.
            if (it.adPic.isNotEmpty()) {
                App.urlSplash = it.adPic

                if (findViewById<ImageView>(R.id.img_ad) != null) {
                    glideWithBig(App.urlSplash, findViewById(R.id.img_ad))
                }
            }
            // Tapping the ad cancels the timer so onFinish cannot navigate a second time, records
            // a "download" event for the ad, and passes the trimmed adUrl to IntentUtils.staWeb.
            findViewById<ImageView>(R.id.img_ad).setOnClickListener {
                countDownTimer.cancel()
                Router.c().a("/page/main").navigation()
                finish()
                trackeventAD(splashModel.cid, splashModel.adId, "download")
                IntentUtils.staWeb(
                    this,
                    splashModel.adUrl.trim()
                )
            }
            // Skip behaves like the countdown ending, but cancels the timer first.
            findViewById<TextView>(R.id.splash_txt).setOnClickListener {
                countDownTimer.cancel()
                Router.c().a("/page/main").navigation()
                finish()
            }
            // The countdown begins only after ad data arrives, so while requests keep failing the
            // splash stays on screen.
            countDownTimer.start()
        }
        try {
            // Analytics are only initialised on real devices or when the emulator check itself fails
            EmulatorCheck.a(this.applicationContext, object : EmulatorCheck.b_2 {
                override fun onCheckSuccess(isEmulator: Boolean) {
                    if (!isEmulator) {
                        initUMInstall()
                    }
                }

                override fun onCheckFaild() {
                    initUMInstall()
                }
            })
        } catch (e: Exception) {
            // An exception thrown by the check call itself also leads to analytics setup.
            initUMInstall()
            e.printStackTrace()
        }
    }

    /**
     * A URL ending in ".gif" takes the GIF path; any other URL gets a static load with
     * SplashImageListener. Exceptions are caught and printed so a bad URL does not crash the
     * splash.
     */
    private fun glideWithBig(url: String, imageView: ImageView) {
        try {
            if (url.endsWith(".gif")) {
                loadNetGif(url, imageView)
            } else {
                Glide.u(this).j(url)
                    .f(DiskCacheStrategy.a)
                    .r0(
                        SplashImageListener(
                            imageView,
                            this
                        )
                    )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Records a user event, then initialises UMConfigure with App.UMAPPID and App.channel as a
     * phone device, with null as the last argument, and turns on automatic page collection. Any
     * exception is only printed.
     */
    private fun initUMInstall() {
        try {
            Logger.b("initUMInstall")
            trackeventUser()
            UMConfigure.init(this, App.UMAPPID, App.channel, UMConfigure.DEVICE_TYPE_PHONE, null)
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loads through App.instance rather than the activity, with GifLoadListener and
     * GifReadyListener each given the target view.
     */
    private fun loadNetGif(gifPath: String, view: ImageView) {
        Glide.t(App.instance).d().y0(gifPath)
            .w0(
                GifLoadListener(
                    view
                )
            ).b0(true).f(DiskCacheStrategy.a)
            .r0(
                GifReadyListener(
                    view,
                    this
                )
            )
    }
}
