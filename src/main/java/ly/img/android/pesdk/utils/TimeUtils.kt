/*
 * Turns a duration in any TimeUnit into m:ss text, or into h:mm:ss from one hour up.
 */
package ly.img.android.pesdk.utils

import java.util.Locale
import java.util.concurrent.TimeUnit

object TimeUtils {
    /** A readable duration, such as "0:02" or "1:05:00". */
    @JvmStatic
    fun convertDurationInText(duration: Long, unit: TimeUnit): String {
        val seconds = unit.toSeconds(duration)
        // toSeconds drops fractions; 3900 s gives 1, then 65 % 60 = 5, then 0, so the text is
        // 1:05:00.
        return if (seconds >= 3600) {
            String.format(Locale.ROOT, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
        } else {
            String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60)
        }
    }
}
