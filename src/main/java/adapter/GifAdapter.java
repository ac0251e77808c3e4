package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.latin.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

/**
 * Grid of GIF files; each image carries its file's absolute path as its tag.
 */
public class GifAdapter extends RecyclerView.Adapter<GifAdapter.GifViewHolder> {
    /**
     * The caller's list object is kept as is, so a change to it shows only after a notify call.
     */
    private final List<String> gifPaths;
    private final Context context;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public GifAdapter(List<String> gifPaths, Context context) {
        this.gifPaths = gifPaths;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public GifViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GifViewHolder(LayoutInflater.from(context).inflate(R.layout.gif_item, parent, false));
    }

    @Override
    public void onBindViewHolder(GifViewHolder holder, int position) {
        String path = gifPaths.get(position);
        // The tag lets a click handler find the file from the view alone, without the list.
        holder.gifImageView.setTag(path);
        Glide.with(context).load(new File(path)).into(holder.gifImageView);
        // Each bind sets a new click listener, which replaces the one a recycled holder had.
        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                // The position is read at click time, because the position bound earlier can be
                // stale after inserts or removals.
                onItemClickListener.onItemClick(view, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return gifPaths.size();
    }

    static class GifViewHolder extends RecyclerView.ViewHolder {
        final ImageView gifImageView;

        GifViewHolder(View itemView) {
            super(itemView);
            gifImageView = itemView.findViewById(R.id.gifImageView);
        }
    }
}
