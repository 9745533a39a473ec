/*
 * Routes state events to an EditorToolView. Three static maps, shared by every instance, key
 * callbacks by event name for synchronous, main-thread and worker-thread delivery. Only the
 * main-thread map has an entry, and it sends the tool-stack event to onToolStackChanged. The init
 * call does the same for a listener whose caller reports an init call for that event, running it
 * through ThreadUtils.runOnMainThread. That call runs at once on the main thread and posts to it
 * from any other thread.
 */
package ly.img.android.pesdk.ui.widgets;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
* EventAccessor class which maps event calls into this class.
* A EventAccessor maps all listener (synchronous and asynchronous) into one class.
*/
public class $EditorToolView_EventAccessor implements EventAccessorInterface {
    /**
     * This map and the worker-thread map stay empty, so no event of this view is delivered
     * synchronously or on the worker thread.
     */
    private static final TreeMap<String, Call> synchronyCalls = new TreeMap<>();
    private static final TreeMap<String, Call> mainThreadCalls = new TreeMap<>();
    private static final TreeMap<String, Call> workerThreadCalls = new TreeMap<>();

    static {
        mainThreadCalls.put("UiStateMenu.TOOL_STACK_CHANGED",
                (caller, rawObject, isRevert) -> {
                    // The cast throws ClassCastException if the call is given anything but an
                    // EditorToolView.
                    EditorToolView object = (EditorToolView) rawObject;
                    object.onToolStackChanged();
                });
    }

    private static EventAccessorInterface.Call initCall
            = (caller, rawObject, isRevert) -> {
                EditorToolView object = (EditorToolView) rawObject;
                if (caller.hasInitCall("UiStateMenu.TOOL_STACK_CHANGED")) {
                    ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                        @Override
                        public void run() {
                            object.onToolStackChanged();
                        }
                    });
                }
            };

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
