/*
 * Supplies the rows of the font picker from a list that DFragment shares and keeps refilling. Each
 * row shows an asset font name as it is or, for an absolute path, only the part after the last
 * "/".
 */
package com.zenlator.UrduEditor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class FontAdapter extends ArrayAdapter<String> {
    ArrayList<String> FontList = new ArrayList<String>();
    File path;
    public FontAdapter(Context context, int textViewResourceId,
                       ArrayList<String> objects) {
        super(context, textViewResourceId, objects);
        // Stores the caller's list itself, not a copy, so getView sees the entries the caller
        // later adds or clears.
        this.FontList = objects;

    }

    @Override
    public int getCount() {
        return super.getCount();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.list_view_items, null);
        TextView textView = (TextView) v.findViewById(R.id.textViewd);
        // A path such as "/a/b/c.ttf" is displayed as "c.ttf", and the full path is stored on the
        // row's TextView as a tag under R.string.custom_font.
        if(FontList.get(position).startsWith("/"))
        {
            textView.setText(FontList.get(position).substring(FontList.get(position).lastIndexOf("/")+1));
            textView.setTag(R.string.custom_font,FontList.get(position));

        }
        else {
            textView.setText(FontList.get(position));
        }

        return v;


    }
}
