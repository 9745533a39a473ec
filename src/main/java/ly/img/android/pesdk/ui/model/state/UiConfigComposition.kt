package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/** The video composition tool. */
class UiConfigComposition(parcel: Parcel? = null) : ImglySettings(parcel) {
    /** Whether the user can add video clips, so a too short video can still be made long enough. */
    var allowAddVideoClips by value(true)
}
