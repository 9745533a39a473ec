/*
 * Shows a dimmed full-screen overlay holding a white, vertically stacked box: an optional title
 * and message, then a confirm button and an optional cancel button. show fills the box and adds
 * the overlay to the given root. A button click, or the static back handler, goes through answer.
 * answer takes the overlay out of its parent, then passes true for confirm or false for cancel to
 * the listener set by setListener.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import ly.img.android.pesdk.ui.R

/**
 * A popup over the editor that asks yes or no; the listener gets the answer and the popup closes.
 */
open class ConfirmPopupView(context: Context) : FrameLayout(context) {
    private var listener: (Boolean) -> Unit = {}
    private val box = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.WHITE)
        setPadding(48, 48, 48, 48)
    }

    init {
        // Alpha 0x99 is 153 of 255, which puts roughly 60 percent black over the editor.
        setBackgroundColor(Color.argb(0x99, 0, 0, 0))
        // A clickable view consumes touches, so taps on the dimmed area do not reach the views
        // beneath it.
        isClickable = true
        addView(box, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    open fun setListener(listener: (Boolean) -> Unit): ConfirmPopupView = apply { this.listener = listener }

    /** Shows the popup on [rootView]; a null [cancel] shows no second button. */
    fun show(
        rootView: View,
        title: String? = null,
        message: String? = null,
        confirm: String? = context.getString(R.string.pesdk_common_button_yes),
        cancel: String? = context.getString(R.string.pesdk_common_button_no)
    ) {
        listOfNotNull(title, message).forEach { text ->
            box.addView(TextView(context).apply { setText(text); setTextColor(Color.BLACK) })
        }
        listOf(confirm to true, cancel to false).forEach { (text, answer) ->
            if (text != null) {
                box.addView(Button(context).apply { setText(text); setOnClickListener { answer(answer) } })
            }
        }
        (rootView as ViewGroup).addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    /**
     * The popup is removed first, so a listener that opens another popup or finishes the activity
     * no longer finds this one in the tree.
     */
    private fun answer(isPositive: Boolean) {
        (parent as? ViewGroup)?.removeView(this)
        listener(isPositive)
    }

    companion object {
        /** Closes an open popup as a no; returns whether there was one. */
        @JvmStatic
        fun onBackPressed(rootView: View): Boolean {
            val group = rootView as? ViewGroup ?: return false
            // Walks the root's direct children from last to first, so the most recently added
            // popup is the one answered.
            val popup = (group.childCount - 1 downTo 0).map(group::getChildAt).firstOrNull { it is ConfirmPopupView }
            (popup as? ConfirmPopupView)?.answer(false)
            return popup != null
        }
    }
}
