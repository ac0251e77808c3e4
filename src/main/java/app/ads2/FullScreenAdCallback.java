/*
 * A single abstract type that takes a shown ad's full-screen events, paid events and reward
 * grants.
 */
package app.ads2;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public abstract class FullScreenAdCallback extends FullScreenContentCallback implements OnPaidEventListener, OnUserEarnedRewardListener {
}
