package ly.img.android.pesdk.ui.panels.item

import ly.img.android.pesdk.backend.decoder.ImageSource

/** A tool of the main menu: its id, title and icon. */
class ToolItem(id: String, val titleRes: Int, val icon: ImageSource) : AbstractIdItem(id)
