package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlator.easyurdu.R;

import model.VendorList;
import repository.VendorRepository;
import vendors.VendorAdapter;

/**
 * One row per vendor of the repository's list; a tap is handed to the item listener.
 */
public class BillAdapter extends RecyclerView.Adapter<BillAdapter.ViewHolder> implements VendorAdapter {

    /**
     * Position is the adapter position at tap time and can be RecyclerView.NO_POSITION (-1) while
     * the row is being removed.
     */
    public interface BillItemListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private final VendorList vendorList;
    private BillItemListener itemListener;

    public BillAdapter(Context context, VendorRepository vendorRepository) {
        this.context = context;
        this.vendorList = vendorRepository.getVendorList();
    }

    public void setItemListener(BillItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public String getVendorAlias(int position) {
        // The lists are cast per item, so a non-String entry throws ClassCastException here and
        // not when the list is loaded.
        return (String) vendorList.getAliases().get(position);
    }

    @Override
    public String getVendorName(int position) {
        return (String) vendorList.getNames().get(position);
    }

    @Override
    public String getVendorUrl(int position) {
        return (String) vendorList.getUrls().get(position);
    }

    /** Saved numbers are kept per vendor, whichever city list shows it. */
    @Override
    public String getKeyPrefix(int position) {
        // Alias and name lists are indexed by the same position, so they must stay in the same
        // order.
        return getVendorAlias(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies layout params, but attachToRoot is false because RecyclerView
        // attaches the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.bill_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.vendorName.setText(getVendorName(position));
    }

    @Override
    public int getItemCount() {
        // The row count comes from the names list alone, so aliases and urls need at least as many
        // entries or the last rows throw.
        return vendorList.getNames().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView vendorName;

        ViewHolder(View itemView) {
            super(itemView);
            vendorName = itemView.findViewById(R.id.vendorName);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A tap before setItemListener is called is dropped.
            if (itemListener != null) {
                itemListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
