package unnamed;

import java.util.concurrent.Executor;

/** Stand-in for the ads consent SDK's update task: already complete, consent not required. */
public final class ConsentTask {
    public void addListener(Executor executor, Runnable listener) { executor.execute(listener); }
}
