// Stand-in for the app's obfuscated Glide DiskCacheStrategy.
package d.c.a.l.j

import com.bumptech.glide.load.engine.DiskCacheStrategy

object j_2 {
    val a: DiskCacheStrategy = DiskCacheStrategy.ALL
}
