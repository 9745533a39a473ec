/*
 * Drives the quick-option row of a launched editor by clicking its buttons, which are looked up by
 * drawable id. Each test checks that a toggle changes the state model behind it and the button's
 * activated flag: background removal with undo and redo for photos, and mute and play for videos.
 * It also checks that on and off differ in alpha and how the buttons are placed across the row.
 * The last test checks that the row hides while a tool panel is open.
 */
package ly.img.android.pesdk.ui

import android.view.View
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.model.state.BackgroundRemovalSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.ui.EditorTestSupport.idle
import ly.img.android.pesdk.ui.EditorTestSupport.launch
import ly.img.android.pesdk.ui.EditorTestSupport.photo
import ly.img.android.pesdk.ui.EditorTestSupport.quickOption
import ly.img.android.pesdk.ui.EditorTestSupport.settings
import ly.img.android.pesdk.ui.EditorTestSupport.tap
import ly.img.android.pesdk.ui.EditorTestSupport.video
import ly.img.android.pesdk.ui.activity.EditorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QuickOptionsTest {
    /**
     * Clicks the option, then idles so that the state change and the button refresh are done
     * before the caller asserts. The !! makes a missing option fail the test at once.
     */
    private fun EditorActivity.tapOption(icon: Int) = quickOption(icon)!!.performClick().also { idle() }

    /**
     * A button counts as on when it is activated; the state model is asserted separately.
     */
    private fun EditorActivity.isOn(icon: Int) = quickOption(icon)!!.isActivated

    @Test
    fun backgroundRemovalTogglesAndUndoRedoFollow() {
        val editor = launch(settings(photo())).get()
        val removal = editor.stateHandler[BackgroundRemovalSettings::class]
        assertFalse(editor.isOn(R.drawable.imgly_icon_bgremoval))
        // Undo starts off because no history step exists yet.
        assertFalse(editor.isOn(R.drawable.imgly_icon_undo))

        // Turning removal on records a step, which enables undo.
        editor.tapOption(R.drawable.imgly_icon_bgremoval)
        assertTrue(removal.removeBackground)
        assertTrue(editor.isOn(R.drawable.imgly_icon_bgremoval))
        assertTrue(editor.isOn(R.drawable.imgly_icon_undo))

        // Undo reverts the removal and turns its button off, and redo becomes available.
        editor.tapOption(R.drawable.imgly_icon_undo)
        assertFalse(removal.removeBackground)
        assertFalse(editor.isOn(R.drawable.imgly_icon_bgremoval))
        assertFalse(editor.isOn(R.drawable.imgly_icon_undo))
        assertTrue(editor.isOn(R.drawable.imgly_icon_redo))

        editor.tapOption(R.drawable.imgly_icon_redo)
        assertTrue(removal.removeBackground)
        // After redo there is nothing left to redo, so the redo button is off again while removal
        // is back on.
        assertFalse(editor.isOn(R.drawable.imgly_icon_redo))

        // Firing the support event again must not reset the toggle: removal stays on.
        editor.stateHandler.trigger("BackgroundRemovalState.IS_SUPPORTED")
        idle()
        assertTrue(editor.isOn(R.drawable.imgly_icon_bgremoval))
    }

    @Test
    fun onAndOffLookDifferent() {
        val editor = launch(settings(photo())).get()
        val offAlpha = editor.quickOption(R.drawable.imgly_icon_bgremoval)!!.alpha
        editor.tapOption(R.drawable.imgly_icon_bgremoval)
        // Only a difference in alpha is required, not any particular value.
        assertNotEquals(offAlpha, editor.quickOption(R.drawable.imgly_icon_bgremoval)!!.alpha)
    }

    @Test
    fun theGroupsAreSpacedAcrossTheRow() {
        val editor = launch(settings(photo())).get()
        val row = editor.findViewById<View>(R.id.quickOptionList)!!
        // Undo must start right of removal's right edge, so the groups are apart. Redo must end
        // within a tenth of the row width of the row's right edge, e.g. within 100 px of a 1000 px
        // row.
        assertTrue(editor.quickOption(R.drawable.imgly_icon_undo)!!.left > editor.quickOption(R.drawable.imgly_icon_bgremoval)!!.right)
        assertTrue(row.width - editor.quickOption(R.drawable.imgly_icon_redo)!!.right < row.width / 10)
    }

    @Test
    fun videoMuteAndPlayToggleAndBackgroundRemovalStaysHidden() {
        // For a video, the background removal option must be absent altogether, not just shown as
        // off.
        val editor = launch(settings(video(5000), IMGLYProduct.VESDK)).get()
        assertNull(editor.quickOption(R.drawable.imgly_icon_bgremoval))

        editor.tapOption(R.drawable.imgly_icon_mute_unmute)
        assertTrue(editor.stateHandler[TrimSettings::class].isMuted)
        assertTrue(editor.isOn(R.drawable.imgly_icon_mute_unmute))
        editor.tapOption(R.drawable.imgly_icon_mute_unmute)
        assertFalse(editor.stateHandler[TrimSettings::class].isMuted)

        editor.tapOption(R.drawable.imgly_icon_play_pause_option)
        assertTrue(editor.stateHandler[VideoState::class].isPlaying)
        assertTrue(editor.isOn(R.drawable.imgly_icon_play_pause_option))
        editor.tapOption(R.drawable.imgly_icon_play_pause_option)
        assertFalse(editor.stateHandler[VideoState::class].isPlaying)
        assertFalse(editor.isOn(R.drawable.imgly_icon_play_pause_option))
    }

    @Test
    fun quickOptionsHideWhileAnotherToolIsOpen() {
        val editor = launch(settings(photo())).get()
        val row = editor.findViewById<View>(R.id.quickOptionList)!!
        // Opening the Focus tool by its label must make the row INVISIBLE rather than GONE, and
        // Accept must show it again.
        editor.tap("Focus")
        assertEquals(View.INVISIBLE, row.visibility)
        editor.tap("Accept")
        assertEquals(View.VISIBLE, row.visibility)
    }
}
