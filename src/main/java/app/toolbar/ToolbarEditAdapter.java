/*
 * Adapter for the toolbar edit screen, where the user reorders features by dragging. Each row
 * shows the feature's drawable and description. Pressing a row's drag view asks the host context,
 * if it implements DragStartListener, to start a drag. FeatureDragCallback then calls moveItem for
 * each step, which reorders the shared list in place, notifies the RecyclerView and hands the list
 * to the onItemMoved callback.
 */
package app.toolbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.latin.R;

import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ToolbarEditAdapter extends RecyclerView.Adapter {
    /**
     * The same list object given to the constructor; moveItem reorders it in place, so the
     * caller's list changes too.
     */
    private final List items;
    /**
     * Receives the whole reordered list after every move.
     */
    private final Function1 onItemMoved;

    public ToolbarEditAdapter(List items, Function1 onItemMoved) {
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(onItemMoved, "onItemMoved");
        this.items = items;
        this.onItemMoved = onItemMoved;
    }

    /**
     * Moves one item by adjacent swaps so the rest keep their order. From 1 to 3: swap(1,2), then
     * swap(2,3), so the old item 1 lands at 3 and items 2 and 3 shift up one. With from equal to
     * to no swap runs, but the notify and callback still fire.
     */
    public final void moveItem(int from, int to) {
        if (from < to) {
            int i = from;
            while (i < to) {
                Collections.swap(this.items, i, i + 1);
                i++;
            }
        } else if (to + 1 <= from) {
            for (int i = from; i != to; i--) {
                Collections.swap(this.items, i, i - 1);
            }
        }
        // Notified after the swaps so the RecyclerView's positions match the reordered data.
        notifyItemMoved(from, to);
        this.onItemMoved.invoke(this.items);
    }

    @Override
    public EditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // toolbar edit item layout
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.toolbar_edit_item, parent, false);
        Intrinsics.checkNotNull(inflate);
        return new EditViewHolder(inflate);
    }

    public void bindItem(EditViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        final FeatureItem item = (FeatureItem) this.items.get(position);
        final Context context = holder.itemView.getContext();

        FeatureStore fs = new FeatureStore();
        Intrinsics.checkNotNull(context);
        // The view held as handle shows the feature's drawable, while the one held as icon gets
        // the drag touch listener below.
        holder.getHandle().setImageDrawable(ContextCompat.getDrawable(context, fs.getDrawableId(context, item.getImageResName())));

        String description = item.getDescription();
        new StringBuilder().append("onBindViewHolder: ").append(description);
        holder.getTitle().setText(item.getDescription());

        // A new listener replaces the old one on each bind, so a recycled row starts drags for its
        // current holder.
        holder.getIcon().setOnTouchListener((view, event) -> handleTouch(holder, view, event));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public final class EditViewHolder extends RecyclerView.ViewHolder {
        private final ImageView handle;
        private final ImageView icon;
        private final TextView title;

        public EditViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            // The icon field comes from toolbarEditDrag and the handle field from
            // toolbarEditHandle.
            View findViewById = view.findViewById(R.id.toolbarEditDrag);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            this.icon = (ImageView) findViewById;
            View findViewById2 = view.findViewById(R.id.toolbarEditTitle);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
            this.title = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.toolbarEditHandle);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
            this.handle = (ImageView) findViewById3;
        }

        public final ImageView getIcon() {
            return this.icon;
        }

        public final TextView getTitle() {
            return this.title;
        }

        public final ImageView getHandle() {
            return this.handle;
        }
    }

    /**
     * Starts a drag on ACTION_DOWN and returns true for every event, so the touched view receives
     * no normal click handling.
     */
    private static final boolean handleTouch(EditViewHolder holder, View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Context context = holder.itemView.getContext();
            // If the row's context doesn't implement DragStartListener, no drag starts, but the
            // touch is still consumed.
            DragStartListener dragStartListener = context instanceof DragStartListener ? (DragStartListener) context : null;
            if (dragStartListener != null) {
                dragStartListener.onStartDrag(holder);
            }
        }
        return true;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((EditViewHolder) holder, position);
    }
}
