package ly.img.android.pesdk.ui.utils

import ly.img.android.pesdk.utils.DataSourceArrayList

/** The items of a source list that pass a filter; [invalidateWrapperList] filters again. */
class FilteredDataSourceList<T> : DataSourceArrayList<T>() {
    private var source: List<T> = emptyList()
    private var filter: (T) -> Boolean = { true }

    fun setSource(source: List<T>) {
        this.source = source
        invalidateWrapperList()
    }

    fun setFilter(filter: (T) -> Boolean) {
        this.filter = filter
        invalidateWrapperList()
    }

    fun invalidateWrapperList() = set(source.filter(filter))
}
