/*
 * Binds a list of Poem items into RecyclerView rows, each showing one stanza line and the poet's
 * name. On every bind it reads the current search word and search type from
 * InitializePoetryModule's companion. It writes a line into the row only if that line matches the
 * word at its start, at its end, or anywhere, ignoring case. Both listeners are optional: a
 * position listener hears of every bound position along with the whole list, and a click listener
 * gets taps on the stanza text.
 */
package com.android.inputmethod.keyboard.poetry;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.keyboard.poetry.dataclasses.Poem;

import java.util.List;

public final class PoemRecyclerViewAdapter extends RecyclerView.Adapter<PoemRecyclerViewAdapter.ItemViewHolder> {
    private final Context context;
    private ItemClickListener clickListener;
    private ItemPositionListener itemPositionListener;
    private final List<Poem> itemList;

    public PoemRecyclerViewAdapter(List<Poem> itemList, Context context) {
        Intrinsics.checkNotNullParameter(itemList, "itemList");
        Intrinsics.checkNotNullParameter(context, "context");
        this.itemList = itemList;
        this.context = context;
    }

    /**
     * Case-insensitive substring test; on a match the line and poet name go into the row,
     * otherwise the holder's views are not touched.
     */
    private static final void checkAndSetAnywhereText(String searchedWord, ItemViewHolder holder, Poem poem, String line) {
        if (StringsKt.contains(line, searchedWord, true)) {
            holder.getStanzaItemTextView().setText(line);
            holder.getPoetsNameTextView().setText(poem.getPoet_urname());
        }
    }

    /**
     * Compares the last length characters of the line, ignoring case. For example, with the word
     * "dil" (length 3), the line "ae dil" gives substring(3) = "dil", which matches. A line
     * shorter than the word is skipped before substring could go out of range.
     */
    private static final void checkAndSetEndText(int length, String searchedWord, ItemViewHolder holder, Poem poem, String line) {
        if (line.length() >= length) {
            String substring = line.substring(line.length() - length);
            Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
            if (StringsKt.equals(substring, searchedWord, true)) {
                holder.getStanzaItemTextView().setText(line);
                holder.getPoetsNameTextView().setText(poem.getPoet_urname());
            }
        }
    }

    /**
     * Compares the first length characters of the line, ignoring case, with the same short-line
     * guard. With an empty search word the length is 0, so the empty prefix equals the word and
     * every line matches.
     */
    private static final void checkAndSetStartText(int length, String searchedWord, ItemViewHolder holder, Poem poem, String line) {
        if (line.length() >= length) {
            String substring = line.substring(0, length);
            Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
            if (StringsKt.equals(substring, searchedWord, true)) {
                holder.getStanzaItemTextView().setText(line);
                holder.getPoetsNameTextView().setText(poem.getPoet_urname());
            }
        }
    }

    public final Context getContext() {
        return this.context;
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    public final List<Poem> getItemList() {
        return this.itemList;
    }

    public final void setClickListener(ItemClickListener itemClickListener) {
        Intrinsics.checkNotNullParameter(itemClickListener, "itemClickListener");
        this.clickListener = itemClickListener;
    }

    public final void setItemPositionListener(ItemPositionListener itemPositionListener) {
        Intrinsics.checkNotNullParameter(itemPositionListener, "itemPositionListener");
        this.itemPositionListener = itemPositionListener;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        List<Poem> list = this.itemList;
        if (list != null) {
            final Poem poem = list.get(position);
            String searchedWord = InitializePoetryModule.Companion.getSearchedWord();
            String searchType = InitializePoetryModule.Companion.getSearchType();
            // Computed once and shared by the start and end checks, which both slice the line by
            // this length.
            int length = searchedWord.length();
            // Runs on every bind, including rebinding a recycled row, and before any matching, so
            // it fires whether or not a line matches.
            ItemPositionListener itemPositionListener = this.itemPositionListener;
            if (itemPositionListener != null) {
                itemPositionListener.onItemPositionChanged(position, this.itemList);
            }
            switch (searchType.hashCode()) {
                case -567445985:
                    if (searchType.equals("contains")) {
                        checkAndSetAnywhereText(searchedWord, holder, poem, poem.getLine_1());
                        checkAndSetAnywhereText(searchedWord, holder, poem, poem.getLine_2());
                        break;
                    }
                    break;
                case 100571:
                    if (searchType.equals("end")) {
                        checkAndSetEndText(length, searchedWord, holder, poem, poem.getLine_1());
                        checkAndSetEndText(length, searchedWord, holder, poem, poem.getLine_2());
                        break;
                    }
                    break;
                case 109757538:
                    if (searchType.equals("start")) {
                        checkAndSetStartText(length, searchedWord, holder, poem, poem.getLine_1());
                        checkAndSetStartText(length, searchedWord, holder, poem, poem.getLine_2());
                        break;
                    }
                    break;
            }

            // The listener is reset on each bind, and the lambda captures the position given to
            // this bind, so a click reports that position.
            holder.getStanzaItemTextView().setOnClickListener(view -> onStanzaClicked(this, holder, position, view));
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poem_item, parent, false);
        Intrinsics.checkNotNull(view);
        return new ItemViewHolder(view);
    }

    /**
     * Does nothing if no click listener is set; it reports the holder's stanza TextView together
     * with the captured position.
     */
    private static final void onStanzaClicked(PoemRecyclerViewAdapter poemRecyclerViewAdapter, ItemViewHolder itemViewHolder, int position, View view) {
        ItemClickListener itemClickListener = poemRecyclerViewAdapter.clickListener;
        if (itemClickListener != null) {
            itemClickListener.onItemClick(itemViewHolder.getStanzaItemTextView(), position);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface ItemPositionListener {
        /**
         * Receives the bound position together with the adapter's full list.
         */
        void onItemPositionChanged(int position, List<Poem> list);
    }

    /**
     * Looks up the stanza and poet-name TextViews once, when the row is created, so binding only
     * sets text.
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView poetsNameTextView;
        private final TextView stanzaItemTextView;

        public ItemViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            View findViewById = view.findViewById(R.id.StanzaTextView);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            this.stanzaItemTextView = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.tv_poetName);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
            this.poetsNameTextView = (TextView) findViewById2;
        }

        public final TextView getPoetsNameTextView() {
            return this.poetsNameTextView;
        }

        public final TextView getStanzaItemTextView() {
            return this.stanzaItemTextView;
        }
    }

}
