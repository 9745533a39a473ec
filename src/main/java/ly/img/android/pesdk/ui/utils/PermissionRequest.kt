/*
 * Pairs each runtime permission request with the Response waiting for it, using a request code.
 * getPermission stores the Response under a fresh code, and onRequestPermissionsResult, which the
 * host must forward, removes it and answers it once.
 */
package ly.img.android.pesdk.ui.utils

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import ly.img.android.pesdk.ui.activity.ImgLyIntent
import ly.img.android.pesdk.utils.ThreadUtils

/**
 * Asks runtime permissions and answers the waiting [Response] once the user decided.
 */
object PermissionRequest {
    @JvmField
    val NEEDED_EXPORT_NOTIFICATION_PERMISSION = arrayOf(Manifest.permission.POST_NOTIFICATIONS)

    private val waiting = HashMap<Int, Response>()
    /**
     * Counts up with every request. The mask below keeps each code within 16 bits, so 0x1F00 is
     * followed by 0x1F01, and so on.
     */
    private var nextRequestCode = 0x1F00

    /** Answers at once when all are granted; otherwise asks on the main thread and waits. */
    @JvmStatic
    fun getPermission(delegator: ImgLyIntent.ResultDelegator, permissions: Array<String>, response: Response) {
        if (permissions.all { ContextCompat.checkSelfPermission(delegator.context, it) == PackageManager.PERMISSION_GRANTED }) {
            response.permissionGranted()
            return
        }
        // The counter and the map are updated together under one lock, so concurrent callers never
        // share a code.
        val requestCode = synchronized(waiting) {
            (nextRequestCode++ and 0xFFFF).also { waiting[it] = response }
        }
        ThreadUtils.runOnMainThread { delegator.requestPermissions(permissions, requestCode) }
    }

    @JvmStatic
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Codes that are unknown or already answered are ignored, so each Response is answered at
        // most once. An empty result, as from an interrupted request, counts as a denial.
        val response = synchronized(waiting) { waiting.remove(requestCode) } ?: return
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            response.permissionGranted()
        } else {
            response.permissionDenied()
        }
    }

    interface Response {
        fun permissionGranted()
        fun permissionDenied()
    }
}
