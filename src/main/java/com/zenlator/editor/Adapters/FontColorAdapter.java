/*
 * Shows each color string as a round swatch button. A tap plays a zoom animation and passes the
 * string to EditFontListener.onColorChanged. The adapter keeps no selection state.
 */
package com.zenlator.editor.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zenlator.editor.R;
import com.zenlator.editor.Interfaces.EditFontListener;

import java.util.ArrayList;

public class FontColorAdapter extends RecyclerView.Adapter<FontColorAdapter.ColorViewHolder> {

  private Context mContext;
  /**
   * Every entry must be a string that Color.parseColor accepts, such as "#FF0000". Any other value
   * makes binding throw IllegalArgumentException.
   */
  private ArrayList<String> colorList;
  private EditFontListener editFontListener;


  public FontColorAdapter(Context mContext, ArrayList<String> colorList, EditFontListener editFontListener) {
    this.mContext = mContext;
    this.colorList = colorList;
    this.editFontListener = editFontListener;
  }

  @NonNull
  @Override
  public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(mContext)
      .inflate(R.layout.list_item_font_color, parent, false);
    return new ColorViewHolder(itemView);
  }

  @Override
  public int getItemCount() {
    return colorList.size();
  }

  @Override
  public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {

    // A new oval drawable is built on every bind and filled with the parsed color. It becomes the
    // button background, so the swatch appears as a colored circle.
    GradientDrawable gradientDrawable=new GradientDrawable();
    gradientDrawable.setShape(GradientDrawable.OVAL);
    gradientDrawable.setColor(Color.parseColor(colorList.get(position)));
    holder.imageView.setBackground(gradientDrawable);

holder.imageView.setOnClickListener(new View.OnClickListener() {
  @Override
  public void onClick(View v) {

    YoYo.with(Techniques.ZoomIn)
      .duration(350)
      .playOn(holder.imageView);
    // Passes on the raw string rather than the parsed int, using the position captured when the
    // row was bound.
    editFontListener.onColorChanged(colorList.get(position));

  }
});

  }

  public class ColorViewHolder extends RecyclerView.ViewHolder {

    public ImageButton imageView;

    public ColorViewHolder(View itemView) {
      super(itemView);
      imageView = itemView.findViewById(R.id.imgView);

    }

  }
}
