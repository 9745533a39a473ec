package ly.img.android.pesdk.ui.model.state

import ly.img.android.pesdk.ui.model.data.PanelData
import ly.img.android.pesdk.ui.model.data.TitleData

/**
 * The registry of tools: UiStateMenu opens panels from it and the title bar reads titles from it.
 */
object UiState {
    private val panels = HashMap<String, PanelData>()
    private val titles = HashMap<String, TitleData>()

    @JvmStatic
    fun addPanel(panel: PanelData) = synchronized(panels) { panels[panel.id] = panel }

    @JvmStatic
    fun addTitle(title: TitleData) = synchronized(titles) { titles[title.id] = title }

    @JvmStatic
    fun getPanelData(id: String) = synchronized(panels) { panels[id] }

    @JvmStatic
    fun getTitle(id: String) = synchronized(titles) { titles[id] }
}
