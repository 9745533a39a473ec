package ly.img.android.pesdk.ui.panels.item

import java.io.Serializable

/** An item of a list, found by its id. */
abstract class AbstractIdItem(val id: String) : Serializable
