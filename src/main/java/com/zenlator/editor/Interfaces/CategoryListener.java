package com.zenlator.editor.Interfaces;

import com.zenlator.editor.Models.ImageCategory;

/**
 * A background category picked from the category list.
 */
public interface CategoryListener {
    void onCategorySelected(ImageCategory category);
}
