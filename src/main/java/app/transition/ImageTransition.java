package app.transition;

import com.bumptech.glide.request.transition.Transition;

/**
 * The Glide transition that came with a loaded image.
 */
public class ImageTransition {
    private final Transition<?> transition;

    public ImageTransition(Transition<?> transition) {
        this.transition = transition;
    }

    public Transition<?> getTransition() {
        return transition;
    }
}
