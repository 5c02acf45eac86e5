// Stand-in for androidx.fragment.app.Fragment: a framework fragment, so the framework drives its lifecycle.
package androidx.fragment.app;

import android.content.Context;

/**
 * Extends the framework Fragment, unlike the AndroidX Fragment, which does not.
 */
public class Fragment extends android.app.Fragment {

    public final FragmentActivity requireActivity() {
        if (getActivity() == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return (FragmentActivity) getActivity();
    }

    public final Context requireContext() {
        if (getContext() == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return getContext();
    }
}
