/* Plain stand-in for the mediation SDK that loads this adapter, an ad SDK that is not to be had. */
package com.tapdaq.sdk.adnetworks;

import android.app.Activity;

import com.tapdaq.sdk.adrequest.TDAdRequest;

/** One ad that an adapter loads or shows for a request. */
public class TapdaqAd
{
    private final TDAdRequest mAdRequest;

    public TapdaqAd(Object statsManager, TDAdRequest adRequest, String networkName)
    {
        mAdRequest = adRequest;
    }

    /** The stand-in host keeps no load timeout. */
    public TapdaqAd withTimeout(Activity activity, TDAdRequest adRequest)
    {
        return this;
    }

    public TDAdRequest getAdRequest()
    {
        return mAdRequest;
    }
}
