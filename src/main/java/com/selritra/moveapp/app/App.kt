/*
 * Application that records itself in instance, gives Router its context at start, and holds shared
 * settings such as the API lines and the current line index.
 */
package com.selritra.moveapp.app

import android.app.Application
import d.a.a.a.b.a_2 as Router

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
        Router.context = this
    }

    companion object {
        lateinit var instance: App
        var urlSplash = ""
        var UMAPPID = ""
        var channel = "moveapp"
        var apiLines = listOf("http://127.0.0.1:8080/")
        var line = 0
    }
}
