/*
 * Keeps the models in insertion order and parcels them as the product name, a count and then each
 * model's class name followed by its values. CREATOR reverses this: it creates each model through
 * its Parcel constructor and binds it through put. StateHandler copies these models when the
 * editor starts.
 */
package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.ui.panels.StandInToolPanel
import ly.img.internal.sdk_init.InitUiAll

/**
 * The settings that a host app hands to the editor, for one product. Creating one fills the
 * default asset lists, so the host can change them afterwards.
 */
class SettingsList(override val product: IMGLYProduct) : SettingsHolderInterface, Parcelable {
    /**
     * Insertion order is the order that writeToParcel writes and CREATOR restores.
     */
    override val models = LinkedHashMap<Class<*>, ImglySettings>()

    /**
     * Runs on every construction, including inside createFromParcel, before any parceled model is
     * put.
     */
    init {
        StandInToolPanel.register()
        InitUiAll.init(this)
    }

    /**
     * A model of the same class replaces the one in the map; bind then records its current values
     * as its start values.
     */
    internal fun put(model: ImglySettings) {
        synchronized(models) { models[model.javaClass] = model }
        model.bind(this)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The models are copied under the lock and written outside it.
        val all = synchronized(models) { models.values.toList() }
        dest.writeString(product.name)
        dest.writeInt(all.size)
        all.forEach {
            dest.writeString(it.javaClass.name)
            it.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SettingsList> {
            // Each class name must resolve and offer a Parcel constructor, and each model must
            // read back exactly the values it wrote, in declaration order, or the following models
            // read the wrong bytes.
            override fun createFromParcel(source: Parcel) =
                SettingsList(IMGLYProduct.valueOf(source.readString()!!)).apply {
                    repeat(source.readInt()) {
                        put(Class.forName(source.readString()!!).getConstructor(Parcel::class.java)
                            .newInstance(source) as ImglySettings)
                    }
                }

            override fun newArray(size: Int) = arrayOfNulls<SettingsList>(size)
        }
    }
}
