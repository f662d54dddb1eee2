/* Plain stand-in for the ad network SDK that this adapter drives, an ad SDK that is not to be had. */
package com.mintegral.msdk.mtgbid.out;

import android.content.Context;

import java.util.UUID;

public class BidManager
{
    private static final String BUYER_UID = UUID.randomUUID().toString();

    /** @return this install's buyer id, made once */
    public static String getBuyerUid(Context context)
    {
        return BUYER_UID;
    }
}
