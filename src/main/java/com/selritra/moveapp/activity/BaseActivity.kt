/*
 * Abstract base activity: onCreate sets the layout id from setMainLayout, then runs initBeforeData
 * and initView in that order, so both hooks can use the views. It also keeps one progress dialog
 * for showLoading and dismissLoading.
 */
package com.selritra.moveapp.activity

import android.app.Activity
import android.app.ProgressDialog
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.ComponentActivity

abstract class BaseActivity<VB, A> : ComponentActivity() {
    private var loading: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setMainLayout())
        initBeforeData()
        initView()
    }

    abstract fun setMainLayout(): Int

    abstract fun initBeforeData()

    abstract fun initView()

    fun hideStatusBar() = window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

    fun setStatusBar(color: String) = window.setStatusBarColor(Color.parseColor(color))

    fun setBar(activity: Activity, view: View) = view.setFitsSystemWindows(true)

    fun showLoading(msg: String = "加载中...") {
        // Closing the earlier dialog first keeps at most one on screen, because the field only
        // remembers the latest one.
        dismissLoading()
        loading = ProgressDialog.show(this, null, msg)
    }

    fun dismissLoading() = loading?.dismiss()
}
