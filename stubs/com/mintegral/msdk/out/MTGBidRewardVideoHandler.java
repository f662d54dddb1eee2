/* Plain stand-in for the ad network SDK that this adapter drives, an ad SDK that is not to be had. */
package com.mintegral.msdk.out;

import android.content.Context;

public class MTGBidRewardVideoHandler extends VideoHandler<RewardVideoListener>
{
    public MTGBidRewardVideoHandler(Context context, String unitId)
    {
        super(context, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener)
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

    public void showFromBid(String rewardId, String userId)
    {
        startShow(listener -> listener.onAdClose(true, rewardId, 1));
    }
}
