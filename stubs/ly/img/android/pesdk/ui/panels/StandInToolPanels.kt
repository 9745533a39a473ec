// Stand-ins for the tool modules: each tool panel is a plain AbstractToolPanel that shows an empty row,
// registered with UiState under its tool id and title so that opening it works.
package ly.img.android.pesdk.ui.panels

import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.data.PanelData
import ly.img.android.pesdk.ui.model.data.TitleData
import ly.img.android.pesdk.ui.model.state.UiState
import ly.img.android.pesdk.ui.R

open class StandInToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    /**
     * Unlike the real tool panels, which inflate their own layouts with the tool's controls, each
     * panel here inflates the platform's one-line list item, so opening a tool shows no editing
     * controls.
     */
    override fun getLayoutResource() = android.R.layout.simple_list_item_1

    companion object {
        @JvmStatic
        fun register() = listOf(
            Triple("imgly_tool_composition", VideoCompositionToolPanel::class.java, R.string.vesdk_video_composition_title_name),
            Triple("imgly_tool_trim", VideoTrimToolPanel::class.java, R.string.vesdk_video_trim_title_name),
            Triple("imgly_tool_audio_overlay_options", AudioOverlayOptionsToolPanel::class.java, R.string.vesdk_audio_composition_title_name),
            Triple("imgly_tool_transform", TransformToolPanel::class.java, R.string.pesdk_transform_title_name),
            Triple("imgly_tool_filter", FilterToolPanel::class.java, R.string.pesdk_filter_title_name),
            Triple("imgly_tool_adjustment", AdjustmentToolPanel::class.java, R.string.pesdk_adjustments_title_name),
            Triple("imgly_tool_focus", FocusToolPanel::class.java, R.string.pesdk_focus_title_name),
            Triple("imgly_tool_sticker_selection", StickerToolPanel::class.java, R.string.pesdk_sticker_title_name),
            Triple("imgly_tool_text", TextToolPanel::class.java, R.string.pesdk_text_title_name),
            Triple("imgly_tool_text_design", TextDesignToolPanel::class.java, R.string.pesdk_textDesign_title_name),
            Triple("imgly_tool_overlay", OverlayToolPanel::class.java, R.string.pesdk_overlay_title_name),
            Triple("imgly_tool_frame", FrameOptionToolPanel::class.java, R.string.pesdk_frame_title_name),
            Triple("imgly_tool_brush", BrushToolPanel::class.java, R.string.pesdk_brush_title_name)
        ).forEach { (id, panel, title) ->
            UiState.addPanel(PanelData(id, panel))
            UiState.addTitle(TitleData(id, title))
        }
    }
}

class VideoCompositionToolPanel(stateHandler: StateHandler) : StandInToolPanel(stateHandler)

class VideoTrimToolPanel(stateHandler: StateHandler) : StandInToolPanel(stateHandler)

class AudioOverlayOptionsToolPanel(stateHandler: StateHandler) : StandInToolPanel(stateHandler)

class TransformToolPanel(stateHandler: StateHandler) : StandInToolPanel(stateHandler)

class FilterToolPanel(stateHandler: StateHandler) : StandInToolPanel(stateHandler)

class AdjustmentToolPanel(stateHandler: StateHandler) : StandInToolPanel(stateHandler)

class FocusToolPanel(stateHandler: StateHandler) : StandInToolPanel(stateHandler)

class StickerToolPanel(stateHandler: StateHandler) : StandInToolPanel(stateHandler)

class TextToolPanel(stateHandler: StateHandler) : StandInToolPanel(stateHandler)

class TextDesignToolPanel(stateHandler: StateHandler) : StandInToolPanel(stateHandler)

class OverlayToolPanel(stateHandler: StateHandler) : StandInToolPanel(stateHandler)

class FrameOptionToolPanel(stateHandler: StateHandler) : StandInToolPanel(stateHandler)

class BrushToolPanel(stateHandler: StateHandler) : StandInToolPanel(stateHandler)
