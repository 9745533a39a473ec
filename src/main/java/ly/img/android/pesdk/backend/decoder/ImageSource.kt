package ly.img.android.pesdk.backend.decoder

import java.io.Serializable

/**
 * An image by its drawable resource.
 */
class ImageSource private constructor(val resourceId: Int) : Serializable {
    companion object {
        @JvmStatic
        fun create(resourceId: Int) = ImageSource(resourceId)
    }
}
