/*
 * An executor that posts each task to the main looper, making a new Handler for every task.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainThreadExecutors {
    public static final Executor MAIN = r -> new Handler(Looper.getMainLooper()).post(r);
}
