package com.zenlator.easyurdu.keyboard;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/** The keyboard's key area, inflated from layout input (id keyboard). */
public class EasyUrduKeyboardView extends KeyboardView {

    /**
     * Both constructors are needed for inflation from XML, with or without a default style.
     */
    public EasyUrduKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EasyUrduKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
