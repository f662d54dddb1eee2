/* Plain stand-in for the ad network SDK that this adapter drives, an ad SDK that is not to be had. */
package com.mintegral.msdk.interstitialvideo.out;

import com.mintegral.msdk.out.VideoListener;

public interface InterstitialVideoListener extends VideoListener
{
    void onAdClose(boolean videoComplete);

    void onAdCloseWithIVReward(boolean videoComplete, int rewardAlertStatus);
}
