package ly.img.android

/**
 * The editor products: VESDK edits videos, PESDK edits photos.
 */
enum class IMGLYProduct {
    VESDK,
    PESDK
}
