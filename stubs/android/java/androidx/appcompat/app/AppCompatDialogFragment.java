// Stand-in for androidx.appcompat.app.AppCompatDialogFragment: the DialogFragment stand-in as it is.
package androidx.appcompat.app;

import androidx.fragment.app.DialogFragment;

public class AppCompatDialogFragment extends DialogFragment {
}
