package ly.img.android.pesdk.backend.model.state

import android.net.Uri
import android.os.Parcel
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/** What the editor opens. */
class LoadSettings(parcel: Parcel? = null) : ImglySettings(parcel) {
    /** The photo or video to edit. */
    var source: Uri? by value<Uri?>(null)
}
