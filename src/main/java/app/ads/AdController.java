/*
 * Declares the three ad entry points: an interval-gated ad, an exit ad, and a scheduled ad.
 */
package app.ads;

import android.content.Context;

public interface AdController {
    void showAdIfDue();

    void showExitAd(Context activity);

    void showScheduledAd();
}
