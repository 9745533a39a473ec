package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/** Smart stickers; their weather provider runs only while the editor is in the foreground. */
class SmartStickerConfig(parcel: Parcel? = null) : ImglySettings(parcel) {
    val provider = WeatherProvider()

    fun startProvider() = provider.start()

    fun stopProvider() = provider.stop()
}
