/*
 * Runnable that holds a context, a string, an AdManagerAdRequest and a RewardedAdLoadCallback, all
 * fixed at construction. When run it builds a zzbxe from the context and string and passes it the
 * request's a() result together with the callback. An IllegalStateException from that call is
 * caught and handed to zzbun with the tag "RewardedAd.loadAdManager" instead of leaving run.
 */
package com.google.android.gms.ads.rewarded;

import android.content.Context;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.internal.ads.zzbun;
import com.google.android.gms.internal.ads.zzbxe;

public final class zzb implements Runnable {
    public final Context a;
    public final String b;
    public final AdManagerAdRequest c;
    public final RewardedAdLoadCallback d;

    public zzb(Context context, String str, AdManagerAdRequest adManagerAdRequest, RewardedAdLoadCallback rewardedAdLoadCallback) {
        this.a = context;
        this.b = str;
        this.c = adManagerAdRequest;
        this.d = rewardedAdLoadCallback;
    }

    @Override
    public final void run() {
        Context context = this.a;
        String str = this.b;
        AdManagerAdRequest adManagerAdRequest = this.c;
        RewardedAdLoadCallback rewardedAdLoadCallback = this.d;
        try {
            new zzbxe(context, str).zza(adManagerAdRequest.a(), rewardedAdLoadCallback);
        } catch (IllegalStateException e) {
            zzbun.zza(context).zzh(e, "RewardedAd.loadAdManager");
        }
    }
}
