/*
 * Settings value that holds the overlays the editor offers. It starts as an empty list whose items
 * are looked up by their id.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList

/** The overlays that the editor offers. */
class UiConfigOverlay(parcel: Parcel? = null) : ImglySettings(parcel) {
    /**
     * Observers of the list see any change made to it.
     */
    var overlayList by value(DataSourceIdItemList<AbstractIdItem>())
}
