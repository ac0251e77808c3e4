/*
 * Callback for a color pick, given the clicked view and its color code.
 */
package com.zenlator.UrduEditor;

import android.view.View;

public interface ColorListener {
public void OnColorClick(View view, int colorCode);
}
