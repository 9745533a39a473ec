package ly.img.android.pesdk.annotations

/**
 * Marks the object that holds a model's event names.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class ImglyEvents
