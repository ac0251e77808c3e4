/*
 * Shows Image models as thumbnails in the same item layout that GalleryAdapter uses. Picasso loads
 * each model's file into the row, showing a border placeholder first. A tap reports that file's
 * path with the "firebase" source tag to BackgroundChangeListener.
 */
package com.zenlator.editor.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlator.editor.R;
import com.zenlator.editor.Interfaces.BackgroundChangeListener;
import com.zenlator.editor.Models.Image;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {

  private Context mContext;
  private ArrayList<Image> imageList;
  private BackgroundChangeListener backgroundChangeListener;
  /**
   * Sent with every click, so the listener can tell these paths apart from GalleryAdapter's, which
   * are tagged "local".
   */
  private final String src="firebase";

  public ImageAdapter(Context mContext, ArrayList<Image> imageList, BackgroundChangeListener backgroundChangeListener) {
    this.mContext = mContext;
    this.imageList = imageList;
    this.backgroundChangeListener = backgroundChangeListener;
  }

  @NonNull
  @Override
  public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

    View itemView = LayoutInflater.from(mContext)
      .inflate(R.layout.list_item_template_images, parent, false);
    return new MyViewHolder(itemView);
  }

  @Override
  public int getItemCount() {
    return imageList.size();
  }


  @Override
  public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
    final Image image = imageList.get(position);

    // Unlike GalleryAdapter there is no resize or crop here, so Picasso decodes the image at its
    // own dimensions before drawing it into the view.
    Picasso.get()
      .load(image.getImgFile())
      .placeholder(R.drawable.border)
      .into(holder.imageView);


    holder.imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Reports the path of the same File that was loaded, so the listener receives a filesystem
        // path rather than the Image object.
        backgroundChangeListener.onBackgroundChange(image.getImgFile().getPath(),src);

      }
    });

  }


  public class MyViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;

    public MyViewHolder(View itemView) {
      super(itemView);
      imageView = itemView.findViewById(R.id.img_temp);
    }


  }

}
