/*
 * Runs the editor's Save flow end to end. Each test launches an editor, taps Save, waits for the
 * worker and reads the result from the finishing activity or from a broadcast. The tests cover the
 * output modes: no export without edits, export after an edit or with EXPORT_ALWAYS, and settings
 * list only. They also cover the storage write permission when no output URI is set, the
 * notification permission request that comes before export, and the dialog for a video below the
 * minimal length. The last two tests cover a background export through a result broadcast and the
 * pairing of low-priority encoding and the smart sticker provider with resume and pause.
 */
package ly.img.android.pesdk.ui

import android.Manifest
import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.constant.OutputMode
import ly.img.android.pesdk.backend.model.state.BackgroundRemovalSettings
import ly.img.android.pesdk.backend.model.state.SaveSettings
import ly.img.android.pesdk.backend.model.state.SmartStickerConfig
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation
import ly.img.android.pesdk.ui.EditorTestSupport.awaitWorker
import ly.img.android.pesdk.ui.EditorTestSupport.launch
import ly.img.android.pesdk.ui.EditorTestSupport.photo
import ly.img.android.pesdk.ui.EditorTestSupport.popup
import ly.img.android.pesdk.ui.EditorTestSupport.popupButton
import ly.img.android.pesdk.ui.EditorTestSupport.settings
import ly.img.android.pesdk.ui.EditorTestSupport.tap
import ly.img.android.pesdk.ui.EditorTestSupport.texts
import ly.img.android.pesdk.ui.EditorTestSupport.video
import ly.img.android.pesdk.ui.activity.EditorActivity
import ly.img.android.pesdk.ui.model.state.UiConfigComposition
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SaveTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The output file lives in the app's cache directory. Tests check whether it exists to tell
     * whether an export wrote anything.
     */
    private val output get() = File(app.cacheDir, "output.png")

    /**
     * Grants the permissions on the Robolectric shadow of the application, so permission checks
     * made by the editor see them as granted.
     */
    private fun grant(vararg permissions: String) = shadowOf(app).grantPermissions(*permissions)

    /**
     * Photo settings with an output URI and background removal switched on, so the editor has an
     * edit to export. configure runs last and may override either value.
     */
    private fun edited(configure: SettingsList.() -> Unit = {}) = settings(photo()).apply {
        this[SaveSettings::class].outputUri = Uri.fromFile(output)
        this[BackgroundRemovalSettings::class].removeBackground = true
        configure()
    }

    /**
     * Taps Save, waits for the worker, requires the activity to be finishing and wraps its result
     * intent. It suits only flows that end the activity with a result.
     */
    private fun save(editor: EditorActivity): EditorSDKResult {
        editor.tap("Save")
        awaitWorker()
        assertTrue(editor.isFinishing)
        return EditorSDKResult(shadowOf(editor).resultIntent)
    }

    @Test
    fun withoutEditsTheSourceIsTheResult() {
        // The notification permission is granted up front so that Save goes straight on instead of
        // first requesting it.
        grant(Manifest.permission.POST_NOTIFICATIONS)
        val list = settings(photo()).apply { this[SaveSettings::class].outputUri = Uri.fromFile(output) }
        val editor = launch(list).get()
        val result = save(editor)
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        // Without edits and in the default output mode, the editor reports DONE_WITHOUT_EXPORT,
        // returns the source as the result and never creates the output file.
        assertEquals(EditorSDKResult.Status.DONE_WITHOUT_EXPORT, result.status)
        assertEquals(result.sourceUri, result.resultUri)
        assertFalse(output.exists())
    }

    @Test
    fun anEditOrExportAlwaysWritesTheOutput() {
        grant(Manifest.permission.POST_NOTIFICATIONS)
        val always = settings(photo()).apply {
            this[SaveSettings::class].outputUri = Uri.fromFile(output)
            this[SaveSettings::class].outputMode = OutputMode.EXPORT_ALWAYS
        }
        // An edit (background removal) and EXPORT_ALWAYS without an edit must both export. The
        // file is deleted first so that each pass proves its own write.
        for (list in listOf(edited(), always)) {
            output.delete()
            val editor = launch(list).get()
            val result = save(editor)
            assertEquals(EditorSDKResult.Status.EXPORT_DONE, result.status)
            assertEquals(Uri.fromFile(output), result.resultUri)
            // The output must match the source byte for byte, because RoxSaveOperation.render here
            // copies the source's bytes.
            assertArrayEquals(File(result.sourceUri!!.path!!).readBytes(), output.readBytes())
            // Both the start and the finish progress events of the export must have been triggered
            // on the state handler.
            assertTrue(editor.stateHandler.hasInitCall("ProgressState.EXPORT_START"))
            assertTrue(editor.stateHandler.hasInitCall("ProgressState.EXPORT_FINISH"))
        }
    }

    @Test
    fun settingsListOnlyWritesNothing() {
        // The settings include an edit, yet this mode must return a settings list and write no
        // file.
        val editor = launch(edited { this[SaveSettings::class].outputMode = OutputMode.EXPORT_ONLY_SETTINGS_LIST }).get()
        val result = save(editor)
        assertEquals(EditorSDKResult.Status.DONE_WITHOUT_EXPORT, result.status)
        assertNotNull(result.settingsList)
        assertFalse(output.exists())
    }

    @Test
    fun thePicturesFolderNeedsTheWritePermission() {
        grant(Manifest.permission.POST_NOTIFICATIONS)
        // The output URI is cleared, so the export needs the storage write permission that this
        // test grants only at the end.
        val list = edited { this[SaveSettings::class].outputUri = null }
        val editor = launch(list).get()
        editor.tap("Save")
        awaitWorker()
        // Without the permission, the first text of the popup is Permission needed. The
        // orientation must not be left locked while the popup shows.
        assertEquals("Permission needed", texts(editor.popup())[0])
        assertNotEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, editor.requestedOrientation)

        // A fresh editor is launched because the first one is still showing the popup. When the
        // system says a rationale should be shown, a toast with the rationale text is expected.
        val rationale = launch(list).get()
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true)
        rationale.tap("Save")
        awaitWorker()
        assertEquals("Saving needs the permission to write to storage.", ShadowToast.getTextOfLatestToast())

        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Once the permission is granted, the export finishes and the file at the result URI
        // exists.
        val result = save(launch(list).get())
        assertEquals(EditorSDKResult.Status.EXPORT_DONE, result.status)
        assertTrue(File(result.resultUri!!.path!!).exists())
    }

    @Test
    fun theNotificationPermissionIsAskedFirstAndExportGoesOnEitherWay() {
        // POST_NOTIFICATIONS is not granted here, so the first Save must request exactly that
        // permission.
        val editor = launch(edited()).get()
        editor.tap("Save")
        awaitWorker()
        val request = shadowOf(editor).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions)

        // A second Save while the request is pending must leave Still in export as the latest log
        // under the IMGLY tag.
        editor.tap("Save")
        awaitWorker()
        assertEquals("Still in export", ShadowLog.getLogsForTag("IMGLY").last().msg)

        // Answering the request with a denial must still let the export finish: the result is
        // EXPORT_DONE and the file is written.
        editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        awaitWorker()
        assertEquals(EditorSDKResult.Status.EXPORT_DONE, EditorSDKResult(shadowOf(editor).resultIntent).status)
        assertTrue(output.exists())
    }

    @Test
    fun aTooShortVideoOffersTheCompositionToolInsteadOfExporting() {
        val list = settings(video(1000), IMGLYProduct.VESDK).apply {
            // The minimum is set to two seconds and the clip is shorter, so Save shows a dialog
            // instead of exporting.
            this[TrimSettings::class].minimalVideoLengthInNanoseconds = TimeUnit.SECONDS.toNanos(2)
        }
        val editor = launch(list).get()
        editor.tap("Save")
        awaitWorker()
        // The second text of the popup asks to add clips. Its first button must open the
        // composition tool and leave the editor open.
        assertEquals("The video has to be at least 0:02 long. Add more clips?", texts(editor.popup())[1])
        editor.popupButton(0).performClick()
        assertEquals("imgly_tool_composition", editor.stateHandler[UiStateMenu::class].currentPanelData.id)
        assertFalse(editor.isFinishing)

        // With adding clips disallowed, the message must drop the question. Its first button must
        // still leave the editor open.
        val noClips = launch(list).get().apply { stateHandler[UiConfigComposition::class].allowAddVideoClips = false }
        noClips.tap("Save")
        awaitWorker()
        assertEquals("The video has to be at least 0:02 long.", texts(noClips.popup())[1])
        noClips.popupButton(0).performClick()
        assertFalse(noClips.isFinishing)
    }

    @Test
    fun aResultBroadcastExportsInTheBackground() {
        grant(Manifest.permission.POST_NOTIFICATIONS)
        // The launch callback sets a result broadcast action, so the result must arrive as that
        // broadcast and no activity result is set.
        val editor = launch(edited()) { it.setResultBroadcast("host.EDITOR_RESULT") }.get()
        editor.tap("Save")
        awaitWorker()
        assertTrue(editor.isFinishing)
        assertNull(shadowOf(editor).resultIntent)
        // single fails unless exactly one broadcast with the action was sent.
        val result = EditorSDKResult(shadowOf(app).broadcastIntents.single { it.action == "host.EDITOR_RESULT" })
        assertEquals(EditorSDKResult.Status.EXPORT_DONE, result.status)
        assertEquals(Uri.fromFile(output), result.resultUri)
        assertTrue(output.exists())
    }

    @Test
    fun resumeAndPauseStartAndStopTheProviderAndEncodingInPairs() {
        // The counter lives in an object that every test in the process shares, so the test
        // compares against its value before launch, not against zero.
        val before = RoxSaveOperation.lowPriorityEncodings.get()
        val controller = launch(settings(photo()))
        val provider = controller.get().stateHandler[SmartStickerConfig::class].provider
        assertEquals(before + 1, RoxSaveOperation.lowPriorityEncodings.get())
        assertTrue(provider.isRunning)
        // Pausing must release the encoding and stop the provider once each, which brings the
        // counter back to its value before launch.
        controller.pause()
        assertEquals(before, RoxSaveOperation.lowPriorityEncodings.get())
        assertFalse(provider.isRunning)
    }
}
