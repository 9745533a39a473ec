/*
 * Builds a vertical layout with a title bar above a container that fills the remaining height with
 * the open tools' panels. The bar holds a left button, a stretched title and a right button. While
 * attached to a window the view is registered with the activity's state handler, so tool-stack
 * events reach onToolStackChanged. That method attaches and detaches panels to match the stack and
 * relabels the bar. Both buttons check isAtGround on each click, so the same button closes or
 * cancels, saves or accepts, depending on the panel shown at that moment.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.MainThread
import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.activity.ImgLyActivity
import ly.img.android.pesdk.ui.model.state.UiState
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.AbstractToolPanel

/**
 * Shows the open tools' panels and a title bar with the current tool's title: close and save at
 * the ground tool, cancel and accept in any other.
 */
class EditorToolView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /**
     * The view can only be created inside an ImgLyActivity; any other context throws
     * ClassCastException here.
     */
    private val stateHandler = (context as ImgLyActivity).stateHandler
    private val menuState = stateHandler[UiStateMenu::class]
    private val closeButton = Button(context)
    private val titleView = TextView(context).apply { gravity = Gravity.CENTER }
    private val saveButton = Button(context)
    private val panelContainer = FrameLayout(context)
    private var attachedPanels = listOf<AbstractToolPanel>()

    init {
        orientation = VERTICAL
        addView(LinearLayout(context).apply {
            addView(closeButton)
            addView(titleView, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            addView(saveButton)
        })
        addView(panelContainer, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        closeButton.setOnClickListener {
            if (isAtGround()) menuState.notifyCloseClicked() else menuState.notifyCancelClicked()
        }
        saveButton.setOnClickListener {
            if (isAtGround()) menuState.notifySaveClicked() else menuState.notifyAcceptClicked()
        }
    }

    private fun isAtGround() = menuState.currentPanelData.id == menuState.groundToolId

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        stateHandler.registerSettingsEventListener(this)
        // Syncs at once, because stack changes made while the view was detached produced no call.
        onToolStackChanged()
    }

    override fun onDetachedFromWindow() {
        stateHandler.unregisterSettingsEventListener(this)
        // Clearing the list keeps a later onToolStackChanged from detaching these panels a second
        // time.
        attachedPanels.forEach { it.detach() }
        attachedPanels = listOf()
        super.onDetachedFromWindow()
    }

    /** Attaches the panels of the open tools, detaches the left ones and updates the title bar. */
    @MainThread
    @OnEvent("UiStateMenu.TOOL_STACK_CHANGED")
    fun onToolStackChanged() {
        val stack = menuState.toolStack
        // Panels that left the stack are detached before new ones attach; a panel still in the
        // stack is left as it is.
        attachedPanels.filter { it !in stack }.forEach { it.detach() }
        stack.filter { !it.isAttached }.forEach { it.attach(panelContainer) }
        attachedPanels = stack
        // A panel id without a title entry gives null, which leaves the title empty.
        titleView.text = UiState.getTitle(menuState.currentPanelData.id)?.let { context.getString(it.titleRes) }
        val ground = isAtGround()
        closeButton.setText(if (ground) R.string.pesdk_common_button_close else R.string.pesdk_common_button_cancel)
        saveButton.setText(if (ground) R.string.pesdk_common_button_save else R.string.pesdk_common_button_accept)
    }
}
