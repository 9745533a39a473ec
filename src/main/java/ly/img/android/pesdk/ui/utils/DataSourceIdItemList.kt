package ly.img.android.pesdk.ui.utils

import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.utils.DataSourceArrayList

/** A list of items found by their id. */
class DataSourceIdItemList<T : AbstractIdItem> : DataSourceArrayList<T>() {
    @Suppress("UNCHECKED_CAST")
    fun <R : T> findById(id: String): R? = firstOrNull { it.id == id } as R?
}
