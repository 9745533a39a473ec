// Stand-in for the basic overlay asset pack: a few named overlays.
package ly.img.android.pesdk.assets.overlay.basic

import ly.img.android.pesdk.assets.AssetItem
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList

object OverlayPackBasic {
    @JvmStatic
    fun getOverlayPack() = DataSourceIdItemList<AbstractIdItem>().apply { set(listOf(AssetItem("imgly_overlay_light"), AssetItem("imgly_overlay_grain"))) }
}
