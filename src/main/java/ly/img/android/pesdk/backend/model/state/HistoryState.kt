package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * Undo and redo, one history per level: 0 is the main menu's, a tool works on its own level.
 * Each step holds the values of the settings that were saved.
 */
class HistoryState(parcel: Parcel? = null) : ImglySettings(parcel) {
    private class Level(val steps: ArrayList<Map<Class<*>, List<Any?>>> = ArrayList(), var position: Int = 0)

    private val levels = HashMap<Int, Level>()

    private fun snapshot(settings: Array<Class<*>>?) =
        settings.orEmpty().associateWith { (stateHandler[it] as ImglySettings).snapshot() }

    /** Records the state a level starts from, unless the level has one. */
    fun saveInitial(level: Int, settings: Array<Class<*>>?) {
        levels.getOrPut(level) { Level(arrayListOf(snapshot(settings))) }
    }

    /** Records the current values of the settings as the level's newest step. */
    fun save(level: Int, settings: Array<Class<*>>?) {
        val history = levels.getOrPut(level) { Level(position = -1) }
        while (history.steps.size > history.position + 1) {
            history.steps.removeAt(history.steps.size - 1)
        }
        history.steps.add(snapshot(settings))
        history.position = history.steps.size - 1
        trigger("HistoryState.HISTORY_CREATED")
    }

    fun hasUndoState(level: Int) = (levels[level]?.position ?: 0) > 0

    fun hasRedoState(level: Int) = levels[level].let { it != null && it.position < it.steps.size - 1 }

    fun undo(level: Int) {
        if (hasUndoState(level)) {
            val history = levels.getValue(level)
            restore(history.steps[--history.position])
            trigger("HistoryState.UNDO")
        }
    }

    fun redo(level: Int) {
        if (hasRedoState(level)) {
            val history = levels.getValue(level)
            restore(history.steps[++history.position])
            trigger("HistoryState.REDO")
        }
    }

    /** Ends a level's history; with [revert] its first step is restored. */
    fun leave(level: Int, revert: Boolean) {
        val history = levels.remove(level) ?: return
        if (revert) {
            restore(history.steps[0])
        }
    }

    private fun restore(step: Map<Class<*>, List<Any?>>) = step.forEach { (settings, values) ->
        (stateHandler[settings] as ImglySettings).restore(values)
    }
}
