package ly.img.android.pesdk.ui.activity

import kotlin.jvm.internal.Ref

import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.ui.utils.PermissionRequest

/**
 * Export starts whether or not the permission is granted.
 */
class ExportPermissionResponse(private val editor: EditorActivity,
                               private val saveState: EditorSaveState,
                               private val needExport: Ref.BooleanRef) : PermissionRequest.Response {

    override fun permissionGranted() {
        // The flag is read from the shared Ref when the callback fires, so changes made after
        // construction are seen.
        editor.internalStartExport(saveState, needExport.element)
    }

    override fun permissionDenied() {
        editor.internalStartExport(saveState, needExport.element)
    }

}
