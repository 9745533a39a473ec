package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.R

/** The editor's theme. */
class UiConfigTheme(parcel: Parcel? = null) : ImglySettings(parcel) {
    /** A style resource. */
    var theme by value(R.style.Theme_Imgly_Editor)
}
