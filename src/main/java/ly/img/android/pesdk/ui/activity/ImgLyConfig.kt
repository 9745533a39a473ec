package ly.img.android.pesdk.ui.activity

object ImgLyConfig {
    /** The trim tool's id. */
    const val TRIM_TOOL_ID = "imgly_tool_trim"
}
