package com.zenlator.editor.Interfaces;

import com.zenlator.editor.Models.Font;

/**
 * The font panel's changes to the selected text: colour ("#RRGGBB"), font, size in sp and
 * alignment (a Gravity value).
 */
public interface EditFontListener {
    void onColorChanged(String color);

    void onFontChanged(Font font);

    void onFontSizeChanged(int size);

    void onAlignmentChanged(int alignment);
}
