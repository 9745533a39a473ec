/*
 * Robolectric tests of leaving the editor. With no changes, closing by the close button or by back
 * must finish at once with a canceled result that carries the source, product and settings. After
 * a change, a confirm popup must ask first unless the main menu config turns that off. A result
 * broadcast action must replace the activity result. Back inside a tool must return to the main
 * menu, undoing the tool's change only when the tool is cancelable.
 */
package ly.img.android.pesdk.ui

import android.app.Activity
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.state.BackgroundRemovalSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.EditorTestSupport.idle
import ly.img.android.pesdk.ui.EditorTestSupport.launch
import ly.img.android.pesdk.ui.EditorTestSupport.photo
import ly.img.android.pesdk.ui.EditorTestSupport.popup
import ly.img.android.pesdk.ui.EditorTestSupport.popupButton
import ly.img.android.pesdk.ui.EditorTestSupport.settings
import ly.img.android.pesdk.ui.EditorTestSupport.tap
import ly.img.android.pesdk.ui.EditorTestSupport.texts
import ly.img.android.pesdk.ui.EditorTestSupport.video
import ly.img.android.pesdk.ui.model.data.PanelData
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.model.state.UiState
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.StandInToolPanel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CloseTest {
    /**
     * Reports TrimSettings as its history settings; the back test changes the mute flag of those
     * settings while this tool is open.
     */
    open class MuteTool(stateHandler: StateHandler) : StandInToolPanel(stateHandler) {
        override fun getHistorySettings() = arrayOf<Class<*>>(TrimSettings::class.java)
    }

    /**
     * The same tool, but not cancelable; with it, back is expected to keep the change.
     */
    class KeptMuteTool(stateHandler: StateHandler) : MuteTool(stateHandler) {
        override fun isCancelable() = false
    }

    @Test
    fun closingUnchangedFinishesAtOnceWithACanceledResult() {
        val source = photo()
        // Each pass launches a fresh editor, so the two ways of closing share no state.
        for (close in listOf<(Activity) -> Unit>({ it.tap("Close") }, { it.onBackPressed() })) {
            val editor = launch(settings(source)).get()
            close(editor)
            assertTrue(editor.isFinishing)
            assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).resultCode)
            val result = EditorSDKResult(shadowOf(editor).resultIntent)
            assertEquals(EditorSDKResult.Status.CANCELED, result.status)
            assertEquals(IMGLYProduct.PESDK, result.product)
            assertEquals(source, result.sourceUri)
            assertNotNull(result.settingsList)
        }
    }

    @Test
    fun closingAfterAChangeAsksFirst() {
        val editor = launch(settings(photo())).get()
        // Switching background removal on counts as a change, so closing must ask first.
        editor.stateHandler[BackgroundRemovalSettings::class].removeBackground = true
        editor.tap("Close")
        assertEquals(listOf("Close the photo editor and discard your changes?", "Yes", "No"), texts(editor.popup()))
        // Button 1 is No, since the popup adds the confirm button first; the editor must stay
        // open.
        editor.popupButton(1).performClick()
        assertNull(editor.popup())
        assertFalse(editor.isFinishing)

        editor.tap("Close")
        // Back while the popup is open must remove it and leave the editor open.
        editor.onBackPressed()
        assertNull(editor.popup())
        assertFalse(editor.isFinishing)

        editor.tap("Close")
        editor.popupButton(0).performClick()
        assertTrue(editor.isFinishing)

        // A video editor, with a 5000 ms video and a change to its trim settings, must word the
        // question for video.
        val video = launch(settings(video(5000), IMGLYProduct.VESDK)).get()
        video.stateHandler[TrimSettings::class].isMuted = true
        video.tap("Close")
        assertEquals("Close the video editor and discard your changes?", texts(video.popup())[0])

        // With showConfirmCloseDialog off, the same change closes the editor without a popup.
        val unasked = settings(photo()).apply { this[UiConfigMainMenu::class].showConfirmCloseDialog = false }
        val quiet = launch(unasked).get()
        quiet.stateHandler[BackgroundRemovalSettings::class].removeBackground = true
        quiet.tap("Close")
        assertTrue(quiet.isFinishing)
    }

    @Test
    fun aResultBroadcastActionSendsTheResultAsBroadcast() {
        val editor = launch(settings(photo())) { it.setResultBroadcast("host.EDITOR_RESULT", "host.RECEIVE") }.get()
        editor.tap("Close")
        // single fails unless exactly one broadcast was sent.
        val broadcast = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.single()
        assertEquals("host.EDITOR_RESULT", broadcast.action)
        assertEquals(EditorSDKResult.Status.CANCELED, EditorSDKResult(broadcast).status)
        // With a broadcast set, no result intent is put on the activity.
        assertNull(shadowOf(editor).resultIntent)
    }

    @Test
    fun backCancelsACancelableToolAndAcceptsAnother() {
        // Registers two panel ids so openMainTool can open these test tools.
        UiState.addPanel(PanelData("test_mute", MuteTool::class.java))
        UiState.addPanel(PanelData("test_kept_mute", KeptMuteTool::class.java))
        val editor = launch(settings(video(5000), IMGLYProduct.VESDK)).get()
        val trim = editor.stateHandler[TrimSettings::class]
        val menuState = editor.stateHandler[UiStateMenu::class]
        for ((tool, kept) in listOf("test_mute" to false, "test_kept_mute" to true)) {
            menuState.openMainTool(tool)
            idle()
            // The mute flag changes after the tool has opened, so it is that tool's change to keep
            // or revert.
            trim.isMuted = true
            editor.onBackPressed()
            idle()
            assertEquals("imgly_tool_mainmenu", menuState.currentPanelData.id)
            assertEquals(kept, trim.isMuted)
        }
    }
}
