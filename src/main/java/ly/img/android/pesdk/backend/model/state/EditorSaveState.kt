package ly.img.android.pesdk.backend.model.state

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.os.Parcel
import androidx.core.content.ContextCompat
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation
import java.io.File

/** The export: its output and whether one is running. */
class EditorSaveState(parcel: Parcel? = null) : ImglySettings(parcel) {
    @Volatile
    var isInExportMode = false
        private set

    private var outputUri: Uri? = null

    /** Whether an edit settings model, one that the main menu keeps in its history, has non-default values. */
    fun hasOperations(includeUiConfigs: Boolean) = synchronized(stateHandler.models) {
        stateHandler.models.values.any {
            (includeUiConfigs || it.javaClass in EDIT_SETTINGS) && it.hasNonDefaults()
        }
    }

    /**
     * Picks the output: SaveSettings' uri, else a new file in the shared Pictures folder, which
     * needs WRITE_EXTERNAL_STORAGE; without it [onPermissionDenied] runs.
     */
    fun prepareOutputUri(context: Context, onPermissionDenied: () -> Unit, onPermissionAllowed: () -> Unit) {
        isInExportMode = true
        outputUri = getStateModel(SaveSettings::class).outputUri
        if (outputUri == null) {
            val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                isInExportMode = false
                onPermissionDenied()
                return
            }
            val folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            folder.mkdirs()
            val type = if (getStateModel(LoadState::class).sourceType == LoadState.SourceType.VIDEO) "mp4" else "jpg"
            outputUri = Uri.fromFile(File(folder, "imgly_${System.currentTimeMillis()}.$type"))
        }
        onPermissionAllowed()
    }

    /** Renders the source into the output, then calls back with the StateHandler, the source and the output. */
    fun saveResult(context: Context, onResult: (StateHandler, Uri?, Uri?) -> Unit) {
        val source = getStateModel(LoadSettings::class).source
        RoxSaveOperation.render(context, source!!, outputUri!!)
        isInExportMode = false
        onResult(stateHandler, source, outputUri)
    }
}
