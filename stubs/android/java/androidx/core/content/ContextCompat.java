// Stand-in for androidx.core.content.ContextCompat: colour look-up through the framework Context.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
