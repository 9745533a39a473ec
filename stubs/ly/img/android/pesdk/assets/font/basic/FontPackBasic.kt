// Stand-in for the basic font asset pack: a few named fonts.
package ly.img.android.pesdk.assets.font.basic

import ly.img.android.pesdk.assets.AssetItem
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList

object FontPackBasic {
    @JvmStatic
    fun getFontPack() = DataSourceIdItemList<AbstractIdItem>().apply { set(listOf(AssetItem("imgly_font_sans"), AssetItem("imgly_font_serif"), AssetItem("imgly_font_mono"))) }
}
