/* Plain stand-in for the mediation SDK that loads this adapter, an ad SDK that is not to be had. */
package com.tapdaq.sdk.model.waterfall;

import java.util.Map;

/** A waterfall place won by auction; its auction data carries the bid token. */
public class TDWaterfallBiddingItem extends TDWaterfallItem
{
    private final Map<String, Object> mAuctionData;

    public TDWaterfallBiddingItem(Map<String, Object> auctionData)
    {
        mAuctionData = auctionData;
    }

    public Map<String, Object> getAuctionData()
    {
        return mAuctionData;
    }
}
