package ly.img.android.pesdk.backend.model

/**
 * App-wide switches of the editor.
 */
object AndroidConfiguration {
    /** Whether the export asks for the notification permission first (Android 13 and later). */
    @JvmStatic
    var askNotificationPermission = true
}
