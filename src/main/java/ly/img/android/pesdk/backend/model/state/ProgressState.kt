/*
 * Fires the export start and finish events through the bound StateHandler; nothing is stored, so
 * calling them in order is up to the caller.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/** Progress of the export. */
class ProgressState(parcel: Parcel? = null) : ImglySettings(parcel) {
    fun notifyExportStart() = trigger("ProgressState.EXPORT_START")

    fun notifyExportFinish() = trigger("ProgressState.EXPORT_FINISH")
}
