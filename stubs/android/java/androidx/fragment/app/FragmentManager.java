// Stand-in for androidx.fragment.app.FragmentManager: wraps the activity's framework fragment manager.
package androidx.fragment.app;

public class FragmentManager {
    private final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    android.app.FragmentManager framework() {
        return manager;
    }
}
