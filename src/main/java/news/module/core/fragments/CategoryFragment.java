package news.module.core.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.urdunews.Activities.MainActivity;
import com.example.urdunews.Activities.NewsDetailActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.util.concurrent.ExecutionException;

import news.module.core.R;
import news.module.core.listeners.CategoryListener;
import news.module.core.utils.DateFormatter;
import news.module.core.utils.ViewPreference;

/**
 * The news of one category (argument "CATEGORY"), as a list or a grid; a tap opens the article.
 * Follows the list/grid switch broadcast by MainActivity.
 */
public class CategoryFragment extends Fragment implements CategoryListener {

    /**
     * Sender and receiver must use this exact string.
     */
    public static final String LIST_GRID_ACTION = "com.example.urdunews.LIST_GRID_ACTION";

    private String category;
    private RecyclerView recyclerView;
    private final NewsAdapter adapter = new NewsAdapter();

    private final BroadcastReceiver listGridReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra is named IS_LIST but carries the grid flag: true means grid.
            setGridView(intent.getBooleanExtra("IS_LIST", false));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments the category is null and is passed to getNews as is.
        category = getArguments() != null ? getArguments().getString("CATEGORY") : null;

        View view = inflater.inflate(R.layout.news_fragment_category, container, false);
        recyclerView = view.findViewById(R.id.news_recycler);
        recyclerView.setAdapter(adapter);
        // Starts in the stored mode. Later broadcasts switch it.
        setGridView(new ViewPreference(requireContext()).isGridView());

        IntentFilter filter = new IntentFilter(LIST_GRID_ACTION);
        // From API 33 the flag can be given. RECEIVER_NOT_EXPORTED keeps other apps' broadcasts
        // out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireContext().registerReceiver(listGridReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            requireContext().registerReceiver(listGridReceiver, filter);
        }
        // A neighbouring tab is built before it is shown: fill it already.
        onNewsLoaded();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView: one registration and one unregistration per
        // view lifetime. A second unregister would throw.
        requireContext().unregisterReceiver(listGridReceiver);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the tab on screen is resumed: it takes the loader's news from now on.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setCategoryListener(this);
        }
        onNewsLoaded();
    }

    @Override
    public void onNewsLoaded() {
        // Before the loader exists or the view is made there is nothing to fill. A later call does
        // it.
        if (MainActivity.newsLoader == null || recyclerView == null) return;
        try {
            // Null news shows an empty list. A loader exception or malformed JSON leaves the
            // current list in place.
            String newsJSON = MainActivity.newsLoader.getNews(category);
            adapter.setNews(newsJSON == null ? new JSONArray() : new JSONArray(newsJSON));
        } catch (ExecutionException | InterruptedException | JSONException e) {
            e.printStackTrace();
        }
    }

    private void setGridView(boolean isGridView) {
        // Swapping the layout manager relays the same items. The grid has two columns.
        recyclerView.setLayoutManager(isGridView
                ? new GridLayoutManager(getContext(), 2)
                : new LinearLayoutManager(getContext()));
    }

    private void openNews(JSONObject news) {
        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
        // optString gives "" for a missing field, so the detail screen never receives null.
        intent.putExtra("title", news.optString("title"));
        intent.putExtra("content", news.optString("content"));
        intent.putExtra("date", news.optString("date"));
        startActivity(intent);
    }

    private class NewsAdapter extends RecyclerView.Adapter<NewsHolder> {

        /**
         * Empty until the first setNews, so the list shows no rows.
         */
        private JSONArray news = new JSONArray();

        void setNews(JSONArray news) {
            this.news = news;
            // Redraws every row, since the whole array is replaced.
            notifyDataSetChanged();
        }

        @Override
        public NewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new NewsHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.news_item, parent, false));
        }

        @Override
        public void onBindViewHolder(NewsHolder holder, int position) {
            final JSONObject item = news.optJSONObject(position);
            holder.title.setText(item.optString("title"));
            String date = item.optString("date");
            try {
                // Turns a 24-hour time into a 12-hour time with AM/PM and a short English month
                // name. Unparsable text is shown as received.
                date = DateFormatter.formatDate(date, "yyyy-MM-dd HH:mm:ss", "MMM dd,yyyy hh:mm a");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.date.setText(date);
            // Captures this row's object, so a recycled holder opens the item it now shows.
            holder.itemView.setOnClickListener(v -> openNews(item));
        }

        @Override
        public int getItemCount() {
            return news.length();
        }
    }

    /**
     * Static, so a holder keeps no reference to the fragment.
     */
    private static class NewsHolder extends RecyclerView.ViewHolder {

        final TextView title;
        final TextView date;

        NewsHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, not on every bind.
            title = itemView.findViewById(R.id.news_item_title);
            date = itemView.findViewById(R.id.news_item_date);
        }
    }
}
