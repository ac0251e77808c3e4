package start;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code: Robolectric's ShadowTabHost finds no TabWidget outside an
 * Activity (the keyboard's GIF panel) and adds no tab views. Use both:
 * {@code @Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})}.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The tab specs run their own code too. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
