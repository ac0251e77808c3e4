package com.zenlator.editor.Animations;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * A panel pushed back (shrinking and fading) or pulled forward, towards the side given by its
 * direction (MoveAnimation.UP, DOWN, LEFT, RIGHT).
 */
public class PushPullAnimation {

    public static Animation create(int direction, boolean enter, long duration) {
        // The pivot sits on the named side: LEFT scales about the left edge, a vertical or unknown
        // direction about the center.
        float pivotX = direction == MoveAnimation.LEFT ? 0f : direction == MoveAnimation.RIGHT ? 1f : 0.5f;
        float pivotY = direction == MoveAnimation.UP ? 0f : direction == MoveAnimation.DOWN ? 1f : 0.5f;
        // Entering grows from 80% while fading in from 0 to 1; leaving does the reverse.
        float from = enter ? 0.8f : 1f;
        float to = enter ? 1f : 0.8f;
        // One shared interpolator, and the set's duration applies to both parts.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY));
        set.addAnimation(new AlphaAnimation(enter ? 0f : 1f, enter ? 1f : 0f));
        set.setDuration(duration);
        return set;
    }
}
