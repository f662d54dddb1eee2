/* Plain stand-in for the ad network SDK that this adapter drives, an ad SDK that is not to be had. */
package com.mintegral.msdk.out;

import android.content.Context;

public class MTGRewardVideoHandler extends VideoHandler<RewardVideoListener>
{
    public MTGRewardVideoHandler(Context context, String unitId)
    {
        super(context, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener)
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

    public void show(String userId)
    {
        startShow(listener -> listener.onAdClose(true, "", 1));
    }
}
