/*
 * Binds a list of FeatureItem entries to toolbar icon rows for a RecyclerView. Each row's drawable
 * is looked up at bind time from the item's resource name through FeatureStore, and its content
 * description is set from the item's description. A tap on an icon hands the bound item and its
 * ImageView to the Function2 given to the constructor, which decides what the feature does. The
 * clipboard row also shows or hides a small dot driven by a Preferences flag. onBindViewHolder
 * only casts the holder and delegates to bindFeature.
 */
package app.toolbar;

import app.common.Preferences;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.latin.R;

import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class FeatureAdapter extends RecyclerView.Adapter {
    /**
     * The list passed in is kept as is and read by index on each bind; every element must be a
     * FeatureItem, since bindFeature casts it.
     */
    private final List items;
    /**
     * Invoked as (FeatureItem, ImageView) when a row's icon is tapped.
     */
    private final Function2 itemClickListener;

    public FeatureAdapter(List items, Function2 itemClickListener) {
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(itemClickListener, "itemClickListener");
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public FeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // feature item layout
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.toolbar_feature_item, parent, false);
        Intrinsics.checkNotNull(inflate);
        return new FeatureViewHolder(inflate);
    }

    /**
     * A non-FeatureItem element at this position fails the cast with a ClassCastException.
     */
    public void bindFeature(FeatureViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind((FeatureItem) this.items.get(position));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Static accessor through which the holder's click handler reaches the listener of the adapter
     * that created it.
     */
    public static final Function2 getItemClickListener(FeatureAdapter featureAdapter) {
        return featureAdapter.itemClickListener;
    }

    public final class FeatureViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final View newDot;

        public FeatureViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            // feature icon
            View findViewById = view.findViewById(R.id.featureIcon);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            this.icon = (ImageView) findViewById;
            // dot shown on the clipboard icon
            View findViewById2 = view.findViewById(R.id.featureNewDot);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
            this.newDot = findViewById2;
        }

        /**
         * Sets the icon, accessibility text, tap handler and dot state for one item; every branch
         * sets the dot's visibility, so a recycled row never keeps the previous item's dot.
         */
        public final void bind(final FeatureItem item) {
            Intrinsics.checkNotNullParameter(item, "item");
            final String imagresname = item.getImageResName();
            final String description = item.getDescription();
            final int position = item.getPosition();
            new StringBuilder().append("bind: ").append(imagresname).append(", ").append(description).append(", ").append(position);
            FeatureStore fc = new FeatureStore();

            // getIdentifier yields 0 when no drawable has this name, so a bad name leaves the row
            // without a valid image resource rather than throwing here.
            this.icon.setImageResource(fc.getDrawableId(this.icon.getContext(), item.getImageResName()));
            this.icon.setContentDescription(item.getDescription());
            // The lambda captures the item bound now, so a tap reports this item even if the list
            // is later reordered before the row is rebound.
            this.icon.setOnClickListener(view -> FeatureViewHolder.handleClick(FeatureViewHolder.this, FeatureAdapter.this, item, view));

            Preferences prefs = new Preferences(this.icon.getContext());
            // Case-sensitive substring match, so a themed name such as "pt_ic_clipboard_dark" also
            // counts as the clipboard row.
            if (StringsKt.contains(item.getImageResName(), "pt_ic_clipboard", false)) {
                Boolean showDot = prefs.getNewClipboardDot();
                new StringBuilder().append("bind: clipboard: Dot").append(showDot);
                // The dot stays visible while the preference is false and disappears once it has
                // been set to true.
                if (!prefs.getNewClipboardDot()) {
                    this.newDot.setVisibility(View.VISIBLE);
                } else {
                    this.newDot.setVisibility(View.GONE);
                }
            } else {
                this.newDot.setVisibility(View.GONE);
            }
        }

        /**
         * The icon field, not the clicked view, is passed on; both are the same view because the
         * listener is attached only to the icon.
         */
        private static final void handleClick(FeatureViewHolder holder, FeatureAdapter adapter, FeatureItem item, View view) {
            Function2 itemClickListener = FeatureAdapter.getItemClickListener(adapter);
            itemClickListener.invoke(item, holder.icon);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder is the only source of holders for this
        // adapter.
        bindFeature((FeatureViewHolder) holder, position);
    }
}
