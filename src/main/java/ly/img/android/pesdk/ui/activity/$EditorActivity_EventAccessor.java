/*
 * Connects named state events to handler methods on an EditorActivity instance, using string keys
 * of the form "Owner.EVENT". The static initializer fills three TreeMaps once per class load, and
 * every accessor instance shares them: one entry is synchronous, ten are main-thread, and none is
 * worker-thread. Each entry casts the received object to EditorActivity and calls the matching
 * method. A separate initCall replays handlers for whichever of these events the caller reports
 * through hasInitCall, in a fixed order.
 */
package ly.img.android.pesdk.ui.activity;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
* EventAccessor class which maps event calls into this class.
* A EventAccessor maps all listener (synchronous and asynchronous) into one class.
*/
public class $EditorActivity_EventAccessor implements EventAccessorInterface{
    /**
     * Keys are event names and values are handlers. Because these are TreeMaps, the keys are kept
     * in string order rather than insertion order.
     */
    private static final TreeMap<String, Call> synchronyCalls = new TreeMap<>();
    private static final TreeMap<String, Call> mainThreadCalls = new TreeMap<>();
    /**
     * Nothing is ever put into this map, so getWorkerThreadCalls returns an empty map.
     */
    private static final TreeMap<String, Call> workerThreadCalls = new TreeMap<>();

    static {
        // Each handler casts rawObject to EditorActivity, so registering this accessor for any
        // other type throws ClassCastException on the first event. No handler in this file reads
        // isRevert, so reverted and normal events behave the same.
        synchronyCalls.put("UiStateMenu.SAVE_CLICKED",
                (caller, rawObject, isRevert) -> {
                    EditorActivity object = (EditorActivity) rawObject;
                    object.onSaveClicked();
                });
        mainThreadCalls.put("EditorSaveState.EXPORT_START_IN_BACKGROUND",
                (caller, rawObject, isRevert) -> {
                    EditorActivity object = (EditorActivity) rawObject;
                    object.onExportRenderingStarts();
                });
        mainThreadCalls.put("EditorShowState.IMAGE_RECT",
                (caller, rawObject, isRevert) -> {
                    EditorActivity object = (EditorActivity) rawObject;
                    object.openForceTool();
                });
        mainThreadCalls.put("LoadState.IS_READY",
                (caller, rawObject, isRevert) -> {
                    EditorActivity object = (EditorActivity) rawObject;
                    object.onSourceInfoReady();
                });
        // SOURCE_IS_BROKEN and SOURCE_IS_UNSUPPORTED both lead to the same dialog method. The
        // "IfNecessary" method is the one that decides whether anything appears.
        mainThreadCalls.put("LoadState.SOURCE_IS_BROKEN",
                (caller, rawObject, isRevert) -> {
                    EditorActivity object = (EditorActivity) rawObject;
                    object.showLoadingErrorDialogIfNecessary();
                });
        mainThreadCalls.put("LoadState.SOURCE_IS_UNSUPPORTED",
                (caller, rawObject, isRevert) -> {
                    EditorActivity object = (EditorActivity) rawObject;
                    object.showLoadingErrorDialogIfNecessary();
                });
        mainThreadCalls.put("UIConfigScreenOrientation.ORIENTATION_MODE_CHANGE",
                (caller, rawObject, isRevert) -> {
                    EditorActivity object = (EditorActivity) rawObject;
                    object.setScreenOrientation();
                });
        mainThreadCalls.put("UiStateMenu.ACCEPT_CLICKED",
                (caller, rawObject, isRevert) -> {
                    EditorActivity object = (EditorActivity) rawObject;
                    object.onAcceptClicked();
                });
        mainThreadCalls.put("UiStateMenu.CANCEL_CLICKED",
                (caller, rawObject, isRevert) -> {
                    EditorActivity object = (EditorActivity) rawObject;
                    object.onCancelClicked();
                });
        mainThreadCalls.put("UiStateMenu.CLOSE_CLICKED",
                (caller, rawObject, isRevert) -> {
                    EditorActivity object = (EditorActivity) rawObject;
                    object.onCloseClicked();
                });
        // The LayerListSettings model is fetched from the caller at the moment the event fires,
        // not cached, so the handler sees the current instance.
        mainThreadCalls.put("UiStateMenu.ENTER_GROUND",
                (caller, rawObject, isRevert) -> {
                    EditorActivity object = (EditorActivity) rawObject;
                    object.onEnterMainMenu(caller.getStateModel(LayerListSettings.class));
                });
        mainThreadCalls.put("UiStateMenu.LEAVE_TOOL",
                (caller, rawObject, isRevert) -> {
                    EditorActivity object = (EditorActivity) rawObject;
                    object.openForceTool();
                });
    }

    /**
     * Replays handlers for events listed in the caller's init set. All of them except SAVE_CLICKED
     * are posted with ThreadUtils.runOnMainThread. ENTER_GROUND, ACCEPT_CLICKED, CANCEL_CLICKED,
     * CLOSE_CLICKED and ORIENTATION_MODE_CHANGE are not checked here, so they are never replayed.
     */
    private static EventAccessorInterface.Call initCall
            = (caller, rawObject, isRevert) -> {
                EditorActivity object = (EditorActivity) rawObject;
                // The two error events are joined with OR, so the dialog method is posted once
                // even if both are present. For example, an init set holding both BROKEN and
                // UNSUPPORTED gives one post, not two.
                if (caller.hasInitCall("LoadState.SOURCE_IS_BROKEN") || caller.hasInitCall("LoadState.SOURCE_IS_UNSUPPORTED")) {
                    ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                        @Override
                        public void run() {
                            object.showLoadingErrorDialogIfNecessary();
                        }
                    });
                }
                if (caller.hasInitCall("LoadState.IS_READY")) {
                    ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                        @Override
                        public void run() {
                            object.onSourceInfoReady();
                        }
                    });
                }
                // IMAGE_RECT and LEAVE_TOOL share openForceTool. The OR means it is posted once
                // when both are set.
                if (caller.hasInitCall("EditorShowState.IMAGE_RECT") || caller.hasInitCall("UiStateMenu.LEAVE_TOOL")) {
                    ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                        @Override
                        public void run() {
                            object.openForceTool();
                        }
                    });
                }
                if (caller.hasInitCall("EditorSaveState.EXPORT_START_IN_BACKGROUND")) {
                    ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                        @Override
                        public void run() {
                            object.onExportRenderingStarts();
                        }
                    });
                }
                // SAVE_CLICKED runs directly on whatever thread executes initCall, without a
                // main-thread post. This matches its place in synchronyCalls rather than
                // mainThreadCalls. It is also the last step, so it runs before any of the earlier
                // posted runnables have necessarily run.
                if (caller.hasInitCall("UiStateMenu.SAVE_CLICKED")) {
                    object.onSaveClicked();
                }
            };

    /**
     * The getters hand back the static maps themselves, not copies. Any change made through a
     * returned map affects every instance of this accessor.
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
