package ly.img.android.pesdk.backend.model.state.manager

import android.content.Context
import android.os.Handler
import android.os.Looper
import ly.img.android.pesdk.backend.model.EventAccessorInterface
import ly.img.android.pesdk.backend.model.EventSetInterface
import ly.img.android.pesdk.backend.model.state.EDIT_SETTINGS
import ly.img.android.pesdk.utils.ThreadUtils
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The editor's models and its event bus, built from the SettingsList that started the editor.
 * Listeners are wired through the `$<Class>_EventAccessor` of their class or nearest superclass.
 */
class StateHandler(val context: Context, settingsList: SettingsList) : SettingsHolderInterface, EventSetInterface {
    override val product = settingsList.product
    override val models = LinkedHashMap<Class<*>, ImglySettings>()
    private val listeners = CopyOnWriteArrayList<Pair<Any, EventAccessorInterface>>()
    private val firedEvents = Collections.synchronizedSet(HashSet<String>())
    private val timeOuts = HashMap<Pair<Any, Any>, Runnable>()
    private val handler = Handler(Looper.getMainLooper())

    init {
        synchronized(models) {
            models.putAll(settingsList.models)
            models.values.toList().forEach { it.bind(this) }
        }
    }

    operator fun <T> get(modelClass: Class<T>): T = getSettingsModel(modelClass)

    override fun <T> getStateModel(stateClass: Class<T>): T = getSettingsModel(stateClass)

    fun registerSettingsEventListener(listener: Any) {
        var type: Class<*>? = listener.javaClass
        while (type != null) {
            val accessor = try {
                Class.forName(type.name.substringBeforeLast('.') + ".$" + type.simpleName + "_EventAccessor")
            } catch (e: ClassNotFoundException) {
                null
            }
            if (accessor != null) {
                val instance = accessor.getDeclaredConstructor().newInstance() as EventAccessorInterface
                listeners.add(listener to instance)
                instance.initCall.invoke(this, listener, false)
                return
            }
            type = type.superclass
        }
    }

    fun unregisterSettingsEventListener(listener: Any) {
        listeners.removeAll { it.first === listener }
    }

    /** Fires the event to every listener; [isRevert] is true while history restores values. */
    fun trigger(event: String, isRevert: Boolean = false) {
        firedEvents.add(event)
        for ((listener, accessor) in listeners) {
            accessor.synchronyCalls[event]?.invoke(this, listener, isRevert)
            accessor.mainThreadCalls[event]?.let { call ->
                ThreadUtils.runOnMainThread { call.invoke(this, listener, isRevert) }
            }
            accessor.workerThreadCalls[event]?.let { call ->
                ThreadUtils.getWorker().addTask(object : ThreadUtils.SequencedThreadRunnable(event) {
                    override fun run() = call.invoke(this@StateHandler, listener, isRevert)
                })
            }
        }
    }

    override fun hasInitCall(event: String) = event in firedEvents

    override fun setTimeOut(ms: Int, target: Any, callback: EventSetInterface.TimeOutCallback) {
        val key = Pair(target, callback)
        val runnable = Runnable {
            synchronized(timeOuts) { timeOuts.remove(key) }
            callback.invoke(this, target)
        }
        synchronized(timeOuts) {
            timeOuts.put(key, runnable)?.let(handler::removeCallbacks)
        }
        handler.postDelayed(runnable, ms.toLong())
    }

    /**
     * Whether closing would lose edits: a value of an edit settings model differs from the
     * editor's start. The history [level] (1 in single tool mode) holds no more than these values.
     */
    fun hasChanges(@Suppress("UNUSED_PARAMETER") level: Int) = synchronized(models) {
        models.values.any { it.javaClass in EDIT_SETTINGS && it.hasChanges() }
    }

    /** A SettingsList with copies of the current models. */
    fun createSettingsListDump() = SettingsList(product).also { list ->
        synchronized(models) { models.values.map { it.copy() } }.forEach(list::put)
    }

    /** Drops listeners, time outs and models. */
    fun release() {
        listeners.clear()
        synchronized(timeOuts) { timeOuts.clear() }
        handler.removeCallbacksAndMessages(null)
        synchronized(models) { models.clear() }
    }
}
