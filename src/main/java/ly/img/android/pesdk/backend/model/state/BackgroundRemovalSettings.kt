/*
 * Holds one flag, false by default; changing it fires BackgroundRemovalSettings.REMOVE_BACKGROUND
 * through the StateHandler the model is bound to.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/** Whether the photo's background is removed. */
class BackgroundRemovalSettings(parcel: Parcel? = null) : ImglySettings(parcel) {
    var removeBackground by value(false, callOnChange = "BackgroundRemovalSettings.REMOVE_BACKGROUND")

    /**
     * Flipping always changes the value, so every call fires the event.
     */
    fun toggleRemoveBackground() {
        removeBackground = !removeBackground
    }
}
