package ly.img.android.pesdk.ui.panels.item

import ly.img.android.pesdk.backend.decoder.ImageSource

/** Undo or redo; enabled while there is something to undo or redo. */
class HistoryOption(id: Int, iconRes: Int, enabled: Boolean) : ToggleOption(id, 0, ImageSource.create(iconRes)) {
    init {
        isEnabled = enabled
    }
}
