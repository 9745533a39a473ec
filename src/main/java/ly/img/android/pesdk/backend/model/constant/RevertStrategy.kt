package ly.img.android.pesdk.backend.model.constant

/**
 * How the history keeps a settings value.
 */
enum class RevertStrategy {
    /** The value is kept and restored as it is. */
    PRIMITIVE
}
