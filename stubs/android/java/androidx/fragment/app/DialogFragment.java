// Stand-in for androidx.fragment.app.DialogFragment: the framework DialogFragment, shown through the androidx FragmentManager.
package androidx.fragment.app;

import android.content.Context;

public class DialogFragment extends android.app.DialogFragment {

    public void show(FragmentManager manager, String tag) {
        super.show(manager.framework(), tag);
    }

    public final Context requireContext() {
        if (getContext() == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return getContext();
    }
}
