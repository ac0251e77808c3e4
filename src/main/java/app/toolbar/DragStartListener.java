/*
 * Lets an edit row ask its host context to start dragging that row's view holder.
 */
package app.toolbar;

import androidx.recyclerview.widget.RecyclerView;

public interface DragStartListener {
     void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
