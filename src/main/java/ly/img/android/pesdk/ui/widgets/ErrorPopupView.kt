package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.view.View
import ly.img.android.pesdk.ui.R

/** A popup that tells of an error; its one button answers yes. */
class ErrorPopupView(context: Context) : ConfirmPopupView(context) {
    override fun setListener(listener: (Boolean) -> Unit) = apply { super.setListener(listener) }

    fun show(title: String, message: String, rootView: View) =
        show(rootView, title, message, context.getString(R.string.pesdk_common_button_ok), null)
}
