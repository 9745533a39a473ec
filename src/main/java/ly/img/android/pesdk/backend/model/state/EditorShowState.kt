package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/** The editor's showing of the source. */
class EditorShowState(parcel: Parcel? = null) : ImglySettings(parcel) {
    var isFinishing = false
        private set

    /** Loads the source; once it is ready the model checks background removal and the image rect is set. */
    fun callReady() {
        if (getStateModel(LoadState::class).load()) {
            getStateModel(BackgroundRemovalState::class).checkSupport()
            trigger("EditorShowState.IMAGE_RECT")
        }
    }

    /** Marks the editor as finishing. */
    fun finishNow() {
        isFinishing = true
    }
}
