package unnamed;

import java.util.ArrayList;

/** Stand-in for AndroidX's obfuscated lifecycle owner; its registry only keeps observers. */
public interface g60 {
    Registry getLifecycle();

    final class Registry {
        public final ArrayList<am> observers = new ArrayList<>();
        public void addObserver(am observer) { observers.add(observer); }
        public void removeObserver(am observer) { observers.remove(observer); }
    }
}
