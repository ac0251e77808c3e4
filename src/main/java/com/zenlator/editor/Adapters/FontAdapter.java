/*
 * Shows each font as a sample line of text in a RecyclerView, with each row drawn in its own
 * typeface. Fonts whose name contains "custom" load from a customFonts folder under the app's
 * external downloads directory, and all others load from the app's assets. A tap records the row
 * as selected, hands the font to the listener and rebinds every row, so only the selected card
 * shows a black stroke. A long press on a custom font whose file exists hands that file to the
 * listener for deletion. Names in a fixed list show an English sample; all other names show the
 * second sample string.
 */
package com.zenlator.editor.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.card.MaterialCardView;
import com.zenlator.editor.R;
import com.zenlator.editor.CustomViews.StyledTextView;
import com.zenlator.editor.Models.Font;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<Font> fontList;
    private OnListItemClickListener listener;
    /**
     * Starts at 0, so the first row is marked selected before any tap. onBindViewHolder compares
     * it against the position being bound.
     */
    private int selectedPosition = 0;
    /**
     * Matched exactly and case-sensitively against Font.getName() through List.contains. A match
     * shows the English sample text, and any other name shows the second sample.
     */
    private String[] mEnglishFontName = {"carton", "Urkelian", "Usambara_Regular", "Vahika",
            "WalkwayUltraCondensed", "WeatheredBRK", "World_of_Water", "comfortaa", "edbsi",
            "egyptienne", "embroidery", "ferrorosso","flash","fruitopia","gemelli", "qarmicsan", "quadaptor","rotos"};


    public FontAdapter(Context mContext, ArrayList<Font> fontList, OnListItemClickListener listener) {
        this.mContext = mContext;
        this.fontList = fontList;
        this.listener = listener;
        // With stable ids enabled, RecyclerView identifies each item by getItemId, which here
        // returns the position itself.
        setHasStableIds(true);
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.list_item_font, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * There is no bounds check here, so a position outside 0..size-1 throws
     * IndexOutOfBoundsException from ArrayList.get.
     */
    public Font getFontFromPosition(int position) {
        return fontList.get(position);
    }

    @Override
    public int getItemCount() {
        return fontList.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public interface OnListItemClickListener {
        void onItemClick(Font font);
        void onItemDelete(File path);
    }

    /**
     * Picks a color by index, not at random. Any i outside 0..5 throws
     * ArrayIndexOutOfBoundsException.
     */
    private int getRandomColor(int i) {
        int[] mColors = new int[]{Color.BLACK, Color.YELLOW, Color.BLUE, Color.RED, Color.GREEN, Color.DKGRAY};
        return mColors[i];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Using the position as the view type gives every row its own type. RecyclerView's pool
     * therefore reuses a holder only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        final Font font = fontList.get(position);
        Typeface typeface = null;
        // A font counts as custom if "custom" appears anywhere in its name, not only as the
        // "custom_" prefix that is stripped below.
        if (font.getName().contains("custom")) {


            // For example, a getNameWithExtension of "custom_Abc.ttf" resolves to <external
            // downloads dir>/customFonts/custom_Abc.ttf.
            File file = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsoluteFile() + "/customFonts/" + font.getNameWithExtension());
            if (file.exists()) {

                typeface = Typeface.createFromFile(file);

                holder.customFontName.setVisibility(View.VISIBLE);

                // Strips every occurrence of "custom_" for the label, so "custom_Abc" is shown as
                // "Abc".
                holder.customFontName.setText(font.getName().replace("custom_", ""));
            } else {


                // A missing file ends the bind here, so this pass sets no typeface, click
                // handlers, stroke or sample text on the holder.
                return;
            }
        } else {
            typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + font.getNameWithExtension());

        }


        holder.txtFont.setTypeface(typeface);
        holder.txtFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                YoYo.with(Techniques.ZoomIn)
                        .duration(350)
                        .playOn(holder.txtFont);

               // The handler uses the position captured at bind time. notifyDataSetChanged then
               // rebinds all rows, which removes the stroke from the previously selected card.
               selectedPosition = position;
               listener.onItemClick(fontList.get(position));
                notifyDataSetChanged();
            }
        });
        holder.txtFont.setOnLongClickListener(v -> {
            String currentNameWithExtension = fontList.get(position).getNameWithExtension();
            // This check tests getNameWithExtension, while the bind step tests getName. A deletion
            // is reported only when the file is actually on disk.
            if(currentNameWithExtension.contains("custom")){
                File file = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsoluteFile() + "/customFonts/" + currentNameWithExtension);
                if(file.exists()){
                    listener.onItemDelete(file);

                }
            }

            // Returning true consumes the long press, so the click handler does not also fire for
            // it.
            return true;
        });
        // Unselected rows have their stroke cleared, since the row that was selected before is
        // rebound with its own holder.
        if (position == selectedPosition) {
            holder.cardView.setStrokeColor(Color.BLACK);
            holder.cardView.setStrokeWidth(1);
        } else {
            holder.cardView.setStrokeWidth(0);
            // Unselected rows have their text color reset to black; the selected branch leaves the
            // text color as it was.
            holder.txtFont.setTextColor(Color.parseColor("#000000"));
        }
        if (Arrays.asList(mEnglishFontName).contains(font.getName())){

            holder.txtFont.setText("Easy Urdu Keyboard");

        }else{
            holder.txtFont.setText("ایزی اردو کیبورڈ");
        }

    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private StyledTextView txtFont;
        private MaterialCardView cardView;
        private TextView customFontName;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtFont = itemView.findViewById(R.id.txt_fontName);
            cardView = itemView.findViewById(R.id.card_view);
            customFontName = itemView.findViewById(R.id.custom_font_name);
        }
    }
}
