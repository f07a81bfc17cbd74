// Stand-in for the app's obfuscated emulator check: a plain check of Build's fields.
package d.l.a.b.d

import android.content.Context
import android.os.Build

object a_2 {
    interface b_2 {
        fun onCheckSuccess(isEmulator: Boolean)

        fun onCheckFaild()
    }

    fun a(context: Context, callback: b_2) = callback.onCheckSuccess(Build.FINGERPRINT.startsWith("generic"))
}
