// Stand-in for the app's obfuscated router: starts an intent whose action is the path.
package d.a.a.a.b

import android.content.*
import android.util.Log

object a_2 {
    lateinit var context: Context

    fun c() = this

    fun a(path: String) = Postcard(Intent(path).setPackage(context.packageName))

    class Postcard(private val intent: Intent) {
        fun withInt(key: String, value: Int) = apply { intent.putExtra(key, value) }

        fun navigation() = try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            Log.w("ARouter", "No route: " + intent.action)
        }
    }
}
