package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

// The settings of the edit tools that the main menu keeps in its history; their tools are stand-ins.

class AudioOverlaySettings(parcel: Parcel? = null) : ImglySettings(parcel)

class BrushSettings(parcel: Parcel? = null) : ImglySettings(parcel)

class ColorAdjustmentSettings(parcel: Parcel? = null) : ImglySettings(parcel)

class FilterSettings(parcel: Parcel? = null) : ImglySettings(parcel)

class FocusSettings(parcel: Parcel? = null) : ImglySettings(parcel)

class FrameSettings(parcel: Parcel? = null) : ImglySettings(parcel)

class OverlaySettings(parcel: Parcel? = null) : ImglySettings(parcel)
