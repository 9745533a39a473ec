/*
 * Robolectric tests of what the editor does right after loading its source. A missing file or a
 * file that is not an image must show an error popup, and its OK must finish with a canceled
 * result. A video below the minimal length shows that minimum unless clips can be added. Forced
 * trim or an over-long video opens the composition tool, or the trim tool when the menu lists it.
 * Forced crop or an unmatched aspect opens transform, forced tools open in turn before the initial
 * tool, and a one-tool menu opens only that tool.
 */
package ly.img.android.pesdk.ui

import android.app.Activity
import android.net.Uri
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.EditorTestSupport.launch
import ly.img.android.pesdk.ui.EditorTestSupport.photo
import ly.img.android.pesdk.ui.EditorTestSupport.popup
import ly.img.android.pesdk.ui.EditorTestSupport.popupButton
import ly.img.android.pesdk.ui.EditorTestSupport.settings
import ly.img.android.pesdk.ui.EditorTestSupport.tap
import ly.img.android.pesdk.ui.EditorTestSupport.texts
import ly.img.android.pesdk.ui.EditorTestSupport.video
import ly.img.android.pesdk.ui.model.state.UiConfigAspect
import ly.img.android.pesdk.ui.model.state.UiConfigComposition
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.item.ToolItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LoadingTest {
    /**
     * Launches the editor and returns the id of the panel shown once the editor is idle.
     */
    private fun openTool(list: SettingsList) = launch(list).get().stateHandler[UiStateMenu::class].currentPanelData.id

    /**
     * Converts seconds to milliseconds, which the video helper takes.
     */
    private fun video(seconds: Long, configure: TrimSettings.() -> Unit) =
        settings(video(seconds * 1000), IMGLYProduct.VESDK).apply { this[TrimSettings::class].configure() }

    @Test
    fun aSourceThatIsNoPhotoOrVideoShowsAnErrorAndOkCancels() {
        val text = File(RuntimeEnvironment.getApplication().cacheDir, "notes.txt").apply { writeText("no picture") }
        // A path that does not exist and a file holding plain text must both fail in the same way.
        for (source in listOf(Uri.fromFile(File("/missing.png")), Uri.fromFile(text))) {
            val editor = launch(settings(source)).get()
            assertEquals(listOf("Something went wrong", "The file could not be opened.", "OK"), texts(editor.popup()))
            editor.popupButton(0).performClick()
            assertTrue(editor.isFinishing)
            assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).resultCode)
        }
    }

    @Test
    fun aTooShortVideoShowsTheMinimumUnlessClipsCanBeAdded() {
        val tooShort = video(1) { minimalVideoLengthInNanoseconds = TimeUnit.SECONDS.toNanos(2) }
        tooShort[UiConfigComposition::class].allowAddVideoClips = false
        val editor = launch(tooShort).get()
        // A 1 s video against a 2 s minimum; 2 s written in m:ss form reads 0:02.
        assertEquals("The video has to be at least 0:02 long.", texts(editor.popup())[1])
        editor.popupButton(0).performClick()
        assertTrue(editor.isFinishing)

        // The same short video without turning clip adding off must show no popup.
        assertNull(launch(video(1) { minimalVideoLengthInNanoseconds = TimeUnit.SECONDS.toNanos(2) }).get().popup())
    }

    @Test
    fun theCompositionOrTrimToolOpensFirstWhenForcedOrTheVideoIsTooLong() {
        assertEquals("imgly_tool_composition", openTool(video(5) { forceTrimMode = TrimSettings.ForceTrim.ALWAYS }))
        val sixtySeconds = TimeUnit.SECONDS.toNanos(60)
        // 90 s exceeds the 60 s maximum, so the composition tool opens; 45 s stays under it and
        // the main menu opens.
        assertEquals("imgly_tool_composition", openTool(video(90) { maximumVideoLengthInNanoseconds = sixtySeconds }))
        assertEquals("imgly_tool_mainmenu", openTool(video(45) { maximumVideoLengthInNanoseconds = sixtySeconds }))

        val trimMenu = video(90) { maximumVideoLengthInNanoseconds = sixtySeconds }
        val menu = trimMenu[UiConfigMainMenu::class]
        // The menu becomes the trim tool plus the previous list's last item; with trim in the
        // menu, the too-long video must open trim.
        menu.setToolList(ToolItem("imgly_tool_trim", ly.img.android.pesdk.ui.video_trim.R.string.vesdk_video_trim_title_name, ImageSource.create(R.drawable.imgly_icon_tool_trim)), menu.toolList.last())
        assertEquals("imgly_tool_trim", openTool(trimMenu))
    }

    @Test
    fun theTransformToolOpensWhenAlwaysShownOrTheCropIsUnmatched() {
        val always = settings(photo()).apply { this[UiConfigAspect::class].forceCropMode = UiConfigAspect.ForceCrop.SHOW_TOOL_ALWAYS }
        assertEquals("imgly_tool_transform", openTool(always))
        // 64 by 48 is about 1.333, not the forced 1.0, so the crop tool must open; 64.0 / 48
        // matches and does not.
        val square = settings(photo(64, 48)).apply { this[TransformSettings::class].forceCropAspect = 1.0 }
        assertEquals("imgly_tool_transform", openTool(square))
        val matching = settings(photo(64, 48)).apply { this[TransformSettings::class].forceCropAspect = 64.0 / 48 }
        assertEquals("imgly_tool_mainmenu", openTool(matching))
    }

    @Test
    fun forcedToolsOpenOneAfterTheOtherThenTheInitialTool() {
        val list = video(5) { forceTrimMode = TrimSettings.ForceTrim.ALWAYS }.apply {
            this[UiConfigAspect::class].forceCropMode = UiConfigAspect.ForceCrop.SHOW_TOOL_ALWAYS
            this[UiConfigMainMenu::class].setInitialTool("imgly_tool_filter")
        }
        val editor = launch(list).get()
        val menuState = editor.stateHandler[UiStateMenu::class]
        assertEquals("imgly_tool_composition", menuState.currentPanelData.id)
        // Each accept moves on to the next forced tool: composition, then transform, then the
        // initial filter tool, then the main menu.
        editor.tap("Accept")
        assertEquals("imgly_tool_transform", menuState.currentPanelData.id)
        editor.tap("Accept")
        assertEquals("imgly_tool_filter", menuState.currentPanelData.id)
        editor.tap("Accept")
        assertEquals("imgly_tool_mainmenu", menuState.currentPanelData.id)
    }

    @Test
    fun singleToolModeOpensNoForcedTool() {
        val list = video(5) { forceTrimMode = TrimSettings.ForceTrim.ALWAYS }
        // Keeping only the filter tool makes a one-tool menu, in which the forced trim is skipped.
        list[UiConfigMainMenu::class].setToolList(list[UiConfigMainMenu::class].toolList.filter { it.id == "imgly_tool_filter" })
        assertEquals("imgly_tool_filter", openTool(list))
    }
}
