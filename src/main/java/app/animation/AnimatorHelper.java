/*
 * Applies an evaluator to a ValueAnimator after a lookup call on the target, and returns the same
 * animator. animate forwards to animateWithHooks with a null hook array, which is the only input
 * that gets past the hook check.
 */
package app.animation;

import android.animation.ValueAnimator;

public abstract class AnimatorHelper {
    public static ValueAnimator animate(AnimationTarget parent, float zeta, ValueAnimator animator) {
        // The explicit cast makes the varargs parameter itself null, not a one-element array
        // holding null, so the hook check below is not triggered.
        return AnimatorHelper.animateWithHooks(parent, zeta, animator, (AnimationEvaluator.EvaluatorHook[]) null);
    }

    public static ValueAnimator animateWithHooks(AnimationTarget parent, float zeta, ValueAnimator animator, AnimationEvaluator.EvaluatorHook ... evaluators) {
        parent.getMethod(zeta);
        // Evaluator hooks are rejected
        if (evaluators != null) {
            throw null;
        }
        AnimationEvaluator evaluator = null;

        animator.setEvaluator(evaluator);

        return animator;
    }
}
