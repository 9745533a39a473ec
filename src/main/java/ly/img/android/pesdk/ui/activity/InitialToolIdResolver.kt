package ly.img.android.pesdk.ui.activity

import ly.img.android.Feature
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.panels.item.ToolItem

/**
 * Picks the tool id the editor opens with.
 */
internal class InitialToolIdResolver(private val editor: EditorActivity) : () -> String? {
    override fun invoke(): String? {
        val toolList = editor.stateHandler[UiConfigMainMenu::class].toolList
        return if (editor.stateHandler.hasFeature(Feature.COMPOSITION)) {
            // With composition, prefer a composition tool in the menu, then a trim tool, then the
            // bare composition id.
            toolList.findById<ToolItem>("imgly_tool_composition")?.id
                ?: toolList.findById<ToolItem>("imgly_tool_trim")?.id
                ?: "imgly_tool_composition"
        } else {
            // Without the composition feature, only the trim tool id is offered.
            "imgly_tool_trim"
        }
    }
}
