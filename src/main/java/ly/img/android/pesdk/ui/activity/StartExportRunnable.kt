/*
 * Starts an export on a sequenced worker thread through the editor's state handler.
 */
package ly.img.android.pesdk.ui.activity

import android.util.Log

import androidx.annotation.WorkerThread

import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.utils.ThreadUtils

class StartExportRunnable(tag: String, private val editor: EditorActivity) : ThreadUtils.SequencedThreadRunnable(tag) {

    @WorkerThread
    override fun run() {
        val stateHandler = editor.stateHandler
        val saveState = stateHandler[EditorSaveState::class]

        // An export that is already running is not started again; the request is only logged as an
        // error.
        if (saveState.isInExportMode) {
            Log.e("IMGLY", "Still in export")
        } else {
            editor.internalStartExport(stateHandler)
        }
    }
}
