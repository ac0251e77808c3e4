package com.zenlator.editor.Animations;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * A panel sliding in or out along a direction: UP, DOWN, LEFT or RIGHT.
 */
public class MoveAnimation {
    public static final int UP = 1;
    public static final int DOWN = 2;
    public static final int LEFT = 3;
    public static final int RIGHT = 4;

    /** LEFT: entering comes in from the right edge, leaving goes out past the left edge. */
    public static Animation create(int direction, boolean enter, long duration) {
        // Fractions of the view's own size. LEFT entering moves x from 1 (one width to the right)
        // to 0; leaving moves it from 0 to -1. Any other value leaves x still.
        float dx = direction == LEFT ? 1f : direction == RIGHT ? -1f : 0f;
        // UP entering starts one height below and rises to 0.
        float dy = direction == UP ? 1f : direction == DOWN ? -1f : 0f;
        TranslateAnimation animation = enter
                ? new TranslateAnimation(Animation.RELATIVE_TO_SELF, dx, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, dy, Animation.RELATIVE_TO_SELF, 0f)
                : new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -dx,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -dy);
        animation.setDuration(duration);
        return animation;
    }
}
