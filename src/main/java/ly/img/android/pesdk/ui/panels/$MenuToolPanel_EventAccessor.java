/*
 * Sends state events for a MenuToolPanel to its handler methods, keyed by "Owner.EVENT" strings.
 * All nine entries are main-thread calls, filled once in a static initializer and shared across
 * instances. Seven events only refresh the menu through onMenuChanged. Background-removal support
 * events toggle availability. Tool-stack changes defer a quick-option visibility update through
 * the caller's setTimeOut, using the shared changeQuickOptionVisibility callback. The initCall
 * replays these handlers for events the caller reports as already set.
 */
package ly.img.android.pesdk.ui.panels;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
* EventAccessor class which maps event calls into this class.
* A EventAccessor maps all listener (synchronous and asynchronous) into one class.
*/
public class $MenuToolPanel_EventAccessor implements EventAccessorInterface{
    /**
     * Timeout callback shared by the live TOOL_STACK_CHANGED handler and initCall. When it fires,
     * it reads the current UiStateMenu model from the caller and passes it to the panel.
     */
    private static final EventSetInterface.TimeOutCallback changeQuickOptionVisibility
            = (caller, rawObject) -> {
                MenuToolPanel object = (MenuToolPanel) rawObject;
                object.changeQuickOptionVisibility(caller.getStateModel(UiStateMenu.class));
            };
    /**
     * These are TreeMaps keyed by event name. synchronyCalls and workerThreadCalls get no entries,
     * so their getters return empty maps.
     */
    private static final TreeMap<String, Call> synchronyCalls = new TreeMap<>();
    private static final TreeMap<String, Call> mainThreadCalls = new TreeMap<>();
    private static final TreeMap<String, Call> workerThreadCalls = new TreeMap<>();

    static {
        // REMOVE_BACKGROUND, HISTORY_CREATED, REDO, UNDO, MUTE_STATE, VIDEO_START and VIDEO_STOP
        // all route to onMenuChanged. Adding another menu-affecting event means adding a key here
        // and to the OR chain in initCall.
        mainThreadCalls.put("BackgroundRemovalSettings.REMOVE_BACKGROUND",
                (caller, rawObject, isRevert) -> {
                    MenuToolPanel object = (MenuToolPanel) rawObject;
                    object.onMenuChanged();
                });
        mainThreadCalls.put("BackgroundRemovalState.IS_SUPPORTED",
                (caller, rawObject, isRevert) -> {
                    MenuToolPanel object = (MenuToolPanel) rawObject;
                    object.onBackgroundRemovalAvailable();
                });
        mainThreadCalls.put("BackgroundRemovalState.IS_UNSUPPORTED",
                (caller, rawObject, isRevert) -> {
                    MenuToolPanel object = (MenuToolPanel) rawObject;
                    object.onBackgroundRemovalUnavailable();
                });
        mainThreadCalls.put("HistoryState.HISTORY_CREATED",
                (caller, rawObject, isRevert) -> {
                    MenuToolPanel object = (MenuToolPanel) rawObject;
                    object.onMenuChanged();
                });
        mainThreadCalls.put("HistoryState.REDO",
                (caller, rawObject, isRevert) -> {
                    MenuToolPanel object = (MenuToolPanel) rawObject;
                    object.onMenuChanged();
                });
        mainThreadCalls.put("HistoryState.UNDO",
                (caller, rawObject, isRevert) -> {
                    MenuToolPanel object = (MenuToolPanel) rawObject;
                    object.onMenuChanged();
                });
        mainThreadCalls.put("TrimSettings.MUTE_STATE",
                (caller, rawObject, isRevert) -> {
                    MenuToolPanel object = (MenuToolPanel) rawObject;
                    object.onMenuChanged();
                });
        // Reverted tool-stack changes return before scheduling anything. Otherwise the visibility
        // update is not run directly; it is handed to caller.setTimeOut with the value 30, the
        // panel and the shared callback.
        mainThreadCalls.put("UiStateMenu.TOOL_STACK_CHANGED",
                (caller, rawObject, isRevert) -> {
                    MenuToolPanel object = (MenuToolPanel) rawObject;
                    if (isRevert) {
                        return;
                    }
                    caller.setTimeOut(30, object, changeQuickOptionVisibility);
                });
        mainThreadCalls.put("VideoState.VIDEO_START",
                (caller, rawObject, isRevert) -> {
                    MenuToolPanel object = (MenuToolPanel) rawObject;
                    object.onMenuChanged();
                });
        mainThreadCalls.put("VideoState.VIDEO_STOP",
                (caller, rawObject, isRevert) -> {
                    MenuToolPanel object = (MenuToolPanel) rawObject;
                    object.onMenuChanged();
                });
    }

    /**
     * Replays handlers for events present in the caller's init set, each posted to the main
     * thread. BackgroundRemovalState IS_SUPPORTED and IS_UNSUPPORTED are tested separately. If
     * both were set, the available and unavailable methods would both be posted, in that order.
     */
    private static EventAccessorInterface.Call initCall
            = (caller, rawObject, isRevert) -> {
                MenuToolPanel object = (MenuToolPanel) rawObject;
                if (caller.hasInitCall("BackgroundRemovalState.IS_SUPPORTED")) {
                    ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                        @Override
                        public void run() {
                            object.onBackgroundRemovalAvailable();
                        }
                    });
                }
                if (caller.hasInitCall("BackgroundRemovalState.IS_UNSUPPORTED")) {
                    ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                        @Override
                        public void run() {
                            object.onBackgroundRemovalUnavailable();
                        }
                    });
                }
                if (caller.hasInitCall("UiStateMenu.TOOL_STACK_CHANGED")) {
                    ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                        @Override
                        public void run() {
                            // The isRevert argument is not checked here. Replaying
                            // TOOL_STACK_CHANGED always schedules the timeout, and it does so from
                            // the main thread rather than the initCall thread.
                            caller.setTimeOut(30, object, changeQuickOptionVisibility);
                        }
                    });
                }
                // The seven menu events are joined with OR, so onMenuChanged is posted at most
                // once. For example, an init set holding UNDO, REDO and VIDEO_START still causes a
                // single refresh.
                if (caller.hasInitCall("HistoryState.UNDO") || caller.hasInitCall("HistoryState.REDO") || caller.hasInitCall("HistoryState.HISTORY_CREATED") || caller.hasInitCall("TrimSettings.MUTE_STATE") || caller.hasInitCall("VideoState.VIDEO_START") || caller.hasInitCall("VideoState.VIDEO_STOP") || caller.hasInitCall("BackgroundRemovalSettings.REMOVE_BACKGROUND")) {
                    ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                        @Override
                        public void run() {
                            object.onMenuChanged();
                        }
                    });
                }
            };

    /**
     * Returns the shared static map itself, so callers see the same instance across all accessors.
     */
    @NonNull
    @Override
    public Map<String, Call> getSynchronyCalls() {
        return synchronyCalls;
    }

    @NonNull
    @Override
    public Map<String, Call> getMainThreadCalls() {
        return mainThreadCalls;
    }

    @NonNull
    @Override
    public Map<String, Call> getWorkerThreadCalls() {
        return workerThreadCalls;
    }

    @NonNull
    @Override
    public EventAccessorInterface.Call getInitCall() {
        return initCall;
    }
}
