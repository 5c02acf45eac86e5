// Stand-in for androidx.recyclerview.widget.LinearLayoutManager: tells the RecyclerView stand-in to lay items out in one vertical or horizontal line.
package androidx.recyclerview.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    private final int orientation;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }

    @Override
    int getOrientation() {
        return orientation;
    }

    @Override
    int getSpanCount() {
        return 1;
    }
}
