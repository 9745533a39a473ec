package ly.img.android

/**
 * The editor's features. Those marked video only belong to the video editor (VESDK) alone.
 */
enum class Feature(val isVideoOnly: Boolean = false) {
    TRIM(true),
    TRANSFORM,
    COMPOSITION(true),
    AUDIO(true),
    FILTER,
    ADJUSTMENTS,
    FOCUS,
    STICKER,
    TEXT,
    TEXT_DESIGN,
    OVERLAY,
    FRAME,
    BRUSH
}
