/*
 * Holds one top-level helper that loads a URL into an ImageView through a chained call.
 */
package com.selritra.moveapp.utils

import android.widget.ImageView
import c.c.a.b_2
import c.c.a.l.j.j
import com.selritra.moveapp.R
import com.selritra.moveapp.app.App

fun glideWithBig(url: String, imageView: ImageView){
    // The chain starts from the application instance, not the view's own context.
    b_2.t(App.getInstance()).h(url).g(j.a).d().U(R.drawable.lazybig).h().v0(imageView)
}
