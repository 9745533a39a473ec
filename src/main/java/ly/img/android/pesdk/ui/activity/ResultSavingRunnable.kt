/*
 * Builds the editor result on a worker thread after saving and lets the editor decide whether to
 * close. The status records whether an export happened, and the settings dump and URIs are
 * attached before onExportDone sees the result.
 */
package ly.img.android.pesdk.ui.activity

import android.net.Uri

import androidx.annotation.WorkerThread

import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.utils.ThreadUtils

class ResultSavingRunnable(tag: String, private val hasExported : Boolean, private val editor: EditorActivity, private val inputUri: Uri?, private val resultUri: Uri?) : ThreadUtils.SequencedThreadRunnable(tag) {

    @WorkerThread
    override fun run() {

        val result = EditorSDKResult.Builder(
                if (hasExported) EditorSDKResult.Status.EXPORT_DONE
                else EditorSDKResult.Status.DONE_WITHOUT_EXPORT)

        result.settingsList = editor.stateHandler.createSettingsListDump()
        result.sourceUri = inputUri
        result.resultUri = resultUri

        val closeEditorNow = editor.onExportDone(result.result)

        if (closeEditorNow) {
            editor.stateHandler[EditorShowState::class].finishNow()
        }

        // Export completion is always reported on the main thread; the result is set and the
        // activity finished only when onExportDone returned true.
        ThreadUtils.postToMainThread {

            editor.stateHandler[ProgressState::class].notifyExportFinish()

            if (closeEditorNow) {
                editor.setResult(result)
                editor.finish()
            }
        }
    }
}
