package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

// The settings of the edit tools that the main menu keeps in its history; their tools are stand-ins.

/** The settings that hold edits, as the main menu's history keeps them. */
internal val EDIT_SETTINGS = setOf(
    TransformSettings::class.java, ColorAdjustmentSettings::class.java, FilterSettings::class.java,
    AudioOverlaySettings::class.java, BackgroundRemovalSettings::class.java, TrimSettings::class.java,
    LayerListSettings::class.java, FocusSettings::class.java, OverlaySettings::class.java,
    FrameSettings::class.java, BrushSettings::class.java
)

class AudioOverlaySettings(parcel: Parcel? = null) : ImglySettings(parcel)

class BrushSettings(parcel: Parcel? = null) : ImglySettings(parcel)

class ColorAdjustmentSettings(parcel: Parcel? = null) : ImglySettings(parcel)

class FilterSettings(parcel: Parcel? = null) : ImglySettings(parcel)

class FocusSettings(parcel: Parcel? = null) : ImglySettings(parcel)

class FrameSettings(parcel: Parcel? = null) : ImglySettings(parcel)

class OverlaySettings(parcel: Parcel? = null) : ImglySettings(parcel)
