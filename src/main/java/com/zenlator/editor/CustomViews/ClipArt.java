/*
 * Holds a text label, a group layout and a set of handle buttons with a ring image for one clip
 * art item, and exposes setters for its text, font, size, colour and position. The handles and
 * ring are shown and hidden together, text sizes are handled in sp, and fonts come either from a
 * file path or from the app's bundled font assets. The group is placed at a random spot inside the
 * parent layout, and the label gets ids derived from the group's id.
 */
package com.zenlator.editor.CustomViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlator.editor.R;

public class ClipArt extends RelativeLayout {

    RelativeLayout layGroup, layBg;
    Bitmap originalBitmap;
    ImageButton btndel, btnscl, btnrot, btnedit;
    ImageView imgring;
    TextView textView;
    /**
     * Offset added to layGroup's id to build the label id; it grows by one on each setImageId
     * call.
     */
    int idCounter;
    boolean freeze = false;

    public ClipArt(Context context) {
        super(context);
    }


    /**
     * Divides by the display's scaledDensity, so at a scaledDensity of 2.0, 48 px gives 24 sp,
     * which matches the unit setFontSize expects.
     */
    public static float pixelsToSp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return px / scaledDensity;
    }

    /**
     * INVISIBLE keeps the handles' layout space, so hiding them does not move the label; visiball
     * shows them again.
     */
    public void disableAll() {
        btndel.setVisibility(View.INVISIBLE);
        btnrot.setVisibility(View.INVISIBLE);
        btnscl.setVisibility(View.INVISIBLE);
        imgring.setVisibility(View.INVISIBLE);
        btnedit.setVisibility(View.INVISIBLE);
    }

    public float getOpacity() {
        return textView.getAlpha();
    }

    public String getTextClip() {
        return textView.getText().toString();
    }

    /**
     * Clears the stored bitmap, then fires layGroup's long-click listener as if the user had
     * long-pressed it.
     */
    public void resetImage() {
        this.originalBitmap = null;
        layGroup.performLongClick();
    }

    public void setFontSize(float fontSize) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
    }

    public void setFreeze(boolean freeze) {
        this.freeze = freeze;
    }

    /**
     * Example: with a layGroup id of 100 and a counter of 0, the label gets id 100 and the counter
     * becomes 1.
     */
    public void setImageId() {
        this.textView.setId(this.layGroup.getId() + this.idCounter);
        this.idCounter++;
    }

    /**
     * The parent must already be a laid-out RelativeLayout. Each margin is random in [0, size -
     * 400), so a parent 1000 px high gives a topMargin from 0 to 599, and a parent smaller than
     * 400 px gives a negative margin.
     */
    public void setLocation() {
        this.layBg = (RelativeLayout) getParent();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.layGroup.getLayoutParams();
        params.topMargin = (int) (Math.random() * (layBg.getHeight() - 400));
        params.leftMargin = (int) (Math.random() * (layBg.getWidth() - 400));
        layGroup.setLayoutParams(params);
    }

    public void setText(String text) {

        // Two leading spaces are added, and getTextClip returns them as part of the text.
        this.textView.setText("  " + text);

    }

    public void setTextColors_ca(int col) {
        this.textView.setTextColor(col);
    }



    /**
     * A string starting with "/" is read as an absolute font file path; any other string is a file
     * name under fonts/ in assets. The string is kept in the tag under R.string.app_name so the
     * chosen font can be read back later.
     */
    public void setTextStyle_ca(String str) {
        if (str.startsWith("/")) {
            Typeface font = Typeface.createFromFile(str); // create a Typeface from the font file
            textView.setTypeface(font);
            textView.setTag(R.string.app_name, str);
        } else {
            Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + str); // create a Typeface from the bundled asset
            textView.setTypeface(font);
            textView.setTag(R.string.app_name, str);
        }


    }

    public void visiball() {
        btndel.setVisibility(View.VISIBLE);
        btnrot.setVisibility(View.VISIBLE);
        btnscl.setVisibility(View.VISIBLE);
        imgring.setVisibility(View.VISIBLE);
        btnedit.setVisibility(View.VISIBLE);
    }

    public interface DoubleTapListener {
        void onDoubleTap();
    }


}
