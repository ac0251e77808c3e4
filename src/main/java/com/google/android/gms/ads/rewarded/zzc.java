/*
 * Runnable holding a context, a string, an AdRequest and a RewardedAdLoadCallback. When run it
 * builds a zzbxe from the context and string and passes it the request's a() result and the
 * callback. An IllegalStateException is caught and reported through zzbun under the tag
 * "RewardedAd.load" rather than escaping run.
 */
package com.google.android.gms.ads.rewarded;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.internal.ads.zzbun;
import com.google.android.gms.internal.ads.zzbxe;

public final class zzc implements Runnable {
    public final Context a;
    public final String b;
    public final AdRequest c;
    public final RewardedAdLoadCallback d;

    public zzc(Context context, String str, AdRequest adRequest, RewardedAdLoadCallback rewardedAdLoadCallback) {
        this.a = context;
        this.b = str;
        this.c = adRequest;
        this.d = rewardedAdLoadCallback;
    }

    @Override
    public final void run() {
        Context context = this.a;
        String str = this.b;
        AdRequest adRequest = this.c;
        RewardedAdLoadCallback rewardedAdLoadCallback = this.d;
        try {
            new zzbxe(context, str).zza(adRequest.a(), rewardedAdLoadCallback);
        } catch (IllegalStateException e) {
            zzbun.zza(context).zzh(e, "RewardedAd.load");
        }
    }
}
