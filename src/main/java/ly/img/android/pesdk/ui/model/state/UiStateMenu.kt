package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.util.Log
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.data.PanelData
import ly.img.android.pesdk.ui.panels.AbstractToolPanel
import ly.img.android.pesdk.ui.panels.MenuToolPanel

/**
 * The stack of open tools. Its ground is the main menu, or the single tool in single tool mode.
 */
class UiStateMenu(parcel: Parcel? = null) : ImglySettings(parcel) {
    /** The tool of single tool mode, or null. */
    var singleToolId: String? by value<String?>(null)

    val groundToolId: String
        get() = singleToolId ?: MenuToolPanel.TOOL_ID

    private val stack = ArrayList<Pair<PanelData, AbstractToolPanel>>()

    /** The open panels, ground first. */
    val toolStack: List<AbstractToolPanel>
        get() {
            top()
            return stack.map { it.second }
        }

    val currentTool: AbstractToolPanel
        get() = top().second

    val currentPanelData: PanelData
        get() = top().first

    private fun top() = stack.lastOrNull() ?: push(groundToolId)!!

    private fun push(id: String): Pair<PanelData, AbstractToolPanel>? {
        val panelData = UiState.getPanelData(id) ?: return null.also { Log.w("IMG.LY", "Tool $id is not registered") }
        val panel = panelData.panelClass.getConstructor(StateHandler::class.java).newInstance(stateHandler)
        return Pair(panelData, panel).also { stack.add(it) }
    }

    /** Opens a tool of the main menu: tools above the ground are accepted and left first. */
    fun openMainTool(id: String) {
        if (currentPanelData.id == id) {
            return
        }
        while (stack.size > 1) {
            leave(false)
        }
        if (push(id) != null) {
            trigger("UiStateMenu.TOOL_STACK_CHANGED")
        }
    }

    /** Leaves the current tool, reverting its changes with [revert]; the ground is never left. */
    fun goBackwards(revert: Boolean) {
        if (stack.size > 1) {
            leave(revert)
        }
    }

    private fun leave(revert: Boolean) {
        val panel = stack.removeAt(stack.size - 1).second
        panel.leaveHistory(revert)
        trigger("UiStateMenu.TOOL_STACK_CHANGED")
        if (stack.size == 1) {
            trigger("UiStateMenu.ENTER_GROUND")
        }
        trigger("UiStateMenu.LEAVE_TOOL")
    }

    fun notifyAcceptClicked() = trigger("UiStateMenu.ACCEPT_CLICKED")

    fun notifyCancelClicked() = trigger("UiStateMenu.CANCEL_CLICKED")

    fun notifyCloseClicked() = trigger("UiStateMenu.CLOSE_CLICKED")

    fun notifySaveClicked() = trigger("UiStateMenu.SAVE_CLICKED")
}
