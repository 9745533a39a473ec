/*
 * Holds the editor's main-menu configuration: the toolbar tool list, the quick options, the
 * initial tool, the single-tool-mode switch and the close-confirmation flag, each kept as an
 * ImglySettings value. onCreate fills in defaults. It swaps video-only quick options for spacers
 * when the product is not VESDK. If no tools were set, it builds the tool list from the licensed
 * features whose panel classes are present. Both setToolList overloads, and the end of onCreate,
 * call setSingleToolId, which writes the lone tool's id into UiStateMenu when single tool mode
 * applies and null otherwise.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import ly.img.android.Feature
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.kotlin_extension.throwIfClassNotPresent
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.panels.AdjustmentToolPanel
import ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel
import ly.img.android.pesdk.ui.panels.BrushToolPanel
import ly.img.android.pesdk.ui.panels.FilterToolPanel
import ly.img.android.pesdk.ui.panels.FocusToolPanel
import ly.img.android.pesdk.ui.panels.FrameOptionToolPanel
import ly.img.android.pesdk.ui.panels.MenuToolPanel
import ly.img.android.pesdk.ui.panels.OverlayToolPanel
import ly.img.android.pesdk.ui.panels.StickerToolPanel
import ly.img.android.pesdk.ui.panels.TextDesignToolPanel
import ly.img.android.pesdk.ui.panels.TextToolPanel
import ly.img.android.pesdk.ui.panels.TransformToolPanel
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel
import ly.img.android.pesdk.ui.panels.item.HistoryOption
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.SpaceItem
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.panels.item.ToolItem
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * This is the settings model class for the main menu toolbar and toolbar.
 */
class UiConfigMainMenu @JvmOverloads constructor(source: Parcel? = null) : ImglySettings(source), Parcelable {

  /**
   * Backing value for getInitialTool and setInitialTool; it starts as null, meaning no initial
   * tool has been chosen.
   */
  private var initialToolValue: String? by value<String?>(null)

  /**
   * The list of [ToolItem]s displayed in the main toolbar.
   */
  var toolList: DataSourceIdItemList<ToolItem> by value(DataSourceIdItemList<ToolItem>())
    /**
     * The setter is private, so callers change the tools through setToolList, which also refreshes
     * the single tool id in UiStateMenu.
     */
    private set

  /**
   * Copies the vararg items into a list and replaces the current contents, then recomputes single
   * tool mode for the new list.
   */
  fun setToolList(vararg toolList: ToolItem) {
    this.toolList.set(listOf(*toolList))
    setSingleToolId()
  }

  /**
   * Replaces the current contents with the given list, then recomputes single tool mode so
   * UiStateMenu matches the new tools.
   */
  fun setToolList(toolList: List<ToolItem>) {
    this.toolList.set(toolList)
    setSingleToolId()
  }

  /**
   * The id of the tool that's selected at launch.
   *
   * Note: This is ignored if this editor instance is set to single tool mode.
   */
  fun getInitialTool(): String? = initialToolValue

  /**
   * The value is stored even in single tool mode, where only a warning is logged; setSingleToolId
   * warns again later if the tool list is changed into single tool mode while a value is stored.
   */
  fun setInitialTool(initialTool: String) {
    initialToolValue = initialTool
    if (isInSingleToolMode) {
      Log.w("IMG.LY", "Initial tool is ignored while in single tool mode")
    }
  }

  /**
   * A boolean to enable or disable the single tool mode.
   *
   * If set to `true` and the tool list contains exactly one of the tools supporting single use,
   * the editor runs in single tool mode.
   */
  var singleToolUse: Boolean by value(true)

  /**
   * Returns whether the editor is in single tool mode.
   */
  val isInSingleToolMode: Boolean
    get() = singleToolUse && toolList.size == 1 && singleToolUseTools.contains(toolList.single().id)

  /**
   * Set this to true if you want to show a confirmation dialog if you press the close button with any changes
   * to the editor.
   */
  var showConfirmCloseDialog: Boolean by value(true)

  /**
   * A list of tool ids that are enabled for single use mode.
   */
  private val singleToolUseTools: Set<String> = setOf(
    "imgly_tool_composition",
    "imgly_tool_trim",
    "imgly_tool_transform",
    "imgly_tool_filter",
    "imgly_tool_adjustment",
    "imgly_tool_focus",
    "imgly_tool_overlay",
    "imgly_tool_brush")

  private fun setSingleToolId() {
    // Example: singleToolUse true and toolList [imgly_tool_filter] gives "imgly_tool_filter";
    // [imgly_tool_text] gives null because text is not in singleToolUseTools; two tools give null
    // because the size is not 1.
    getStateModel(UiStateMenu::class).singleToolId = if (isInSingleToolMode) toolList.single().id else null
    if (isInSingleToolMode && initialToolValue != null) {
      Log.w("IMG.LY", "Initial tool is ignored while in single tool mode")
    }
  }

  /**
   * The list of quick options displayed in the main toolbar.
   */
  var quickOptionsList: DataSourceArrayList<OptionItem> by value(DataSourceArrayList<OptionItem>().also {
    // Default quick options are built into the fresh list `it`. The mute and play toggles reuse
    // the editor title string as their label.
    val btnRemoveBG = ToggleOption(MenuToolPanel.OPTION_REMOVE_BACKGROUND, R.string.pesdk_common_remove_bg,
      ImageSource.create(R.drawable.imgly_icon_bgremoval))
    val btnMuteUnmute = ToggleOption(MenuToolPanel.OPTION_SOUND_ON_OFF, R.string.pesdk_editor_title_name,
      ImageSource.create(R.drawable.imgly_icon_mute_unmute))

    val btnPlayPause = ToggleOption(MenuToolPanel.OPTION_PLAY_PAUSE, R.string.pesdk_editor_title_name,
      ImageSource.create(R.drawable.imgly_icon_play_pause_option))

    // Undo and redo form one group of their own, so they stay together apart from the toggles.
    val btnRedoUndo = arrayOf(
      HistoryOption(MenuToolPanel.OPTION_UNDO, R.drawable.imgly_icon_undo, false),
      HistoryOption(MenuToolPanel.OPTION_REDO, R.drawable.imgly_icon_redo, false))

    // Three groups are passed to SpaceItem.fillListSpacedByGroups: remove-background with mute,
    // play alone, then undo with redo. The results are written into the new list.
    SpaceItem.fillListSpacedByGroups(
      list = it,
      groups = listOf(
        listOf(btnRemoveBG, btnMuteUnmute),
        listOf(btnPlayPause),
        btnRedoUndo.toList()))
  }, revertStrategy = RevertStrategy.PRIMITIVE)

  /**
   * Runs the base setup first, then adjusts the quick options and fills the default tool list
   * before computing single tool mode.
   */
  override fun onCreate() {
    super.onCreate()

    val isVideo = product == IMGLYProduct.VESDK
    if (!isVideo) {
      // Walks the list by index and overwrites entries in place, so the size and loop bound never
      // change and the remaining options keep their positions.
      for (i in 0 until quickOptionsList.size) {
        quickOptionsList[i].apply {
          // mute (3) and play (2) toggles are only used for video
          if (id == MenuToolPanel.OPTION_SOUND_ON_OFF || id == MenuToolPanel.OPTION_PLAY_PAUSE) {
            // Replacing with a SpaceItem rather than removing keeps the slot in the layout instead
            // of shifting later options left.
            quickOptionsList[i] = SpaceItem()
          }
        }
      }
    }

    // Defaults are added only when the list is empty; a tool list that already has items is kept
    // exactly as it is.
    if (toolList.size == 0) {
      if (product == IMGLYProduct.VESDK) {
        // Tracks whether composition was added, because trim is only offered when composition is
        // not.
        var compositionIncluded = false
        if (hasFeature(Feature.COMPOSITION)) {
          try {
            // Each tool is guarded the same way: if the panel class is missing, the
            // NoClassDefFoundError is caught and only that tool is skipped.
            throwIfClassNotPresent(VideoCompositionToolPanel::class)
            toolList.add(ToolItem(
              "imgly_tool_composition",
              ly.img.android.pesdk.ui.video_composition.R.string.vesdk_video_composition_title_name,
              ImageSource.create(R.drawable.imgly_icon_tool_video_composition)))
            compositionIncluded = true
          } catch (e: NoClassDefFoundError) {
            // keep going without composition
          }
        }
        // With both features and the composition panel present, only composition is listed; if the
        // composition class is missing, trim becomes the fallback.
        if (hasFeature(Feature.TRIM) && !compositionIncluded) {
          try {
            throwIfClassNotPresent(VideoTrimToolPanel::class)
            toolList.add(ToolItem(
              "imgly_tool_trim",
              ly.img.android.pesdk.ui.video_trim.R.string.vesdk_video_trim_title_name,
              ImageSource.create(R.drawable.imgly_icon_tool_trim)))
          } catch (e: NoClassDefFoundError) {
            // keep going without trim
          }
        }
        // Audio is independent of composition and trim, so it can appear next to either of them.
        if (hasFeature(Feature.AUDIO)) {
          try {
            throwIfClassNotPresent(AudioOverlayOptionsToolPanel::class)
            toolList.add(ToolItem(
              "imgly_tool_audio_overlay_options",
              ly.img.android.pesdk.ui.audio_composition.R.string.vesdk_audio_composition_title_name,
              ImageSource.create(R.drawable.imgly_icon_tool_audio)))
          } catch (e: NoClassDefFoundError) {
            // keep going without audio
          }
        }
      }

      // From here on the tools are added for every product, after any video tools, in the order of
      // these blocks.
      if (hasFeature(Feature.TRANSFORM)) {
        try {
          throwIfClassNotPresent(TransformToolPanel::class)
          // Uses the shared constant, which matches the "imgly_tool_transform" entry in
          // singleToolUseTools, so transform alone can trigger single tool mode.
          toolList.add(ToolItem(
            TRANSFORM_TOOL_ID,
            ly.img.android.pesdk.ui.transform.R.string.pesdk_transform_title_name,
            ImageSource.create(R.drawable.imgly_icon_tool_transform)))
        } catch (e: NoClassDefFoundError) {
          // keep going without transform
        }
      }

      if (hasFeature(Feature.FILTER)) {
        try {
          throwIfClassNotPresent(FilterToolPanel::class)
          toolList.add(ToolItem(
            "imgly_tool_filter",
            ly.img.android.pesdk.ui.filter.R.string.pesdk_filter_title_name,
            ImageSource.create(R.drawable.imgly_icon_tool_filters)))
        } catch (e: NoClassDefFoundError) {
          // keep going without filter
        }
      }

      if (hasFeature(Feature.ADJUSTMENTS)) {
        try {
          throwIfClassNotPresent(AdjustmentToolPanel::class)
          toolList.add(ToolItem(
            "imgly_tool_adjustment",
            ly.img.android.pesdk.ui.adjustment.R.string.pesdk_adjustments_title_name,
            ImageSource.create(R.drawable.imgly_icon_tool_adjust)))
        } catch (e: NoClassDefFoundError) {
          // keep going without adjustments
        }
      }

      if (hasFeature(Feature.FOCUS)) {
        try {
          throwIfClassNotPresent(FocusToolPanel::class)
          toolList.add(ToolItem(
            "imgly_tool_focus",
            ly.img.android.pesdk.ui.focus.R.string.pesdk_focus_title_name,
            ImageSource.create(R.drawable.imgly_icon_tool_focus)))
        } catch (e: NoClassDefFoundError) {
          // keep going without focus
        }
      }

      if (hasFeature(Feature.STICKER)) {
        try {
          throwIfClassNotPresent(StickerToolPanel::class)
          // Sticker, text, text design and frame are not in singleToolUseTools, so a list holding
          // only one of them never enters single tool mode.
          toolList.add(ToolItem(
            "imgly_tool_sticker_selection",
            ly.img.android.pesdk.ui.sticker.R.string.pesdk_sticker_title_name,
            ImageSource.create(R.drawable.imgly_icon_tool_sticker)))
        } catch (e: NoClassDefFoundError) {
          // keep going without stickers
        }
      }

      if (hasFeature(Feature.TEXT)) {
        try {
          throwIfClassNotPresent(TextToolPanel::class)
          toolList.add(ToolItem(
            "imgly_tool_text",
            ly.img.android.pesdk.ui.text.R.string.pesdk_text_title_name,
            ImageSource.create(R.drawable.imgly_icon_tool_text)))
        } catch (e: NoClassDefFoundError) {
          // keep going without text
        }
      }

      if (hasFeature(Feature.TEXT_DESIGN)) {
        try {
          throwIfClassNotPresent(TextDesignToolPanel::class)
          toolList.add(ToolItem(
            "imgly_tool_text_design",
            ly.img.android.pesdk.ui.text_design.R.string.pesdk_textDesign_title_name,
            ImageSource.create(R.drawable.imgly_icon_tool_text_design)))
        } catch (e: NoClassDefFoundError) {
          // keep going without text design
        }
      }

      if (hasFeature(Feature.OVERLAY)) {
        try {
          throwIfClassNotPresent(OverlayToolPanel::class)
          toolList.add(ToolItem(
            "imgly_tool_overlay",
            ly.img.android.pesdk.ui.overlay.R.string.pesdk_overlay_title_name,
            ImageSource.create(R.drawable.imgly_icon_tool_overlay)))
        } catch (e: NoClassDefFoundError) {
          // keep going without overlays
        }
      }

      if (hasFeature(Feature.FRAME)) {
        try {
          throwIfClassNotPresent(FrameOptionToolPanel::class)
          toolList.add(ToolItem(
            "imgly_tool_frame",
            ly.img.android.pesdk.ui.frame.R.string.pesdk_frame_title_name,
            ImageSource.create(R.drawable.imgly_icon_tool_frame)))
        } catch (e: NoClassDefFoundError) {
          // keep going without frame options
        }
      }

      if (hasFeature(Feature.BRUSH)) {
        try {
          throwIfClassNotPresent(BrushToolPanel::class)
          // Brush is the last default tool and is one of the ids allowed in single tool mode.
          toolList.add(ToolItem(
            "imgly_tool_brush",
            ly.img.android.pesdk.ui.brush.R.string.pesdk_brush_title_name,
            ImageSource.create(R.drawable.imgly_icon_tool_brush)))
        } catch (e: NoClassDefFoundError) {
          // keep going without brush
        }
      }
    }

    // Runs even when no defaults were added. Example: a license with only FILTER yields
    // [imgly_tool_filter], so singleToolId becomes "imgly_tool_filter" while singleToolUse is
    // true.
    setSingleToolId()
  }

  /**
   * Returns false whatever the field values are.
   */
  override fun hasNonDefaults(): Boolean = false

  /**
   * Returns false regardless of any edits made to this configuration.
   */
  override fun hasChanges(): Boolean = false

  companion object {
    /**
     * The same id string appears in singleToolUseTools and in the default transform ToolItem.
     */
    val TRANSFORM_TOOL_ID = "imgly_tool_transform"

    /**
     * The creator passes the parcel to the constructor, which hands it to ImglySettings; newArray
     * returns an array of nulls of the requested size.
     */
    @JvmField val CREATOR: Parcelable.Creator<UiConfigMainMenu> = object : Parcelable.Creator<UiConfigMainMenu> {
      override fun createFromParcel(source: Parcel): UiConfigMainMenu = UiConfigMainMenu(source)
      override fun newArray(size: Int): Array<UiConfigMainMenu?> = arrayOfNulls(size)
    }
  }
}
