/*
 * Continues an editor export after a permission request, passing on the save state and export flag
 * it was built with.
 */
package ly.img.android.pesdk.ui.activity

import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.ui.utils.PermissionRequest

class ExportPermissionResponse(private val editor: EditorActivity,
                               private val saveState: EditorSaveState,
                               private val needExport: Boolean) : PermissionRequest.Response {

    override fun permissionGranted() {
        // The flag is the one given at construction.
        editor.internalStartExport(saveState, needExport)
    }

    override fun permissionDenied() {
        // Denial takes the same path as a grant, so the export still starts.
        editor.internalStartExport(saveState, needExport)
    }

}
