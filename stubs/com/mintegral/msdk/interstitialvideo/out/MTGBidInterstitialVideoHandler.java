/* Plain stand-in for the ad network SDK that this adapter drives, an ad SDK that is not to be had. */
package com.mintegral.msdk.interstitialvideo.out;

import android.content.Context;

import com.mintegral.msdk.out.VideoHandler;

public class MTGBidInterstitialVideoHandler extends VideoHandler<InterstitialVideoListener>
{
    public MTGBidInterstitialVideoHandler(Context context, String unitId)
    {
        super(context, unitId);
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener)
    {
        setListener(listener);
    }

    public void loadFromBid(String bidToken)
    {
        startLoad(true, bidToken);
    }

    public boolean isBidReady()
    {
        return isLoaded();
    }

    public void showFromBid()
    {
        startShow(listener -> listener.onAdClose(true));
    }
}
