package eventthread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This Thread class allows running tasks asynchronously on an event thread, but without wasting
 * resources to keep a thread alive when its not needed.
 *
 * This class keeps track of the number of pending tasks, or the size of the 'task queue' if you
 * think of it like that. Once all tasks have been run to completion, the thread will die. This
 * means that as long as this is being used, the thread will stay alive.
 *
 * At any given point in time, there can be at most one EventThread.
 */
public class EventThread extends Thread {
    private static final Logger logger = Logger.getLogger(EventThread.class.getName());

    /**
     * Set by the thread factory when the executor starts its one worker, and cleared once the last
     * pending task finishes.
     */
    private static EventThread eventThread;
    private static ExecutorService executor;

    // Count of pending tasks.
    private static int pendingTasks = 0;

    private static final ThreadFactory threadFactory = new ThreadFactory()
    {
        @Override
        public Thread newThread(Runnable r)
        {
            eventThread = new EventThread(r);
            eventThread.setName("EventThread");
            // The thread inherits daemon status from whichever thread posted the first task.
            eventThread.setDaemon(Thread.currentThread().isDaemon());
            return eventThread;
        }
    };

    /**
     * On the event thread the runnable runs inline, so nested posts never queue behind the task
     * doing the posting.
     */
    public static void runOnEventThread(Runnable runnable) {
        if (isEventThread()) {
            runnable.run();
        }
        else {
            postTask(runnable);
        }
    }

    public static boolean isEventThread() {
        return Thread.currentThread() == eventThread;
    }

    /**
     * The count is raised under the class lock before execute, so a finishing task never sees zero
     * and shuts down an executor that is about to take this task.
     */
    public static void postTask(final Runnable task) {
        ExecutorService currentExecutor;
        synchronized (EventThread.class)
        {
            pendingTasks++;
            if (executor == null)
                executor = Executors.newSingleThreadExecutor(threadFactory);
            currentExecutor = executor;
        }
        currentExecutor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    task.run();
                } catch (Throwable tr)
                {
                    logger.log(Level.SEVERE, "Task threw exception", tr);
                    // Rethrown after logging, so the executor still sees the failure; the finally
                    // block still lowers the count.
                    throw tr;
                } finally
                {
                    synchronized (EventThread.class)
                    {
                        pendingTasks--;
                        // When the count reaches zero the executor is shut down and dropped, so
                        // the thread dies and the next post builds a new one.
                        if (pendingTasks == 0)
                        {
                            executor.shutdown();
                            executor = null;
                            eventThread = null;
                        }
                    }
                }
            }
        });
    }

    private EventThread(Runnable r) {
        super(r);
    }
}
