// Stand-in for the background segmentation model: it supports photos and no videos.
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

class BackgroundRemovalState(parcel: Parcel? = null) : ImglySettings(parcel) {
    /** Fires IS_SUPPORTED for a photo source, else IS_UNSUPPORTED. */
    fun checkSupport() = trigger(
        if (getStateModel(LoadState::class).sourceType == LoadState.SourceType.IMAGE) {
            "BackgroundRemovalState.IS_SUPPORTED"
        } else {
            "BackgroundRemovalState.IS_UNSUPPORTED"
        }
    )
}
