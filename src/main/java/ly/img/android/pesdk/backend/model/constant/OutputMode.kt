package ly.img.android.pesdk.backend.model.constant

/**
 * What the save button produces.
 */
enum class OutputMode {
    /** Renders only when something was edited; otherwise the source is the result. */
    EXPORT_IF_NECESSARY,
    EXPORT_ALWAYS,
    /** Renders nothing; the result is the settings list. */
    EXPORT_ONLY_SETTINGS_LIST
}
