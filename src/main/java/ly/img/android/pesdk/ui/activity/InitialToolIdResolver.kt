package ly.img.android.pesdk.ui.activity

import ly.img.android.Feature
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.panels.item.ToolItem

/**
 * Picks the tool id the editor opens with, or null if none resolves.
 */
internal class InitialToolIdResolver(private val editor: EditorActivity) : () -> String? {
    override fun invoke(): String? {
        val toolList = editor.stateHandler[UiConfigMainMenu::class].toolList
        // A tool id resolves to null when the tool's classes are missing at runtime.
        return if (editor.stateHandler.hasFeature(Feature.COMPOSITION)) {
            // With composition, prefer a composition tool in the menu, then a trim tool, then the
            // bare ids in the same order.
            toolList.findById<ToolItem>(
                    (try {
                        "imgly_tool_composition"
                    } catch (e: NoClassDefFoundError) {
                        null
                    }) ?: ""
            )?.id ?: toolList.findById<ToolItem>(
                    (try {
                        "imgly_tool_trim"
                    } catch (e: NoClassDefFoundError) {
                        null
                    }) ?: ""
            )?.id
            ?: (try {
                "imgly_tool_composition"
            } catch (e: NoClassDefFoundError) {
                null
            }) ?: (try {
                "imgly_tool_trim"
            } catch (e: NoClassDefFoundError) {
                null
            })
        } else {
            // Without the composition feature, only the trim tool id is offered.
            try {
                "imgly_tool_trim"
            } catch (e: NoClassDefFoundError) {
                null
            }
        }
    }
}
