package listener;

import android.view.View;

public interface RecyclerItemClickListener {
    /**
     * Called with the tapped row's view and its position.
     */
    void onItemClick(View view, int position);
}
