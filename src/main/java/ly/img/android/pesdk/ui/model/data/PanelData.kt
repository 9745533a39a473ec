package ly.img.android.pesdk.ui.model.data

import ly.img.android.pesdk.ui.panels.AbstractToolPanel

/** A tool: its id and the panel class that shows it. */
class PanelData(val id: String, val panelClass: Class<out AbstractToolPanel>)
