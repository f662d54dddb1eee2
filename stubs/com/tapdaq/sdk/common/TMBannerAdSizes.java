/* Plain stand-in for the mediation SDK that loads this adapter, an ad SDK that is not to be had. */
package com.tapdaq.sdk.common;

import com.tapdaq.sdk.model.TMAdSize;

public class TMBannerAdSizes
{
    public static final TMAdSize STANDARD = new TMAdSize("standard", 320, 50);
    public static final TMAdSize MEDIUM = new TMAdSize("medium", 300, 250);
    public static final TMAdSize LARGE = new TMAdSize("large", 320, 100);
    public static final TMAdSize LEADERBOARD = new TMAdSize("leaderboard", 728, 90);
}
