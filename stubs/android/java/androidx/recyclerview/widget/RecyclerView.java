// Stand-in for androidx.recyclerview.widget.RecyclerView: creates and binds one holder per item and lays them out in a scrolling list (or grid) as its layout manager says.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike AndroidX, this stub makes and binds a holder for every item at once and reuses none,
 * placing the views in a LinearLayout inside a ScrollView or HorizontalScrollView.
 */
public class RecyclerView extends FrameLayout {
    private LayoutManager layoutManager;
    private Adapter adapter;
    private LinearLayout list;
    private final List<ViewHolder> holders = new ArrayList<>();

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        removeAllViews();
        boolean horizontal = layoutManager.getOrientation() == LinearLayout.HORIZONTAL;
        FrameLayout scroller = horizontal ? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
        list = new LinearLayout(getContext());
        list.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        scroller.addView(list, new FrameLayout.LayoutParams(
                horizontal ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT,
                horizontal ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT));
        addView(scroller, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rebuild();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
        }
        rebuild();
    }

    // Drops every holder and makes and binds a fresh one per item.
    void rebuild() {
        holders.clear();
        if (list == null) {
            return;
        }
        list.removeAllViews();
        if (adapter == null) {
            return;
        }
        int span = layoutManager.getSpanCount();
        LinearLayout row = null;
        for (int position = 0; position < adapter.getItemCount(); position++) {
            int type = adapter.getItemViewType(position);
            ViewHolder holder = adapter.onCreateViewHolder(this, type);
            holder.itemViewType = type;
            holders.add(holder);
            bind(holder, position);
            if (span <= 1) {
                list.addView(holder.itemView);
                continue;
            }
            if (position % span == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(list.getOrientation() == LinearLayout.VERTICAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                row.setWeightSum(span);
                list.addView(row);
            }
            row.addView(holder.itemView, cellParams(holder.itemView, row.getOrientation()));
        }
    }

    // Re-binds the holder at this position in place, or rebuilds all when its view type changed.
    void itemChanged(int position) {
        if (position < 0 || position >= holders.size()) {
            return;
        }
        ViewHolder holder = holders.get(position);
        if (holder.itemViewType != adapter.getItemViewType(position)) {
            rebuild();
            return;
        }
        bind(holder, position);
    }

    @SuppressWarnings("unchecked")
    private void bind(ViewHolder holder, int position) {
        holder.position = position;
        adapter.onBindViewHolder(holder, position);
    }

    // One grid cell: an equal share of the row, keeping the item's own margins and cross size.
    private static LinearLayout.LayoutParams cellParams(View item, int rowOrientation) {
        ViewGroup.LayoutParams source = item.getLayoutParams();
        int cross = source == null ? LayoutParams.WRAP_CONTENT
                : rowOrientation == LinearLayout.HORIZONTAL ? source.height : source.width;
        LinearLayout.LayoutParams params = rowOrientation == LinearLayout.HORIZONTAL
                ? new LinearLayout.LayoutParams(0, cross, 1f)
                : new LinearLayout.LayoutParams(cross, 0, 1f);
        if (source instanceof MarginLayoutParams) {
            MarginLayoutParams margins = (MarginLayoutParams) source;
            params.setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
        }
        return params;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * Makes new holders for all items, where AndroidX rebinds existing holders.
         */
        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.rebuild();
            }
        }

        public final void notifyItemChanged(int position) {
            if (recyclerView != null) {
                recyclerView.itemChanged(position);
            }
        }

        /**
         * Rebuilds every holder, where AndroidX creates and binds a holder only for the inserted
         * item.
         */
        public final void notifyItemInserted(int position) {
            if (recyclerView != null) {
                recyclerView.rebuild();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;
        int itemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }

        public final int getItemViewType() {
            return itemViewType;
        }
    }

    public abstract static class LayoutManager {

        abstract int getOrientation();

        abstract int getSpanCount();
    }
}
