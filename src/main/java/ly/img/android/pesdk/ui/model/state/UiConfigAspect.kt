package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/** When the editor opens the transform tool first. */
class UiConfigAspect(parcel: Parcel? = null) : ImglySettings(parcel) {
    enum class ForceCrop { SHOW_TOOL_ALWAYS, SHOW_TOOL_WHEN_CROP_UNMATCHED }

    var forceCropMode by value(ForceCrop.SHOW_TOOL_WHEN_CROP_UNMATCHED)
}
