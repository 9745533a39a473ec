package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import kotlin.math.abs

/** Crop and rotation. */
class TransformSettings(parcel: Parcel? = null) : ImglySettings(parcel) {
    /** The crop aspect (width by height) that the editor forces, or null. */
    var forceCropAspect: Double? by value<Double?>(null)

    /** True while a forced aspect is set that the crop, the source's aspect, doesn't match. */
    fun needForceCrop() = forceCropAspect.let {
        it != null && abs(it - getStateModel(LoadState::class).sourceAspect) > 0.001
    }
}
