package bot.touchkin.utils;

/**
 * A task whose work runs only while {@link #pending} is set.
 * {@link #runOnce()} runs it and then clears the flag.
 */
public abstract class OneShotTask<T> implements Runnable {
    /**
     * Whether {@link #run()} still executes the task.
     */
    public boolean pending = true;

    int priority = 0;

    public int getPriority() {
        return priority;
    }

    /**
     * Runs once and then clears pending, so later run() calls do nothing. Plain run() does not
     * clear the flag.
     */
    public void runOnce() {
        run();
        pending = false;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public abstract void execute(T value, boolean shouldScroll, int programId);

    private T value;
    private boolean flag;
    int count;

    /**
     * The constructor stores the values that run() later passes to execute().
     */
    public OneShotTask(T val, boolean shouldScroll, int programId) {
        this.value = val;
        this.flag = shouldScroll;
        this.count = programId;
    }



    @Override
    public void run() {
        if (pending) {
            execute(value, flag, count);
        }
    }
}
