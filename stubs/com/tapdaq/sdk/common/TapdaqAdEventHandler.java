/* Plain stand-in for the mediation SDK that loads this adapter, an ad SDK that is not to be had. */
package com.tapdaq.sdk.common;

import android.app.Activity;

import com.tapdaq.sdk.adnetworks.TapdaqAd;
import com.tapdaq.sdk.adrequest.TDAdRequest;

/** The host's handler for the events an adapter reports. */
public interface TapdaqAdEventHandler
{
    void OnDidLoad(TapdaqAd ad);

    void OnDidFailToLoad(Activity activity, TapdaqAd ad, TDAdRequest request, TMAdError error);

    void OnDidDisplay(Activity activity, TapdaqAd ad);

    void OnDidFailToDisplay(TapdaqAd ad, TMAdError error);

    void OnDidClick(TapdaqAd ad);

    void OnDidClose(Activity activity, TapdaqAd ad);

    void OnVideoComplete(TapdaqAd ad);

    void OnRewardVerified(Activity activity, TapdaqAd ad, boolean videoComplete);
}
