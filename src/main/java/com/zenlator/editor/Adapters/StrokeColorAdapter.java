/*
 * Shows round color swatches inside an AlertDialog that the caller supplies. A tap animates the
 * swatch, cancels the dialog, and then reports the color string to
 * EffectsListener.onStrokeColorChanged. Unlike FontColorAdapter, a single tap both picks the color
 * and closes the picker.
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
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zenlator.editor.R;
import com.zenlator.editor.Interfaces.EffectsListener;

import java.util.ArrayList;

public class StrokeColorAdapter extends RecyclerView.Adapter<StrokeColorAdapter.ColorViewHolder> {

  private Context mContext;
  private ArrayList<String> colorList;
  private EffectsListener effectsFontListener;
  /**
   * Created and owned by the caller, and cancelled on every swatch tap, so it must be non-null by
   * then.
   */
  private AlertDialog alertDialog;

  public StrokeColorAdapter(Context mContext, ArrayList<String> colorList, EffectsListener effectsFontListener, AlertDialog alertDialog) {
    this.mContext = mContext;
    this.colorList = colorList;
    this.effectsFontListener = effectsFontListener;
    this.alertDialog = alertDialog;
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

    GradientDrawable gradientDrawable = new GradientDrawable();
    gradientDrawable.setShape(GradientDrawable.OVAL);
    // Every entry must be a string that Color.parseColor accepts, otherwise binding throws
    // IllegalArgumentException. Each bind builds a fresh oval drawable for the swatch.
    gradientDrawable.setColor(Color.parseColor(colorList.get(position)));
    holder.imageView.setBackground(gradientDrawable);

    holder.imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        YoYo.with(Techniques.ZoomIn)
          .duration(350)
          .playOn(holder.imageView);

        // The dialog is cancelled before the listener runs, so it has already been dismissed when
        // onStrokeColorChanged receives the string. cancel() also fires any OnCancelListener set
        // on the dialog.
        alertDialog.cancel();
        // Passes on the raw color string from the position captured at bind time.
        effectsFontListener.onStrokeColorChanged(colorList.get(position));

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
