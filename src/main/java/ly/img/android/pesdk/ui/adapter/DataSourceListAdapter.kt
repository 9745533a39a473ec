/*
 * Binds one flat, mixed list to a RecyclerView, building every row in code with no layouts. The
 * view type comes from the item's class. Tools become an icon over a title, other items become an
 * icon alone, and spaces become empty views. Every row except a space is a fixed square of
 * ITEM_WIDTH_DP. When a space is bound, it is sized to an equal share of the width that the other
 * rows leave free. A change in the list's width, or in an observed DataSourceArrayList, rebinds
 * every row so that these shares are worked out again.
 */
package ly.img.android.pesdk.ui.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ly.img.android.pesdk.ui.panels.item.SpaceItem
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.panels.item.ToolItem
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * Shows a list of tools (icon and title), quick options (toggles look on or off) and spaces,
 * which share the width that the other items leave free.
 */
@SuppressLint("NotifyDataSetChanged")
class DataSourceListAdapter : RecyclerView.Adapter<DataSourceListAdapter.ViewHolder>() {
    fun interface OnItemClickListener<T> {
        fun onItemClick(entity: T)
    }

    /**
     * icon and title are null for spaces, and title is also null for options. onBindViewHolder's
     * !! calls depend on the view type matching the item's class.
     */
    class ViewHolder(view: View, val icon: ImageView? = null, val title: TextView? = null) : RecyclerView.ViewHolder(view)

    /**
     * Kept as given and not copied, so changes that do not come through an observer only show
     * after a notify call.
     */
    private var data: List<*> = emptyList<Any>()
    private var listener: OnItemClickListener<Any?>? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Only a DataSourceArrayList is observed. A plain list needs setData or resetSpaces again
     * after it changes.
     */
    fun setData(data: List<*>) {
        this.data = data
        (data as? DataSourceArrayList<*>)?.addObserver { notifyDataSetChanged() }
        notifyDataSetChanged()
    }

    @Suppress("UNCHECKED_CAST")
    fun setOnItemClickListener(listener: OnItemClickListener<*>) {
        this.listener = listener as OnItemClickListener<Any?>
    }

    /**
     * Matches by equals. An item that is not in the list gives -1 and is ignored.
     */
    fun invalidateItem(item: Any) {
        data.indexOf(item).takeIf { it >= 0 }?.let(::notifyItemChanged)
    }

    /** Lays the spaces out again, after items came or went. */
    fun resetSpaces() = notifyDataSetChanged()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        // The spaces share the list's width, which it has only once laid out: lay them out again when it changes.
        recyclerView.addOnLayoutChangeListener { list, left, _, right, _, oldLeft, _, oldRight, _ ->
            if (right - left != oldRight - oldLeft) list.post(::resetSpaces)
        }
    }

    override fun getItemCount() = data.size

    /**
     * Anything that is neither a ToolItem nor a SpaceItem is built as an option, but only a
     * ToggleOption gets an icon and styling in onBindViewHolder.
     */
    override fun getItemViewType(position: Int) = when (data[position]) {
        is ToolItem -> TYPE_TOOL
        is SpaceItem -> TYPE_SPACE
        else -> TYPE_OPTION
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        // Converts dp to pixels. For example, at density 2.75 a row is 176 px, and the icon
        // padding below is 176 / 6 = 29 px.
        val size = (ITEM_WIDTH_DP * context.resources.displayMetrics.density).toInt()
        if (viewType == TYPE_SPACE) {
            return ViewHolder(View(context).apply { layoutParams = ViewGroup.LayoutParams(0, size) })
        }
        val icon = ImageView(context).apply { setPadding(size / 6, size / 6, size / 6, size / 6) }
        if (viewType == TYPE_OPTION) {
            icon.layoutParams = ViewGroup.LayoutParams(size, size)
            return ViewHolder(icon, icon)
        }
        val title = TextView(context).apply { gravity = Gravity.CENTER }
        val tool = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(icon, size, size)
            addView(title)
        }
        return ViewHolder(tool, icon, title)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        val view = holder.itemView
        // The click passes the item that was bound at this position, not whatever sits there at
        // click time.
        view.setOnClickListener { listener?.onItemClick(item) }
        when (item) {
            is SpaceItem -> view.layoutParams = view.layoutParams.apply { width = spaceWidth() }
            is ToolItem -> {
                holder.icon!!.setImageResource(item.icon.resourceId)
                holder.title!!.setText(item.titleRes)
            }
            is ToggleOption -> {
                holder.icon!!.setImageResource(item.icon.resourceId)
                if (item.titleRes != 0) {
                    view.contentDescription = view.context.getString(item.titleRes)
                }
                view.isActivated = item.isEnabled
                // A disabled toggle is drawn at 35% opacity and has no background.
                view.alpha = if (item.isEnabled) 1f else 0.35f
                view.setBackgroundColor(if (item.isEnabled) ENABLED_BACKGROUND else Color.TRANSPARENT)
            }
        }
    }

    /**
     * Called only while binding a SpaceItem, so the count of spaces is at least 1 and the division
     * is defined. Before the adapter is attached, the width is 0. For example, a 1080 px wide list
     * at density 3 holding six items, two of them spaces, gives (1080 - 4 × 192) / 2 = 156 px per
     * space. Any overflow clamps to 0.
     */
    private fun spaceWidth(): Int {
        val list = recyclerView ?: return 0
        val spaces = data.count { it is SpaceItem }
        val used = (data.size - spaces) * (ITEM_WIDTH_DP * list.resources.displayMetrics.density).toInt()
        return maxOf(0, (list.width - used) / spaces)
    }

    private companion object {
        const val TYPE_TOOL = 0
        const val TYPE_OPTION = 1
        const val TYPE_SPACE = 2
        /**
         * Used both to size rows and to work out the width taken by non-space rows, so the two
         * always agree.
         */
        const val ITEM_WIDTH_DP = 64
        val ENABLED_BACKGROUND = Color.rgb(0x1E, 0x88, 0xE5)
    }
}
