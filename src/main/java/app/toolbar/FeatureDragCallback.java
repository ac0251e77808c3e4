/*
 * Drives drag-to-reorder for the toolbar edit list through ItemTouchHelper. A long press on any
 * row, or a drag started from outside, lets the row move vertically. Each step of the drag passes
 * the two adapter positions to ToolbarEditAdapter.moveItem, which reorders the list and notifies
 * the RecyclerView. Swiping is switched off, so rows cannot be dismissed.
 */
package app.toolbar;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class FeatureDragCallback extends ItemTouchHelper.Callback {
    private final ToolbarEditAdapter adapter;

    public FeatureDragCallback(ToolbarEditAdapter adapter) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        this.adapter = adapter;
    }

    /**
     * The drag flags 3 are ItemTouchHelper.UP (1) and DOWN (2) combined; swipe flags 0 mean no
     * swipe can start, so onSwiped has nothing to do.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        // drag up and down, no swipe
        return ItemTouchHelper.Callback.makeMovementFlags(3, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        Intrinsics.checkNotNullParameter(target, "target");
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        this.adapter.moveItem(from, to);
        // Returning true reports the move as done, so ItemTouchHelper continues the drag from the
        // target's slot.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }
}
