package ly.img.android.pesdk.backend.model;

/**
 * What an event handler sees of the state holder that fired the event.
 */
public interface EventSetInterface {

    <T> T getStateModel(Class<T> stateClass);

    /** Whether the event was fired before. */
    boolean hasInitCall(String event);

    /**
     * Runs the callback on the main thread after the delay. A newer time out for the same target
     * and callback replaces the pending one.
     */
    void setTimeOut(int ms, Object target, TimeOutCallback callback);

    interface TimeOutCallback {
        void invoke(EventSetInterface caller, Object rawObject);
    }
}
