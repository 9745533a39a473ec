package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/** Length limits of the video and its sound. */
class TrimSettings(parcel: Parcel? = null) : ImglySettings(parcel) {
    enum class ForceTrim { ALWAYS, IF_NEEDED }

    /** When the editor opens the trim tool first: always, or for videos over the maximum length. */
    var forceTrimMode by value(ForceTrim.IF_NEEDED)
    var maximumVideoLengthInNanoseconds by value(Long.MAX_VALUE)
    var minimalVideoLengthInNanoseconds by value(0L)

    /** The kept part of the video: the whole video, as the trim tool stand-in trims nothing. */
    val trimDurationInNanoseconds: Long
        get() = getStateModel(VideoState::class).durationInNano

    var isMuted by value(false, callOnChange = "TrimSettings.MUTE_STATE")
}
