package ly.img.android.pesdk.backend.model.state

import android.net.Uri
import android.os.Parcel
import ly.img.android.pesdk.backend.model.constant.OutputMode
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/** What the save button writes, and where. */
class SaveSettings(parcel: Parcel? = null) : ImglySettings(parcel) {
    var outputMode by value(OutputMode.EXPORT_IF_NECESSARY)

    /** The output; null writes a new file into the shared Pictures folder. */
    var outputUri: Uri? by value<Uri?>(null)
}
