/*
 * Abstract TypeEvaluator base that declares an empty nested hook marker interface.
 */
package app.animation;

import android.animation.TypeEvaluator;

public abstract class AnimationEvaluator implements TypeEvaluator {
    public interface EvaluatorHook {
    }
}
