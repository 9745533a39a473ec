package ly.img.android.pesdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The main thread and the editor's one background worker.
 */
public class ThreadUtils {

    private static final Worker worker = new Worker();

    /** A task for the main thread; a Java interface, so Kotlin lambdas fit. */
    public interface MainThreadRunnable extends Runnable {
    }

    /** Runs the task now when called on the main thread, else posts it there. */
    public static void runOnMainThread(MainThreadRunnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            postToMainThread(runnable);
        }
    }

    public static void postToMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static Worker getWorker() {
        return worker;
    }

    /** One background thread that runs its tasks in order. */
    public static class Worker {
        private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "imgly-worker");
            thread.setDaemon(true);
            return thread;
        });

        public void addTask(SequencedThreadRunnable task) {
            executor.execute(task);
        }
    }

    /** A named task for the worker; {@link #invoke()} runs it at once on the calling thread. */
    public abstract static class SequencedThreadRunnable implements Runnable {
        /** Names the task, for logs and debugging. */
        protected final String tag;

        public SequencedThreadRunnable(String tag) {
            this.tag = tag;
        }

        public void invoke() {
            run();
        }
    }
}
