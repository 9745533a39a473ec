package ly.img.android.pesdk.ui.panels.item

/** Free room between groups of options; the spaces of a list share its free width. */
class SpaceItem : OptionItem(-1) {
    companion object {
        /** Adds the groups to the list with a space between each two. */
        @JvmStatic
        fun fillListSpacedByGroups(list: MutableList<OptionItem>, groups: List<List<OptionItem>>) {
            groups.forEachIndexed { index, group ->
                if (index > 0) {
                    list.add(SpaceItem())
                }
                list.addAll(group)
            }
        }
    }
}
