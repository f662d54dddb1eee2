/* Plain stand-in for the mediation SDK that loads this adapter, an ad SDK that is not to be had. */
package com.tapdaq.sdk.adrequest;

import com.tapdaq.sdk.model.waterfall.TDWaterfallItem;

public class TDAdRequest
{
    private final int mType;
    private final String mAdUnitId;
    private final TDWaterfallItem mWaterfallItem;

    /** @param type 2 for interstitial video, 3 for rewarded video */
    public TDAdRequest(int type, String adUnitId, TDWaterfallItem waterfallItem)
    {
        mType = type;
        mAdUnitId = adUnitId;
        mWaterfallItem = waterfallItem;
    }

    public int getType()
    {
        return mType;
    }

    public String getAdUnitId()
    {
        return mAdUnitId;
    }

    public TDWaterfallItem getWaterfallItem()
    {
        return mWaterfallItem;
    }
}
