/* Plain stand-in for the ad network SDK that this adapter drives, an ad SDK that is not to be had. */
package com.mintegral.msdk.interstitialvideo.out;

import android.content.Context;

import com.mintegral.msdk.out.VideoHandler;

public class MTGInterstitialVideoHandler extends VideoHandler<InterstitialVideoListener>
{
    public MTGInterstitialVideoHandler(Context context, String unitId)
    {
        super(context, unitId);
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener)
    {
        setListener(listener);
    }

    public void load()
    {
        startLoad(false, null);
    }

    public boolean isReady()
    {
        return isLoaded();
    }

    public void show()
    {
        startShow(listener -> listener.onAdClose(true));
    }
}
