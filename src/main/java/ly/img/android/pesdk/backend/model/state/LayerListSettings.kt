package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import java.io.Serializable

/** The layers of the picture, the background (source) layer first. */
class LayerListSettings(parcel: Parcel? = null) : ImglySettings(parcel) {
    class Layer(val id: String) : Serializable

    private val layers = ArrayList<Layer>()

    /** The layer that a tool edits, or null. */
    var selected: Layer? by value<Layer?>(null)

    /** Adds the background layer once. */
    fun initBackground() {
        if (layers.isEmpty()) {
            layers.add(Layer("imgly_background"))
        }
    }
}
