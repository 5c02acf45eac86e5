// Stand-in for androidx.swiperefreshlayout.widget.SwipeRefreshLayout: a FrameLayout that calls its listener when pulled down while its content is at the top.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
    private OnRefreshListener listener;
    private boolean refreshing;
    private float startY;
    private final int touchSlop;
    private final float triggerDistance;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 64 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the flag: this stub draws no progress circle, unlike AndroidX, which shows or
     * hides one.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    private boolean contentAtTop() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).canScrollVertically(-1)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || !contentAtTop()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return ev.getY() - startY > touchSlop;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || !contentAtTop()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // Fires after 64dp of finger travel, where AndroidX counts only half the travel
                // toward its 64dp distance.
                if (ev.getY() - startY > triggerDistance) {
                    refreshing = true;
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
