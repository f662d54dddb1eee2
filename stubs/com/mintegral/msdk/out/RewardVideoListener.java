/* Plain stand-in for the ad network SDK that this adapter drives, an ad SDK that is not to be had. */
package com.mintegral.msdk.out;

public interface RewardVideoListener extends VideoListener
{
    void onAdClose(boolean videoComplete, String rewardName, float rewardAmount);
}
