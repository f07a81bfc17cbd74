// Stand-in for the app's obfuscated logger.
package d.b.a

import android.util.Log

object d_2 {
    fun b(msg: String) = Log.d("moveapp", msg)
}
