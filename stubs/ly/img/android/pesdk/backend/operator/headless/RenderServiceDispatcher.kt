// Stand-in for the background render service: with a result broadcast action it renders through the
// renderer stand-in and sends the result as that broadcast; without one it does nothing.
package ly.img.android.pesdk.backend.operator.headless

import android.app.Activity
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

object RenderServiceDispatcher {
    @JvmStatic
    fun startExport(activity: Activity, stateHandler: StateHandler, action: String?, permission: String?) {
        if (action == null) {
            return
        }
        val context = activity.applicationContext
        stateHandler.trigger("EditorSaveState.EXPORT_START_IN_BACKGROUND")
        stateHandler[EditorSaveState::class].saveResult(context) { handler, input, output ->
            val result = EditorSDKResult.Builder(EditorSDKResult.Status.EXPORT_DONE)
            result.product = handler.product
            result.sourceUri = input
            result.resultUri = output
            result.settingsList = handler.createSettingsListDump()
            context.sendBroadcast(result.intent.setAction(action), permission)
        }
    }
}
