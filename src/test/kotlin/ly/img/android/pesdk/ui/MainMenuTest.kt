/*
 * Robolectric tests of the main menu. The photo editor must list its ten tools, show the Editor
 * title and turn unused quick options into spaces. The video editor must start its list with
 * composition and audio and leave out trim. A host's tool list is shown as given, and a list of
 * one tool makes that tool the ground tool. Opening a tool by tapping its label, then leaving by
 * accept, cancel or back, must return to the menu and clear the selected layer. Creating a
 * settings list must fill its asset lists.
 */
package ly.img.android.pesdk.ui

import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.EditorTestSupport.editorRoot
import ly.img.android.pesdk.ui.EditorTestSupport.launch
import ly.img.android.pesdk.ui.EditorTestSupport.photo
import ly.img.android.pesdk.ui.EditorTestSupport.settings
import ly.img.android.pesdk.ui.EditorTestSupport.tap
import ly.img.android.pesdk.ui.EditorTestSupport.title
import ly.img.android.pesdk.ui.EditorTestSupport.video
import ly.img.android.pesdk.ui.model.state.UiConfigAudio
import ly.img.android.pesdk.ui.model.state.UiConfigFilter
import ly.img.android.pesdk.ui.model.state.UiConfigFrame
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.model.state.UiConfigOverlay
import ly.img.android.pesdk.ui.model.state.UiConfigSticker
import ly.img.android.pesdk.ui.model.state.UiConfigText
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.FilterToolPanel
import ly.img.android.pesdk.ui.panels.MenuToolPanel
import ly.img.android.pesdk.ui.panels.item.SpaceItem
import ly.img.android.pesdk.ui.panels.item.ToolItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainMenuTest {
    /**
     * Launches the editor and returns it once it has idled.
     */
    private fun open(list: SettingsList) = launch(list).get()

    @Test
    fun photoEditorShowsThePhotoToolsAndQuickOptions() {
        val editor = open(settings(photo()))
        val menu = editor.stateHandler[UiConfigMainMenu::class]
        assertEquals(
            listOf("transform", "filter", "adjustment", "focus", "sticker_selection", "text", "text_design", "overlay", "frame", "brush")
                .map { "imgly_tool_$it" },
            menu.toolList.map { it.id })
        assertEquals("Editor", editor.title())
        // At start, the current tool is the menu panel itself.
        assertTrue(editor.stateHandler[UiStateMenu::class].currentTool is MenuToolPanel)
        // mute (3) and play (2) became spaces; undo (0) and redo (1) stay
        assertEquals(listOf(4, -1, -1, -1, -1, 0, 1), menu.quickOptionsList.map { it.id })
        // Index 1 is one of the -1 entries, and it must be a SpaceItem rather than a tool.
        assertTrue(menu.quickOptionsList[1] is SpaceItem)
    }

    @Test
    fun videoEditorStartsWithCompositionAndAudio() {
        val editor = open(settings(video(5000), IMGLYProduct.VESDK))
        val ids = editor.stateHandler[UiConfigMainMenu::class].toolList.map { it.id }
        assertEquals(listOf("imgly_tool_composition", "imgly_tool_audio_overlay_options", "imgly_tool_transform"), ids.take(3))
        // Trim is not offered from the video menu.
        assertFalse("imgly_tool_trim" in ids)
    }

    @Test
    fun hostToolListIsShownAndOneToolIsSingleToolMode() {
        val two = settings(photo()).apply {
            this[UiConfigMainMenu::class].setToolList(
                ToolItem("imgly_tool_filter", R.string.pesdk_filter_title_name, ImageSource.create(R.drawable.imgly_icon_tool_filters)),
                ToolItem("imgly_tool_brush", R.string.pesdk_brush_title_name, ImageSource.create(R.drawable.imgly_icon_tool_brush)))
        }
        // The two host tools appear in the given order, and nothing is added to them.
        assertEquals(listOf("imgly_tool_filter", "imgly_tool_brush"), open(two).stateHandler[UiConfigMainMenu::class].toolList.map { it.id })

        val one = settings(photo()).apply {
            this[UiConfigMainMenu::class].setToolList(
                ToolItem("imgly_tool_filter", R.string.pesdk_filter_title_name, ImageSource.create(R.drawable.imgly_icon_tool_filters)))
        }
        val editor = open(one)
        val menuState = editor.stateHandler[UiStateMenu::class]
        // With a single tool, that tool is the ground tool, so the title shows its name and the
        // left button reads Close rather than Cancel.
        assertEquals("imgly_tool_filter", menuState.groundToolId)
        assertTrue(menuState.currentTool is FilterToolPanel)
        assertEquals("Filter", editor.title())
        assertEquals("Close", EditorTestSupport.texts(editor.editorRoot())[0])
    }

    @Test
    fun tappingAToolOpensItAndAcceptCancelAndBackReturnToTheMenu() {
        val editor = open(settings(photo()))
        val menuState = editor.stateHandler[UiStateMenu::class]
        val layers = editor.stateHandler[LayerListSettings::class]
        // Three ways out of a tool: the Accept button, the Cancel button, and back through the
        // dispatcher.
        for (leave in listOf<() -> Unit>({ editor.tap("Accept") }, { editor.tap("Cancel") }, { editor.onBackPressedDispatcher.onBackPressed() })) {
            // A layer is selected before each pass so the test can see that leaving the tool
            // clears the selection.
            layers.selected = LayerListSettings.Layer("text")
            // Tapping the label climbs up to the menu item that holds the click listener.
            editor.tap("Filter")
            assertTrue(menuState.currentTool is FilterToolPanel)
            assertEquals("Filter", editor.title())
            leave()
            EditorTestSupport.idle()
            assertTrue(menuState.currentTool is MenuToolPanel)
            assertEquals("Editor", editor.title())
            assertNull(layers.selected)
        }
    }

    @Test
    fun creatingASettingsListFillsTheAssetLists() {
        val list = settings(photo())
        // Only the SettingsList is built, with no editor launched; it must already hold three
        // filters, fonts, frames, overlays and one audio track list.
        assertEquals(3, list[UiConfigFilter::class].filterList.size)
        assertTrue(list[UiConfigText::class].fontList.isNotEmpty())
        assertTrue(list[UiConfigFrame::class].frameList.isNotEmpty())
        assertTrue(list[UiConfigOverlay::class].overlayList.isNotEmpty())
        assertEquals(1, list[UiConfigAudio::class].audioTrackLists.size)
        // Two sticker categories, in this order.
        assertEquals(listOf("imgly_sticker_category_emoticons", "imgly_sticker_category_shapes"), list[UiConfigSticker::class].stickerLists.map { it.id })
    }
}
