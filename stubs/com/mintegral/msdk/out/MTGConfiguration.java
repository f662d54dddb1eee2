/* Plain stand-in for the ad network SDK that this adapter drives, an ad SDK that is not to be had. */
package com.mintegral.msdk.out;

public class MTGConfiguration
{
    public static final String SDK_VERSION = "stand-in-1.0";
}
