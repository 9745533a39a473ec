package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/** The video's length and playback. */
class VideoState(parcel: Parcel? = null) : ImglySettings(parcel) {
    /** Set by LoadState once the video is read. */
    var durationInNano = 0L
        internal set

    var isPlaying = false
        private set

    fun startVideo() {
        isPlaying = true
        trigger("VideoState.VIDEO_START")
    }

    fun stopVideo() {
        isPlaying = false
        trigger("VideoState.VIDEO_STOP")
    }
}
