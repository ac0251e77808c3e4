package app.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlator.easyurdu.R;

/**
 * The theme list: each row shows a theme's preview, name and description. The applied theme's
 * row is marked, and the row at lastSelectedPosition shows lastSelectedName under it.
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeHolder> {
    /**
     * Public and read on each bind, so after changing them the caller must notify the adapter.
     */
    public String lastSelectedName;
    public int lastSelectedPosition;
    /** The theme id that was applied last. */
    public int lastSelectedTheme;

    /**
     * Parallel arrays: row i uses index i of each; names sets the count, so the others must be at
     * least as long.
     */
    private final String[] names;
    private final String[] files;
    private final int[] ids;
    private final String[] descriptions;
    private final Context context;

    public ThemeAdapter(String[] names, String[] files, int[] ids, String[] descriptions, int selectedId, Context context) {
        this.names = names;
        this.files = files;
        this.ids = ids;
        this.descriptions = descriptions;
        this.lastSelectedTheme = selectedId;
        this.context = context;
    }

    static class ThemeHolder extends RecyclerView.ViewHolder {
        final ImageView preview;
        final TextView title;
        final TextView subtitle;
        final TextView hint;

        ThemeHolder(View view) {
            super(view);
            preview = view.findViewById(R.id.themePreview);
            title = view.findViewById(R.id.titleTv);
            subtitle = view.findViewById(R.id.subtitleTv);
            hint = view.findViewById(R.id.themeHint);
        }
    }

    @Override
    public ThemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThemeHolder(LayoutInflater.from(context).inflate(R.layout.theme_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ThemeHolder holder, int position) {
        // getIdentifier returns 0 for an unknown drawable name.
        int image = context.getResources().getIdentifier(files[position], "drawable", context.getPackageName());
        // A missing image clears the preview, so a recycled row never shows the previous theme's
        // picture.
        holder.preview.setImageDrawable(image == 0 ? null : ContextCompat.getDrawable(context, image));
        holder.title.setText(names[position]);
        holder.subtitle.setText(descriptions[position]);
        // Text is set on every row so a recycled row never keeps an old hint.
        holder.hint.setText(lastSelectedName);
        // Shown only on lastSelectedPosition and only with a non-null name; position defaults to
        // 0.
        holder.hint.setVisibility(position == lastSelectedPosition && lastSelectedName != null ? View.VISIBLE : View.GONE);
        // 0 is transparent, which also clears the highlight from a recycled row.
        holder.itemView.setBackgroundColor(ids[position] == lastSelectedTheme
                ? ContextCompat.getColor(context, R.color.theme_row_selected) : 0);
    }

    @Override
    public int getItemCount() {
        return names.length;
    }
}
