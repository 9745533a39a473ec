package ly.img.android.pesdk.ui.panels.item

import java.io.Serializable

/** A quick option, found by its number. */
open class OptionItem(val id: Int) : Serializable
