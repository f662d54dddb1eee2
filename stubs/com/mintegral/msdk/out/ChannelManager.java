/* Plain stand-in for the ad network SDK that this adapter drives, an ad SDK that is not to be had. */
package com.mintegral.msdk.out;

public class ChannelManager
{
    private static String sChannel;

    public static void setChannel(String channel)
    {
        sChannel = channel;
    }
}
