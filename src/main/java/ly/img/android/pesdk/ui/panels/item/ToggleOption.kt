package ly.img.android.pesdk.ui.panels.item

import ly.img.android.pesdk.backend.decoder.ImageSource

/** A quick option that is on (enabled) or off. */
open class ToggleOption(id: Int, val titleRes: Int, val icon: ImageSource) : OptionItem(id) {
    var isEnabled = false
}
