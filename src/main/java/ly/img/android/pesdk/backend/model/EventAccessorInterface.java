package ly.img.android.pesdk.backend.model;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Maps the events of one listener class to its handlers, by the thread they run on.
 */
public interface EventAccessorInterface {

    @NonNull
    Map<String, Call> getSynchronyCalls();

    @NonNull
    Map<String, Call> getMainThreadCalls();

    @NonNull
    Map<String, Call> getWorkerThreadCalls();

    /** Runs once on registration and replays the events that were fired before. */
    @NonNull
    Call getInitCall();

    interface Call {
        void invoke(EventSetInterface caller, Object rawObject, boolean isRevert);
    }
}
