// Stand-in for androidx.viewpager.widget.ViewPager: shows one page at a time; pages are asked of the adapter after it is attached (never inside onCreate).
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    private PagerAdapter adapter;
    private int currentItem;
    private boolean populated;
    private final SparseArray<Object> items = new SparseArray<>();

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        items.clear();
        currentItem = 0;
        populated = false;
        // Runs once the view is attached and the main looper gets to it, so after onCreate returns.
        post(new Runnable() {
            @Override
            public void run() {
                populate();
            }
        });
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int item) {
        if (adapter == null || item < 0 || item >= adapter.getCount()) {
            return;
        }
        currentItem = item;
        if (populated) {
            populate();
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    // Builds the current page and its neighbours, then shows the current one only.
    private void populate() {
        if (adapter == null) {
            return;
        }
        populated = true;
        int count = adapter.getCount();
        for (int position = Math.max(0, currentItem - 1); position <= Math.min(count - 1, currentItem + 1); position++) {
            if (items.get(position) == null) {
                items.put(position, adapter.instantiateItem(this, position));
            }
        }
        showCurrent();
    }

    private void showCurrent() {
        Object current = items.get(currentItem);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean shown = current != null && adapter.isViewFromObject(child, current);
            child.setVisibility(shown ? VISIBLE : GONE);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (adapter != null) {
            showCurrent();
        }
    }
}
