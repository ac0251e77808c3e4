/*
 * Shows image categories as rows, each with a picture and a name. Picasso loads each category's
 * image file scaled to the ImageView, showing a border placeholder meanwhile. A tap anywhere on
 * the row passes the whole ImageCategory object to CategoryListener.onCategorySelected.
 */
package com.zenlator.editor.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlator.editor.R;
import com.zenlator.editor.Interfaces.CategoryListener;
import com.zenlator.editor.Models.ImageCategory;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImageCategoryAdapter extends RecyclerView.Adapter<ImageCategoryAdapter.CategoryViewHolder> {
private Context mContext;
private ArrayList<ImageCategory> categoryList;
private CategoryListener categoryListener;
private static final String TAG = "ImageCategoryAdapter";

public ImageCategoryAdapter(Context mContext, ArrayList<ImageCategory> categoryList, CategoryListener categoryListener) {
	this.mContext = mContext;
	this.categoryList = categoryList;
	this.categoryListener = categoryListener;
}

@NonNull
@Override
public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

	View itemView = LayoutInflater.from(mContext)
		.inflate(R.layout.list_item_image_categories, parent, false);

	return new CategoryViewHolder(itemView);
}

@Override
public int getItemCount() {
	return categoryList.size();
}

@Override
public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
	final ImageCategory category = categoryList.get(position);
	// fit() defers loading until the ImageView has been measured, then scales the image to those
	// bounds. The view therefore needs a non-zero size.
	Picasso.get()
		.load(category.getImageFile())
		.fit()
		.placeholder(R.drawable.border)
		.into(holder.imgCategory);

	holder.txtCategory.setText(category.getName());


	// The listener sits on the whole row view rather than on the image alone. It captures the
	// category object itself, so the callback does not depend on the row's later position.
	holder.mView.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			categoryListener.onCategorySelected(category);

		}
	});
}


public class CategoryViewHolder extends RecyclerView.ViewHolder {
	/**
	 * The same object as itemView, kept as a public field so that onBindViewHolder can attach the
	 * row-wide click listener.
	 */
	public View mView;
	private TextView txtCategory;
	private ImageView imgCategory;

	public CategoryViewHolder(View itemView) {
		super(itemView);
		mView = itemView;
		txtCategory = itemView.findViewById(R.id.txt_catName);
		imgCategory = itemView.findViewById(R.id.img_cat);
	}


}
}
