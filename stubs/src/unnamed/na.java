package unnamed;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Stand-in for AndroidX's obfuscated activity base: a framework Activity that tells its observers
 * of start, stop and destroy, and lets a back callback replace the default back action.
 */
public class na extends Activity implements g60 {
    private final Registry lifecycle = new Registry();
    private final BackDispatcher backDispatcher = new BackDispatcher();

    @Override public Registry getLifecycle() { return lifecycle; }

    public BackDispatcher getOnBackPressedDispatcher() { return backDispatcher; }

    @Override protected void onStart() {
        super.onStart();
        for (am o : new ArrayList<>(lifecycle.observers)) o.b(this);
    }

    @Override protected void onStop() {
        for (am o : new ArrayList<>(lifecycle.observers)) o.a(this);
        super.onStop();
    }

    @Override protected void onDestroy() {
        for (am o : new ArrayList<>(lifecycle.observers)) o.e(this);
        super.onDestroy();
    }

    @Override public void onBackPressed() {
        if (backDispatcher.callback != null) backDispatcher.callback.run();
        else super.onBackPressed();
    }

    public static final class BackDispatcher {
        Runnable callback;
        public void a(g60 owner, Runnable callback) { this.callback = callback; }
    }
}
