package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.Feature
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import java.io.Serializable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

/**
 * Base of the settings and state models. Values declared with [value] are kept in declaration
 * order: they are written to and read back from a Parcel in that order, compared with their
 * defaults and with the values at the editor's start, and copied by [clone].
 */
abstract class ImglySettings(private val parcel: Parcel?) : Parcelable, Cloneable {
    private var values = ArrayList<Any?>()
    private val defaults = ArrayList<Any?>()
    private val events = ArrayList<String?>()
    private var startValues: List<Any?>? = null
    private var holder: SettingsHolderInterface? = null

    /**
     * A value of this model. A set that changes it fires [callOnChange] through the StateHandler
     * the model belongs to.
     */
    protected fun <T> value(
        default: T,
        callOnChange: String? = null,
        @Suppress("UNUSED_PARAMETER") revertStrategy: RevertStrategy = RevertStrategy.PRIMITIVE
    ): ReadWriteProperty<ImglySettings, T> {
        val index = values.size
        defaults.add(default)
        events.add(callOnChange)
        values.add(if (parcel != null) parcel.readAny() else default)
        return object : ReadWriteProperty<ImglySettings, T> {
            @Suppress("UNCHECKED_CAST")
            override fun getValue(thisRef: ImglySettings, property: KProperty<*>) = thisRef.values[index] as T

            override fun setValue(thisRef: ImglySettings, property: KProperty<*>, value: T) =
                thisRef.set(index, value, false)
        }
    }

    private fun set(index: Int, value: Any?, isRevert: Boolean) {
        if (values[index] != value) {
            values[index] = value
            events[index]?.let { trigger(it, isRevert) }
        }
    }

    /** Fires the event through the StateHandler that holds this model, if any. */
    protected fun trigger(event: String, isRevert: Boolean = false) {
        (holder as? StateHandler)?.trigger(event, isRevert)
    }

    internal fun bind(holder: SettingsHolderInterface) {
        this.holder = holder
        startValues = ArrayList(values)
        onCreate()
    }

    /** Runs once the model is bound to its holder. */
    open fun onCreate() {}

    val product: IMGLYProduct
        get() = holder!!.product

    protected val stateHandler: StateHandler
        get() = holder as StateHandler

    fun hasFeature(feature: Feature) = holder!!.hasFeature(feature)

    fun <T : Any> getStateModel(modelClass: KClass<T>): T = holder!![modelClass]

    /** Whether a value differs from its default. */
    open fun hasNonDefaults() = values != defaults

    /** Whether a value differs from when the editor started. */
    open fun hasChanges() = startValues.let { it != null && it != values }

    internal fun snapshot(): List<Any?> = ArrayList(values)

    /** Sets the values of a [snapshot]; their events fire as reverts. */
    internal fun restore(snapshot: List<Any?>) = snapshot.forEachIndexed { i, v -> set(i, v, true) }

    override fun clone(): Any = (super.clone() as ImglySettings).also { copy ->
        copy.values = ArrayList(values.map { if (it is ArrayList<*>) it.clone() else it })
        copy.holder = null
    }

    internal fun copy() = clone() as ImglySettings

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = values.forEach { value ->
        // Lists keep their own class only when serialized; Parcel.writeValue would make them ArrayLists.
        if (value is Serializable && value !is Parcelable) {
            dest.writeInt(1)
            dest.writeSerializable(value)
        } else {
            dest.writeInt(0)
            dest.writeValue(value)
        }
    }

    @Suppress("DEPRECATION")
    private fun Parcel.readAny(): Any? =
        if (readInt() == 1) readSerializable() else readValue(ImglySettings::class.java.classLoader)
}
