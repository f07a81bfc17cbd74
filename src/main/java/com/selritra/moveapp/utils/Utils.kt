/*
 * Toast and browser helpers, plus tracking calls that fetch a track path on the current API line
 * from a new background thread.
 */
package com.selritra.moveapp.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.selritra.moveapp.app.App
import java.net.URL
import kotlin.concurrent.thread

object ToastUtils {
    fun showToast(context: Context, text: String) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}

object IntentUtils {
    fun staWeb(context: Context, url: String) = context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

fun trackeventAD(cid: Int, adId: Int, type: String) = track("ad?cid=$cid&adId=$adId&type=$type")

fun trackeventUser() = track("user")

/**
 * Errors are swallowed and the response body is discarded.
 */
private fun track(event: String) = thread { runCatching { URL(App.apiLines[App.line] + "track/" + event).readText() } }
