/*
 * Wraps the editor's export URI error handling as a callback.
 */
package ly.img.android.pesdk.ui.activity

internal class ExportUriErrorAction(private val editor: EditorActivity) : () -> Unit {
    override fun invoke() {
        editor.exportUriError()
    }
}
