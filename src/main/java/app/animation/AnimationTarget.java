package app.animation;

/** What AnimatorHelper animates. */
public interface AnimationTarget {
    /**
     * Implementations receive one float per call.
     */
    void getMethod(float zeta);
}
