/*
 * Glide targets for the splash ad image: SplashImageListener and its GIF-only subclass set a
 * loaded drawable on the ImageView only while the activity is not finishing, and GifLoadListener
 * watches GIF loads.
 */
package com.selritra.moveapp.activity

import android.app.Activity
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target

open class SplashImageListener<T : Drawable>(view: ImageView, private val activity: Activity) : ImageViewTarget<T>(view) {
    override fun setResource(resource: T?) {
        if (!activity.isFinishing) view.setImageDrawable(resource)
    }
}

class GifReadyListener(view: ImageView, activity: Activity) : SplashImageListener<GifDrawable>(view, activity)

class GifLoadListener(view: ImageView) : RequestListener<GifDrawable> {
    /**
     * Both callbacks return false, so Glide still sets the resource or the error on the target
     * itself.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<GifDrawable>, isFirstResource: Boolean) = false

    override fun onResourceReady(resource: GifDrawable, model: Any, target: Target<GifDrawable>?, dataSource: DataSource, isFirstResource: Boolean) = false
}
