// Stand-in for the app's obfuscated Glide names: each hands on to Glide's own.
package d.c.a

import android.content.Context
import com.bumptech.glide.*
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

object b_2 {
    fun u(context: Context) = i_2(Glide.with(context))

    fun t(context: Context) = u(context)
}

class i_2(private val manager: RequestManager) {
    fun j(url: String) = h_2(manager.load(url))

    fun d() = h_2(manager.asGif())
}

class h_2<T>(private val builder: RequestBuilder<T>) {
    fun y0(url: String) = h_2(builder.load(url))

    fun w0(listener: RequestListener<T>) = h_2(builder.listener(listener))

    fun b0(skip: Boolean) = h_2(builder.skipMemoryCache(skip))

    fun f(strategy: DiskCacheStrategy) = h_2(builder.diskCacheStrategy(strategy))

    fun r0(target: Target<T>) = builder.into(target)
}
