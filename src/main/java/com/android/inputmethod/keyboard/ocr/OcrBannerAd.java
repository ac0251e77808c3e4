/*
 * Places a standard-size banner ad in a host frame and later removes it. loadBannerAd creates a
 * new AdView on each call, puts it in the frame in place of anything already there, sends a
 * default ad request and then attaches a listener. destroyAdView destroys the latest view and
 * empties the frame, so it needs at least one earlier loadBannerAd.
 */
package com.android.inputmethod.keyboard.ocr;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;

public final class OcrBannerAd {
    private final FrameLayout adViewFrameLayout;
    private final String TAG;
    /**
     * Null until loadBannerAd runs, and each call replaces it with a new view, so destroyAdView
     * reaches only the most recent one.
     */
    private AdView bannerAdView;
    private final Context mContext;

    public OcrBannerAd(FrameLayout adViewFrameLayout, Context context) {
        Intrinsics.checkNotNullParameter(adViewFrameLayout, "adViewFrameLayout");
        Intrinsics.checkNotNullParameter(context, "mContext");
        this.adViewFrameLayout = adViewFrameLayout;
        this.mContext = context;
        this.TAG = "OcrBannerAds";
    }


    public final void loadBannerAd() {
        AdView adView = new AdView(this.mContext);
        this.bannerAdView = adView;
        Intrinsics.checkNotNull(adView);
        adView.setAdSize(AdSize.BANNER);
        BaseAdView baseAdView = this.bannerAdView;
        Intrinsics.checkNotNull(baseAdView);
        // The unit id comes from a string resource, so the ad slot can be changed without touching
        // code.
        baseAdView.setAdUnitId(this.mContext.getString(R.string.home_page_ocr_banner));
        // Clearing first means the frame holds only this banner, even when loadBannerAd is called
        // more than once.
        this.adViewFrameLayout.removeAllViews();
        this.adViewFrameLayout.addView(this.bannerAdView);
        AdRequest.Builder builder = new AdRequest.Builder();
        BaseAdView baseAdView2 = this.bannerAdView;
        Intrinsics.checkNotNull(baseAdView2);
        baseAdView2.loadAd(builder.build());
        BaseAdView baseAdView3 = this.bannerAdView;
        Intrinsics.checkNotNull(baseAdView3);
        // The callbacks read the tag and otherwise keep AdListener's default behaviour, and
        // onAdLoaded does nothing at all.
        baseAdView3.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                String str = OcrBannerAd.this.TAG;
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                String str = OcrBannerAd.this.TAG;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Intrinsics.checkNotNullParameter(loadAdError, "loadAdError");
                super.onAdFailedToLoad(loadAdError);
                String str = OcrBannerAd.this.TAG;
                new StringBuilder("onAdFailedToLoad: ").append(loadAdError);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                String str = OcrBannerAd.this.TAG;
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                String str = OcrBannerAd.this.TAG;
            }
        });
    }


    public final void destroyAdView() {
        BaseAdView baseAdView = this.bannerAdView;
        // Throws if loadBannerAd has never run, because the view is still null at that point.
        Intrinsics.checkNotNull(baseAdView);
        baseAdView.destroy();
        this.adViewFrameLayout.removeAllViews();
    }
}
