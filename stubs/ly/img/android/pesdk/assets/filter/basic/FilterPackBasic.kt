// Stand-in for the basic filter asset pack: a few named filters.
package ly.img.android.pesdk.assets.filter.basic

import ly.img.android.pesdk.assets.AssetItem
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList

object FilterPackBasic {
    @JvmStatic
    fun getFilterPack() = DataSourceIdItemList<AbstractIdItem>().apply { set(listOf(AssetItem("imgly_filter_mono"), AssetItem("imgly_filter_warm"), AssetItem("imgly_filter_cool"))) }
}
