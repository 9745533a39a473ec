/*
 * Covers four behaviours of StateHandler. An EditorActivity subclass started through EditorBuilder
 * is wired up well enough to close, and a second time-out with the same owner and callback
 * replaces the pending one. Saving a history step after undo removes redo, and a settings dump
 * does not follow later changes.
 */
package ly.img.android.pesdk.ui

import ly.img.android.pesdk.backend.model.EventSetInterface
import ly.img.android.pesdk.backend.model.state.BackgroundRemovalSettings
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.EditorTestSupport.idle
import ly.img.android.pesdk.ui.EditorTestSupport.launch
import ly.img.android.pesdk.ui.EditorTestSupport.photo
import ly.img.android.pesdk.ui.EditorTestSupport.settings
import ly.img.android.pesdk.ui.EditorTestSupport.tap
import ly.img.android.pesdk.ui.activity.EditorActivity
import ly.img.android.pesdk.ui.activity.EditorBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StateHandlerTest {
    /**
     * An empty subclass is enough, because the test only needs a class other than EditorActivity
     * itself.
     */
    class CustomEditorActivity : EditorActivity()

    /**
     * Builds a StateHandler directly from the application and photo settings, with no activity,
     * for tests that only touch state models.
     */
    private fun stateHandler() = StateHandler(RuntimeEnvironment.getApplication(), settings(photo()))

    @Test
    fun aCustomEditorSubclassIsWiredThroughItsSuperclassAccessor() {
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        EditorBuilder(host, CustomEditorActivity::class.java).setSettingsList(settings(photo())).startActivityForResult(host, 1)
        /**
         * The editor is launched with the exact intent that EditorBuilder started from the host,
         * so the subclass gets the extras built for it.
         */
        val intent = shadowOf(host).nextStartedActivityForResult.intent
        val editor = Robolectric.buildActivity(CustomEditorActivity::class.java, intent).setup().get()
        idle()
        /**
         * Close must finish the editor, which shows that the subclass reached its state handler
         * through the superclass.
         */
        editor.tap("Close")
        assertTrue(editor.isFinishing)
    }

    @Test
    fun aNewerTimeOutReplacesThePendingOne() {
        val handler = stateHandler()
        var calls = 0
        val callback = EventSetInterface.TimeOutCallback { _, _ -> calls++ }
        // Two requests of 30 with the same owner and callback, then idle(100), which is past both.
        // A single call means the second request replaced the first.
        handler.setTimeOut(30, this, callback)
        handler.setTimeOut(30, this, callback)
        idle(100)
        assertEquals(1, calls)
    }

    @Test
    fun aSaveAfterUndoDropsTheRedoSteps() {
        val handler = stateHandler()
        val history = handler[HistoryState::class]
        val settings = arrayOf<Class<*>>(BackgroundRemovalSettings::class.java)
        // The initial state, with removal off, is recorded as the base step for 0.
        history.saveInitial(0, settings)
        handler[BackgroundRemovalSettings::class].removeBackground = true
        history.save(0, settings)
        // Undo goes back to the initial step. Saving from there must discard the redo step and
        // keep removal off.
        history.undo(0)
        assertTrue(history.hasRedoState(0))
        history.save(0, settings)
        assertFalse(history.hasRedoState(0))
        assertFalse(handler[BackgroundRemovalSettings::class].removeBackground)
    }

    @Test
    fun theSettingsDumpIsACopy() {
        val editor = launch(settings(photo())).get()
        val removal = editor.stateHandler[BackgroundRemovalSettings::class]
        // The dump is taken before the change and must not reflect it afterwards.
        val dump = editor.stateHandler.createSettingsListDump()
        removal.removeBackground = true
        assertFalse(dump[BackgroundRemovalSettings::class].removeBackground)
    }
}
