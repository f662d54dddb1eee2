/* Plain stand-in for the mediation SDK that loads this adapter, an ad SDK that is not to be had. */
package com.tapdaq.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tapdaq.sdk.adrequest.TDAdRequest;
import com.tapdaq.sdk.model.TMAdSize;
import com.tapdaq.sdk.model.config.TDNetwork;
import com.tapdaq.sdk.model.waterfall.TDBidToken;

import java.util.List;

/** The host's base for an ad network adapter: it keeps the network, the state and the host's handler. */
public abstract class TMAdapter
{
    private TDNetwork mNetwork;
    private TDAdapterStatus mState;
    private TapdaqAdEventHandler mAdEventHandler;

    public void initialise(Activity activity, TDNetwork network)
    {
        mNetwork = network;
        mState = TDAdapterStatus.WAITING;
    }

    public boolean isWaitingState()
    {
        return mState == TDAdapterStatus.WAITING;
    }

    public void setState(Context context, TDAdapterStatus state)
    {
        mState = state;
    }

    public boolean isInitialised(Context context)
    {
        return mState == TDAdapterStatus.READY;
    }

    public String getAppId()
    {
        return mNetwork.getAppId();
    }

    public String getAppKey()
    {
        return mNetwork.getAppKey();
    }

    public String getName()
    {
        return mNetwork.getName();
    }

    /** The stand-in host keeps no statistics. */
    public Object getStatsManager()
    {
        return null;
    }

    public void setAdEventHandler(TapdaqAdEventHandler handler)
    {
        mAdEventHandler = handler;
    }

    public TapdaqAdEventHandler getAdEventHandler()
    {
        return mAdEventHandler;
    }

    public void updatePrivacyState(Context context) {}

    protected void loadVideo(Activity activity, TDAdRequest adRequest) {}

    protected void loadRewardedVideo(Activity activity, TDAdRequest adRequest) {}

    protected void showVideo(Activity activity, TDAdRequest adRequest) {}

    protected void showRewardedVideo(Activity activity, TDAdRequest adRequest) {}

    public void destroyBanner(View adView) {}

    /** The base knows no network SDK's version. */
    public String getSdkVersion()
    {
        return null;
    }

    public abstract boolean hasRequiredActivities(Context context);

    public abstract boolean isBannerSupported(Context context, TMAdSize size);

    public abstract boolean canDisplayVideo(Context context);

    public abstract boolean canDisplayRewardedVideo(Context context);

    public abstract boolean isAdReady(Activity activity, TDAdRequest adRequest);

    public abstract List<TDBidToken> getBidTokens(Context context);

    public abstract ViewGroup loadAd(Activity activity, TMAdSize adSize, TDAdRequest adRequest);

    public abstract String getAdapterVersion();

    public abstract int getID();

    public abstract boolean isBiddingSupported(int adType);
}
