package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem

/** The audio track categories that the editor offers. */
class UiConfigAudio(parcel: Parcel? = null) : ImglySettings(parcel) {
    var audioTrackLists by value(arrayOf<AbstractIdItem>())
}
