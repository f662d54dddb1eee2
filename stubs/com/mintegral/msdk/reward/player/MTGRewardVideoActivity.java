/* Plain stand-in for the ad network SDK that this adapter drives, an ad SDK that is not to be had. */
package com.mintegral.msdk.reward.player;

import android.app.Activity;

public class MTGRewardVideoActivity extends Activity
{
}
