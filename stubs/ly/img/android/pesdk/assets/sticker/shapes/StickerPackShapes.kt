// Stand-in for the shapes sticker pack: one category with a few named stickers.
package ly.img.android.pesdk.assets.sticker.shapes

import ly.img.android.pesdk.assets.AssetItem

object StickerPackShapes {
    @JvmStatic
    fun getStickerCategory() = AssetItem("imgly_sticker_category_shapes", listOf(AssetItem("imgly_sticker_shapes_circle"), AssetItem("imgly_sticker_shapes_star")))
}
