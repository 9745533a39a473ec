// Stand-in for the asset modules' items: a named asset, a category holding its items.
package ly.img.android.pesdk.assets

import ly.img.android.pesdk.ui.panels.item.AbstractIdItem

class AssetItem(id: String, val items: List<AssetItem> = emptyList()) : AbstractIdItem(id)
