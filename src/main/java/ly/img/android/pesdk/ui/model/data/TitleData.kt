package ly.img.android.pesdk.ui.model.data

/** The title (a string resource) that the title bar shows for a tool. */
class TitleData(val id: String, val titleRes: Int)
