/*
 * Builds a Handler on a given Looper, preferring an asynchronous one. The companion's initializer
 * tries this once for the main looper and wraps the result in a FrameHandler.
 */
package app.mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.InvocationTargetException

abstract class MainThreadHandler {
    companion object {
        @Volatile
        private var choreographer: Choreographer? = null

        init {
            // runCatching catches any exception, including the reflective ones, and the result
            // becomes null.
            val frameHandler = runCatching {
                FrameHandler(createHandler(Looper.getMainLooper()))
            }.getOrNull()
        }

        @JvmStatic
        @Throws(
            IllegalAccessException::class,
            InstantiationException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
        )
        fun createHandler(looper: Looper): Handler {
            // createAsync exists from API 28 onward; other reflection failures propagate as the
            // declared exceptions.
            return if (Build.VERSION.SDK_INT >= 28) {
                Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper) as Handler
            } else {
                try {
                    val constructor = Handler::class.java.getDeclaredConstructor(
                        Looper::class.java, Handler.Callback::class.java, java.lang.Boolean.TYPE
                    )
                    // A true third argument asks for asynchronous messages, which synchronization
                    // barriers do not hold back.
                    constructor.newInstance(looper, null, true)
                } catch (ignored: NoSuchMethodException) {
                    // This is the fallback when that constructor is absent, and its messages stay
                    // synchronous.
                    Handler(looper)
                }
            }
        }
    }
}
