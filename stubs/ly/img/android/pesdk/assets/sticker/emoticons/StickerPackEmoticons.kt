// Stand-in for the emoticons sticker pack: one category with a few named stickers.
package ly.img.android.pesdk.assets.sticker.emoticons

import ly.img.android.pesdk.assets.AssetItem

object StickerPackEmoticons {
    @JvmStatic
    fun getStickerCategory() = AssetItem("imgly_sticker_category_emoticons", listOf(AssetItem("imgly_sticker_emoticons_smile"), AssetItem("imgly_sticker_emoticons_wink")))
}
