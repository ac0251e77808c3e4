/*
 * Relays callbacks from an AdColony native ad view to an AdMarvel adapter listener, in one of two
 * modes fixed by which constructor is used. In the non-native mode a filled request is wrapped in
 * a vertical LinearLayout, with the engagement button when there is one, and delivered through
 * onReceiveAd. In native mode the view's title, description, icon, advertiser name and button are
 * copied into a parameter map that updates the AdMarvelNativeAd, which is then delivered through
 * onReceiveNativeAd. Ad objects are held only through weak references. Every callback that uses
 * the listener checks it for null first and only logs when it is missing.
 */
package com.admarvel.android.admarveladcolonyadapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.adcolony.sdk.AdColonyNativeAdView;
import com.adcolony.sdk.AdColonyNativeAdViewListener;
import com.adcolony.sdk.AdColonyZone;
import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.internal.mediation.AdMarvelAdapterListener;
import com.admarvel.android.ads.internal.util.Logging;
import com.admarvel.android.ads.nativeads.AdMarvelNativeAd;
import com.admarvel.android.ads.nativeads.AdMarvelNativeCta;
import com.admarvel.android.ads.nativeads.AdMarvelNativeImage;
import com.admarvel.android.ads.nativeads.AdMarvelNativeMetadata;
import com.admarvel.android.ads.nativeads.AdMarvelNativeVideoView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class InternalAdColonyNativeAdListener extends AdColonyNativeAdViewListener {

    /**
     * May be null; each callback that reports to it checks first and otherwise only logs.
     */
    private final AdMarvelAdapterListener adMarvelAdapterListener;
    /**
     * Set by the constructor chosen and never changed; it picks the branch taken in
     * onRequestFilled.
     */
    private final boolean mIsNativeAdRequest;

    /**
     * Its d and e fields are read in onRequestFilled before delivery, and its c field receives the
     * view after a successful native fill.
     */
    private final AdMarvelAdColonyAdapter mAdcolonyAdapter;

    /**
     * Set only by the native constructor; once the native ad is collected, updateAndParseNativeAd
     * returns false and the request is reported as failed with code 205.
     */
    private WeakReference<AdMarvelNativeAd> mAdmarvelNativeAdReference;
    /**
     * Set only by the non-native constructor, so in native mode it stays null and
     * onLeftApplication fires no pixel.
     */
    private WeakReference<AdMarvelAd> mAdmarvelAdReference;

    /**
     * Used to build the wrapping layout, the native video view and the "open" pixel.
     */
    private Context mContext;

    /**
     * Non-native mode: the filled view is delivered inside a layout, and the AdMarvelAd is kept
     * for the "open" pixel.
     */
    public InternalAdColonyNativeAdListener(AdMarvelAdapterListener Listener,
                                            AdMarvelAdColonyAdapter AdcolonyAdapter, Context context, AdMarvelAd admarvelAd) {

        this.adMarvelAdapterListener = Listener;
        this.mIsNativeAdRequest = false;
        this.mAdcolonyAdapter = AdcolonyAdapter;
        this.mContext = context;
        this.mAdmarvelAdReference = new WeakReference<AdMarvelAd>(admarvelAd);

    }

    /**
     * Native mode: the filled view's fields are copied into the given native ad.
     */
    public InternalAdColonyNativeAdListener(AdMarvelAdapterListener Listener,
                                            AdMarvelAdColonyAdapter AdcolonyAdapter,
                                            AdMarvelNativeAd cNativeAd,
                                            Context context) {

        this.adMarvelAdapterListener = Listener;
        this.mIsNativeAdRequest = true;
        this.mAdcolonyAdapter = AdcolonyAdapter;
        this.mAdmarvelNativeAdReference = new WeakReference<AdMarvelNativeAd>(cNativeAd);
        this.mContext = context;

    }

    /**
     * Copies the AdColony view's fields into the parameter map the native ad expects. It returns
     * false when the native ad has been collected, the view is null, or anything throws, and
     * onRequestFilled then reports a failure.
     */
    @SuppressWarnings("null")
    private boolean updateAndParseNativeAd(AdColonyNativeAdView adColonyAdObject) {

        try {
            // Keys are added only when AdColony supplies a value, so a missing or empty title
            // leaves "displayName" absent rather than empty.
            HashMap<String, Object> admarvelAdParams = new HashMap<String, Object>();
            if (mAdmarvelNativeAdReference == null
                    || mAdmarvelNativeAdReference.get() == null || adColonyAdObject == null) {
                return false;
            }

            if (adColonyAdObject != null) {
                // The video view always goes in, so a filled native ad carries the AdColony view
                // even when no text fields are present.
                AdMarvelNativeVideoView nativeVideoView = new AdMarvelNativeVideoView(mContext, mAdmarvelNativeAdReference.get());
                nativeVideoView.setNativeVideoView(adColonyAdObject);
                admarvelAdParams.put("nativeVideoView", nativeVideoView);
            }

            // setting title for a native request
            if (adColonyAdObject.getTitle() != null && adColonyAdObject.getTitle().length() > 0) {
                admarvelAdParams.put("displayName", adColonyAdObject.getTitle());
            }

            // setting short message from the description
            if (adColonyAdObject.getDescription() != null && adColonyAdObject.getDescription().length() > 0) {
                admarvelAdParams.put("shortMessage", adColonyAdObject.getDescription());
            }

            // setting icon
            if (adColonyAdObject.getIcon() != null && adColonyAdObject.getIcon().getDrawable() != null) {
                AdMarvelNativeImage icon = new AdMarvelNativeImage();
                icon.setDrawableResource(adColonyAdObject.getIcon().getDrawable());
                admarvelAdParams.put("icon", icon);
            }

            // setting app publisher name from adcolony (advertiser name)
            if (adColonyAdObject.getAdvertiserName() != null && adColonyAdObject.getAdvertiserName().length() > 0) {
                String appBlurd = adColonyAdObject.getAdvertiserName();
                try {
                    // A single metadata entry, "appPublisherName", is built with type "string".
                    AdMarvelNativeMetadata admarvelMetaData = new AdMarvelNativeMetadata();
                    admarvelMetaData.setType("string");
                    admarvelMetaData.setValue(appBlurd);

                    Map<String, AdMarvelNativeMetadata> admarvelMetaDataMap = new HashMap<String, AdMarvelNativeMetadata>();
                    admarvelMetaDataMap.put("appPublisherName", admarvelMetaData);
                    admarvelAdParams.put("metadatas", admarvelMetaDataMap);

                } catch (Exception e) {
                    // A failure here is printed and skipped, so the ad is still delivered without
                    // the publisher name.
                    e.printStackTrace();
                }
            }

            //setting call to action button view
            if (adColonyAdObject.isEngagementEnabled() && adColonyAdObject.getEngagementButton() != null) {

                // Any exception while building the call-to-action is dropped, and the ad goes out
                // without "cta".
                try {

                    AdMarvelNativeCta admarvelCTA = new AdMarvelNativeCta();
                    admarvelCTA.setCtaButton(adColonyAdObject.getEngagementButton());
                    admarvelAdParams.put("cta", admarvelCTA);

                } catch (Exception e) {

                }
            }
            //call to setup native ad 
            mAdmarvelNativeAdReference.get().updateNativeAdFromAdapter(admarvelAdParams);

            return true;
        } catch (Exception e) {
            return false;

        }
    }

    @Override
    public void onClicked(AdColonyNativeAdView adColonyAdObject) {
        if (this.adMarvelAdapterListener != null) {
            // Always reports an empty state string.
            String state = "";
            adMarvelAdapterListener.onClickAd(state);
            Logging.log("Adcolony adapter : onClicked");
        } else {
            Logging.log("Adcolony adapter : onClicked .. No listener Found");
        }

    }

    @Override
    public void onClosed(AdColonyNativeAdView adColonyAdObject) {
        if (this.adMarvelAdapterListener != null) {
            Logging.log("AdColony Adapter : onClosed ");
            adMarvelAdapterListener.onClose();
        } else {
            Logging.log("AdColony Adapter : onClosed - no listener found");
        }

    }

    /**
     * In-app purchase events are ignored.
     */
    @Override
    public void onIAPEvent(AdColonyNativeAdView adColonyAdObject,
                           String product_id, int engagement_type) {
    }

    @Override
    public void onLeftApplication(AdColonyNativeAdView adColonyAdObject) {
        Logging.log("Adcolony adapter : onLeftApplication");

        // Needs both the AdMarvelAd and a context, so the pixel fires only in non-native mode.
        if (mAdmarvelAdReference != null
                && mAdmarvelAdReference.get() != null && mContext != null) {
            mAdmarvelAdReference.get().firePixelOfCustomAdEvents("open",
                    mContext, null);
        }
    }

    @Override
    public void onMuted(AdColonyNativeAdView adColonyAdObject) {
        if (this.adMarvelAdapterListener != null) {
            Logging.log("AdColony Adapter : onMuted ");
            adMarvelAdapterListener.onAudioStop();
        } else {
            Logging.log("AdColony Adapter : onMuted - no listener found");
        }

    }

    @Override
    public void onNativeVideoFinished(AdColonyNativeAdView adColonyAdObject) {
        if (this.adMarvelAdapterListener != null) {
            Logging.log("AdColony Adapter : onNativeVideoFinished");
            adMarvelAdapterListener.onAdMarvelVideoEvent(AdMarvelUtils.AdMarvelVideoEvents.COMPLETE, null);
        } else {
            Logging.log("AdColony Adapter : onNativeVideoFinished - no listener found");
        }

    }

    @Override
    public void onNativeVideoStarted(AdColonyNativeAdView adColonyAdObject) {
        if (this.adMarvelAdapterListener != null) {
            Logging.log("AdColony Adapter : onNativeVideoStarted");
            adMarvelAdapterListener.onAdMarvelVideoEvent(AdMarvelUtils.AdMarvelVideoEvents.START, null);
        } else {
            Logging.log("AdColony Adapter : onNativeVideoStarted - no listener found");
        }

    }

    @Override
    public void onOpened(AdColonyNativeAdView adColonyAdObject) {
        if (this.adMarvelAdapterListener != null) {
            Logging.log("AdColony Adapter : onOpened ");
            adMarvelAdapterListener.onExpand();
        } else {
            Logging.log("AdColony Adapter : onOpened - no listener found");
        }

    }

    @Override
    public void onRequestFilled(AdColonyNativeAdView adColonyAdObject) {
        if (this.adMarvelAdapterListener != null) {
            Logging.log("AdColony Adapter : onRequestFilled");
            if (mAdcolonyAdapter != null) {
                // Compared case-insensitively, so "TRUE" mutes the view while "yes" does not.
                if (mAdcolonyAdapter.d != null && "true".equalsIgnoreCase(mAdcolonyAdapter.d)) {
                    adColonyAdObject.setMuted(true);
                }
                if (mAdcolonyAdapter.e != null && mAdcolonyAdapter.e.length() > 0) {
                    try {
                        // The text is parsed as a double and narrowed to float, for example "0.5"
                        // becomes 0.5f; unparsable text leaves the volume unchanged.
                        adColonyAdObject.setVolume((float) Double.parseDouble(mAdcolonyAdapter.e));
                    } catch (Exception e) {
                    }
                }
            }

            // Mute and volume settings are applied before either branch, so both modes deliver an
            // already configured view.
            if (!this.mIsNativeAdRequest) {

                LinearLayout rlAdColonyLayout = new LinearLayout(mContext);
                rlAdColonyLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                rlAdColonyLayout.setOrientation(LinearLayout.VERTICAL);
                // The vertical layout puts the ad view first and the engagement button, when
                // present, below it.
                rlAdColonyLayout.addView(adColonyAdObject);

                if (adColonyAdObject.isEngagementEnabled() && adColonyAdObject.getEngagementButton() != null) {
                    rlAdColonyLayout.addView(adColonyAdObject.getEngagementButton());
                }

                adMarvelAdapterListener.onReceiveAd(rlAdColonyLayout);
            } else {
                if (updateAndParseNativeAd(adColonyAdObject)) {
                    adMarvelAdapterListener.onReceiveNativeAd(mAdmarvelNativeAdReference.get());
                    if (mAdcolonyAdapter != null) {
                        // The view is stored on the adapter only after the native ad was updated
                        // and delivered.
                        mAdcolonyAdapter.c = adColonyAdObject;
                    }

                } else {
                    // A failed copy is reported with the same code 205 and reason as an unfilled
                    // request.
                    adMarvelAdapterListener.onFailedToReceiveAd(205, AdMarvelUtils.getErrorReason(205));
                }
            }

        } else {
            Logging.log("AdColony Adapter : onRequestFilled - no listener found");
        }

    }

    @Override
    public void onRequestNotFilled(AdColonyZone zone) {
        if (this.adMarvelAdapterListener != null) {
            Logging.log("AdColony Adapter : onRequestNotFilled ");

            // An unfilled zone is reported as error 205, with its reason text from AdMarvelUtils.
            adMarvelAdapterListener
                    .onFailedToReceiveAd(
                            205,
                            AdMarvelUtils
                                    .getErrorReason(205));

        } else {
            Logging.log("AdColony Adapter : onRequestNotFilled - no listener found");
        }
    }

    @Override
    public void onUnmuted(AdColonyNativeAdView adColonyAdObject) {
        if (this.adMarvelAdapterListener != null) {
            Logging.log("AdColony Adapter : onUnmuted ");
            adMarvelAdapterListener.onAudioStart();
        } else {
            Logging.log("AdColony Adapter : onUnmuted - no listener found");
        }

    }

}
