/* Plain stand-in for the ad network SDK that this adapter drives, an ad SDK that is not to be had. */
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

/** A banner's container. A load posts its outcome: it succeeds when the unit id is non-empty. */
public class MTGBannerView extends FrameLayout
{
    private BannerSize mSize;
    private String mUnitId;
    private int mRefreshTime;
    private BannerAdListener mListener;

    public MTGBannerView(Context context)
    {
        super(context);
    }

    public void init(BannerSize size, String unitId)
    {
        mSize = size;
        mUnitId = unitId;
    }

    public BannerSize getBannerSize()
    {
        return mSize;
    }

    public void setRefreshTime(int seconds)
    {
        mRefreshTime = seconds;
    }

    public void setBannerAdListener(BannerAdListener listener)
    {
        mListener = listener;
    }

    public void load()
    {
        new Handler(Looper.getMainLooper()).post(() -> {
            // A released banner reports nothing.
            if (mListener == null)
            {
                return;
            }
            if (TextUtils.isEmpty(mUnitId))
            {
                mListener.onLoadFailed("empty unit id");
            }
            else
            {
                mListener.onLoadSuccessed();
            }
        });
    }

    public void release()
    {
        mListener = null;
    }
}
