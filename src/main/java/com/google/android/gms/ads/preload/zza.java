/*
 * Adapts the zzcg callback interface to the PreloadCallbackV2 held in field a: each of the three
 * overrides forwards its string argument, plus a value taken from its second argument where there
 * is one, to one method of a.
 */
package com.google.android.gms.ads.preload;

import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.internal.client.zzcg;
import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.ads.internal.client.zzea;

final class zza extends zzcg {
    PreloadCallbackV2 a;

    @Override
    public final void A0(String str, zze zzeVar) {
        this.a.a(str, zzeVar.T0());
    }

    @Override
    public final void Z0(String str, zzea zzeaVar) {
        this.a.b(str, ResponseInfo.d(zzeaVar));
    }

    @Override
    public final void zzg(String str) {
        this.a.c(str);
    }
}
