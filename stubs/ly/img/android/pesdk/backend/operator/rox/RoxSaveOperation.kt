// Stand-in for the renderer: rendering copies the source's bytes, and background encoding is a counter.
package ly.img.android.pesdk.backend.operator.rox

import android.content.Context
import android.net.Uri
import java.util.concurrent.atomic.AtomicInteger

object RoxSaveOperation {
    /** How many editors asked for low-priority background encoding. */
    val lowPriorityEncodings = AtomicInteger()

    @JvmStatic
    fun acquireLowPriorityBackgroundEncoding() {
        lowPriorityEncodings.incrementAndGet()
    }

    @JvmStatic
    fun releaseLowPriorityBackgroundEncoding() {
        lowPriorityEncodings.decrementAndGet()
    }

    /** Writes the "rendered" output: a copy of the source. */
    @JvmStatic
    fun render(context: Context, source: Uri, output: Uri) {
        val resolver = context.contentResolver
        resolver.openInputStream(source)!!.use { input ->
            resolver.openOutputStream(output)!!.use { input.copyTo(it) }
        }
    }
}
