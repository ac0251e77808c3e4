/*
 * Lists local image files by path as thumbnails loaded with Picasso. A tap passes the path and the
 * "local" source tag to BackgroundChangeListener, so the listener can apply it as a background.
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
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.MyViewHolder> {

  private Context mContext;
  private ArrayList<String> imageList;
  private BackgroundChangeListener backgroundChangeListener;
  /**
   * Sent with every click, so the listener can tell these filesystem paths apart from the ones
   * ImageAdapter sends with "firebase".
   */
  private final String src="local";
  private static final String TAG = "GalleryAdapter";

  public GalleryAdapter(Context mContext, ArrayList<String> imageList, BackgroundChangeListener backgroundChangeListener) {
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
  public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

    String imgPath = imageList.get(position);

    // Each entry is wrapped in a File, so it must be a filesystem path. resize(256, 256) gives
    // centerCrop the target size it needs, and the border drawable shows until decoding finishes.
    Picasso.get()
      .load(new File(imgPath))
      .placeholder(R.drawable.border)
      .centerCrop()
      .resize(256, 256)
      .into(holder.imageView);


    holder.imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // The path comes from the local captured at bind time, so a click reports the image that
        // this row displayed.
        backgroundChangeListener.onBackgroundChange(imgPath,src);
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
