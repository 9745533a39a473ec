package ly.img.android.pesdk.utils

/**
 * A list that its adapters observe: [set] and [notifyChanged] tell them to show it again.
 */
open class DataSourceArrayList<T> : ArrayList<T>() {
    @Transient
    private var observers: ArrayList<() -> Unit>? = null

    fun addObserver(observer: () -> Unit) {
        (observers ?: ArrayList<() -> Unit>().also { observers = it }).add(observer)
    }

    fun notifyChanged() {
        observers?.forEach { it() }
    }

    /** Replaces the whole content. */
    fun set(list: List<T>) {
        clear()
        addAll(list)
        notifyChanged()
    }
}
