/*
 * RecyclerView adapter that lists saved templates by name, one row per item inflated from the
 * li_templates layout. Rows read straight from the list handed to the constructor, so that list
 * and the adapter share one source of truth. Taps and long presses on a row's name text reach the
 * Listener together with the row's position at the moment of the event. removeItem and getMList
 * act on that same list.
 */
package com.zenlator.editor.template.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlator.editor.R;
import com.zenlator.editor.common.dto.model.Template;

import java.util.List;

public final class SavedTemplateAdapter extends RecyclerView.Adapter<SavedTemplateAdapter.ViewHolder> {
    /**
     * The caller's list reference itself; changes made by the caller or by removeItem show up on
     * the next bind.
     */
    private final List<Template> mList;
    private final Listener listener;
    public interface Listener {
        void onTemplateClicked(Template template, int position);
        void onTemplateLongClicked(String templateName, int pos);
    }

    public SavedTemplateAdapter(List<Template> mList, Listener listener) {
        this.mList = mList;
        this.listener = listener;
    }
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView templateName;
        public ViewHolder(View view) {
            super(view);
            this.templateName = this.itemView.findViewById(R.id.templateName);
        }
        public final TextView getTemplateName() {
            return this.templateName;
        }

    }

    @Override
    public void onBindViewHolder(SavedTemplateAdapter.ViewHolder holder, int position) {
        Template template = this.mList.get(position);
        holder.getTemplateName().setText(template.getTemplateName());
        // Position is read when the click happens, not at bind time, so it follows later moves; it
        // is NO_POSITION (-1) if the row has already been removed.
        holder.getTemplateName().setOnClickListener(view -> listener.onTemplateClicked(template, holder.getAdapterPosition()));
        holder.getTemplateName().setOnLongClickListener(view -> {
            String templateName = template.getTemplateName();
            // Templates without a name are skipped for long clicks, while true is still returned
            // so the press is consumed.
            if (templateName != null) {
                listener.onTemplateLongClicked(templateName, holder.getAdapterPosition());
            }
            return true;
        });
    }

    @Override
    public SavedTemplateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent keeps the
        // layout params from the XML.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_templates, parent, false);
        return new SavedTemplateAdapter.ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.mList.size();
    }

    public final List<Template> getMList() {
        return this.mList;
    }

    /**
     * Later items shift down by one, and an index outside 0 to size minus 1 throws
     * IndexOutOfBoundsException.
     */
    public final void removeItem(int position) {
        this.mList.remove(position);
    }
}
