/* Plain stand-in for the ad network SDK that this adapter drives, an ad SDK that is not to be had. */
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.function.Consumer;

/**
 * What the four video handlers share. A load posts its outcome on the main looper: it succeeds
 * when the unit id (and, from a bid, the token) is non-empty, and the handler is then ready. A
 * show plays a ready ad through once (shown, tapped, completed, closed); it is not ready after.
 */
public abstract class VideoHandler<L extends VideoListener>
{
    private final String mUnitId;
    private L mListener;
    private boolean mReady;
    private int mVideoMute;

    protected VideoHandler(Context context, String unitId)
    {
        mUnitId = unitId;
    }

    protected void setListener(L listener)
    {
        mListener = listener;
    }

    protected void startLoad(boolean fromBid, String bidToken)
    {
        final L listener = mListener;
        final String failure = TextUtils.isEmpty(mUnitId) ? "empty unit id"
                : fromBid && TextUtils.isEmpty(bidToken) ? "empty bid token for unit " + mUnitId : null;
        post(() -> {
            if (failure != null)
            {
                listener.onVideoLoadFail(failure);
                return;
            }
            mReady = true;
            listener.onLoadSuccess(mUnitId);
            listener.onVideoLoadSuccess(mUnitId);
        });
    }

    protected boolean isLoaded()
    {
        return mReady;
    }

    protected void startShow(final Consumer<L> close)
    {
        final L listener = mListener;
        final boolean ready = mReady;
        mReady = false;
        post(() -> {
            if (!ready)
            {
                listener.onShowFail("no ad ready for unit " + mUnitId);
                return;
            }
            listener.onAdShow();
            listener.onVideoAdClicked(mUnitId);
            listener.onVideoComplete(mUnitId);
            close.accept(listener);
        });
    }

    /** @param mute 1 muted, 2 with sound */
    public void playVideoMute(int mute)
    {
        mVideoMute = mute;
    }

    public int getVideoMute()
    {
        return mVideoMute;
    }

    private static void post(Runnable task)
    {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
