/*
 * Settings value that holds the fonts the editor offers. It starts as an empty list whose items
 * are looked up by their id.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList

/** The fonts that the editor offers. */
class UiConfigText(parcel: Parcel? = null) : ImglySettings(parcel) {
    /**
     * Observers of the list see any change made to it.
     */
    var fontList by value(DataSourceIdItemList<AbstractIdItem>())
}
