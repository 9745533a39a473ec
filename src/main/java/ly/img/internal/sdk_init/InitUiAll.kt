/*
 * Registers the main menu panel and its title with UiState when this object is first loaded, then
 * init fills the given settings holder with the basic filter, font, frame, overlay, audio and
 * sticker defaults. Each assignment sits in its own try that catches NoClassDefFoundError, so if a
 * pack's classes are missing, that one setting is left untouched and the rest still load.
 */
package ly.img.internal.sdk_init

import kotlin.jvm.JvmStatic
import ly.img.android.pesdk.assets.filter.basic.FilterPackBasic
import ly.img.android.pesdk.assets.font.basic.FontPackBasic
import ly.img.android.pesdk.assets.frame.basic.FramePackBasic
import ly.img.android.pesdk.assets.overlay.basic.OverlayPackBasic
import ly.img.android.pesdk.assets.sticker.emoticons.StickerPackEmoticons
import ly.img.android.pesdk.assets.sticker.shapes.StickerPackShapes
import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface
import ly.img.android.pesdk.soundstripe.panels.items.SoundstripeAudioCategoryItem
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.model.data.PanelData
import ly.img.android.pesdk.ui.model.data.TitleData
import ly.img.android.pesdk.ui.model.state.UiConfigAudio
import ly.img.android.pesdk.ui.model.state.UiConfigFilter
import ly.img.android.pesdk.ui.model.state.UiConfigFrame
import ly.img.android.pesdk.ui.model.state.UiConfigOverlay
import ly.img.android.pesdk.ui.model.state.UiConfigSticker
import ly.img.android.pesdk.ui.model.state.UiConfigText
import ly.img.android.pesdk.ui.model.state.UiState
import ly.img.android.pesdk.ui.panels.MenuToolPanel
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList

object InitUiAll {
    /**
     * Runs once, when InitUiAll is first accessed (for example by calling init), so the panel and
     * title are added only once per class load.
     */
    init {
        UiState.addPanel(PanelData(MenuToolPanel.TOOL_ID, MenuToolPanel::class.java))
        UiState.addTitle(TitleData(MenuToolPanel.TOOL_ID, R.string.pesdk_editor_title_name))
    }

    @JvmStatic
    fun init(stateHandler: SettingsHolderInterface) {
        try {
            stateHandler[UiConfigFilter::class].filterList = FilterPackBasic.getFilterPack()
        } catch (e: NoClassDefFoundError) {
        }

        try {
            stateHandler[UiConfigText::class].also {
                it.fontList = FontPackBasic.getFontPack()
            }
        } catch (e: NoClassDefFoundError) {
        }

        try {
            stateHandler[UiConfigFrame::class].also {
                it.frameList = FramePackBasic.getFramePack()
            }
        } catch (e: NoClassDefFoundError) {
        }

        try {
            stateHandler[UiConfigOverlay::class].overlayList = OverlayPackBasic.getOverlayPack()
        } catch (e: NoClassDefFoundError) {
        }

        // The audio default is a single Soundstripe category item, and it needs the Soundstripe
        // panel classes at runtime.
        try {
            stateHandler[UiConfigAudio::class].also {
                it.audioTrackLists = arrayOf<AbstractIdItem>(SoundstripeAudioCategoryItem())
            }
        } catch (e: NoClassDefFoundError) {
        }

        // The outer try guards the sticker config lookup. The inner tries let one sticker pack
        // load even if the other is missing. stickerLists is still assigned, and it is empty if
        // neither pack is available.
        try {
            stateHandler[UiConfigSticker::class].also {
                val all = DataSourceIdItemList<AbstractIdItem>()
                try {
                    all.add(StickerPackEmoticons.getStickerCategory())
                } catch (e: NoClassDefFoundError) {
                }
                try {
                    all.add(StickerPackShapes.getStickerCategory())
                } catch (e: NoClassDefFoundError) {
                }
                it.stickerLists = all
            }
        } catch (e: NoClassDefFoundError) {
        }
    }
}
