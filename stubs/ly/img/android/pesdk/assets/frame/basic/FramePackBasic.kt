// Stand-in for the basic frame asset pack: a few named frames.
package ly.img.android.pesdk.assets.frame.basic

import ly.img.android.pesdk.assets.AssetItem
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList

object FramePackBasic {
    @JvmStatic
    fun getFramePack() = DataSourceIdItemList<AbstractIdItem>().apply { set(listOf(AssetItem("imgly_frame_thin"), AssetItem("imgly_frame_wide"))) }
}
