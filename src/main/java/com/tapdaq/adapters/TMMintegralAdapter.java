/*
 * Connects the Tapdaq mediation layer to the Mintegral SDK for banners, interstitial videos and
 * rewarded videos, each in a bidding and a non-bidding form. Initialisation runs on the UI thread:
 * it pushes the privacy settings into the SDK and then starts it. Video loads share one handler
 * and listener pair per format and bidding mode, stored in the four fields. A second load that
 * arrives while that pair is still loading is queued on its listener rather than starting another
 * load. Showing a video takes the stored handler, swaps in a listener for the show request and
 * clears the field, so every video must be loaded again before the next show.
 */
package com.tapdaq.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.activity.MTGCommonActivity;
import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGBidInterstitialVideoHandler;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.mintegral.msdk.mtgbid.out.BidManager;
import com.mintegral.msdk.out.BannerAdListener;
import com.mintegral.msdk.out.BannerSize;
import com.mintegral.msdk.out.ChannelManager;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MTGBannerView;
import com.mintegral.msdk.out.MTGBidRewardVideoHandler;
import com.mintegral.msdk.out.MTGConfiguration;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;
import com.mintegral.msdk.reward.player.MTGRewardVideoActivity;
import com.tapdaq.sdk.STATUS;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.TapdaqConfig;
import com.tapdaq.sdk.adnetworks.TapdaqAd;
import com.tapdaq.sdk.adrequest.TDAdRequest;
import com.tapdaq.sdk.common.TDAdapterStatus;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.common.TMAdapter;
import com.tapdaq.sdk.common.TMBannerAdSizes;
import com.tapdaq.sdk.helpers.TDActivityUtil;
import com.tapdaq.sdk.helpers.TDDeviceInfo;
import com.tapdaq.sdk.helpers.TLog;
import com.tapdaq.sdk.model.TMAdSize;
import com.tapdaq.sdk.model.config.TDNetwork;
import com.tapdaq.sdk.model.waterfall.TDBidToken;
import com.tapdaq.sdk.model.waterfall.TDWaterfallBiddingItem;
import com.tapdaq.sdk.model.waterfall.TDWaterfallItem;
import com.tapdaq.sdk.tasks.TDTaskManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TMMintegralAdapter extends TMAdapter
{
    /**
     * Each pair holds the SDK handler from the latest load together with the listener that
     * collects its pending ads. Null means nothing is loaded or loading. A field is set when a
     * load starts, and cleared when the ad is shown or when a bid load cannot start for want of a
     * token.
     */
    private Pair<MTGInterstitialVideoHandler, MTGVideoListener>             mVideoPair;
    /**
     * Bidding and non-bidding loads are kept in separate fields because they use different handler
     * classes, and they check readiness with isBidReady and isReady respectively.
     */
    private Pair<MTGBidInterstitialVideoHandler, MTGVideoListener>          mVideoBidPair;
    private Pair<MTGRewardVideoHandler, MTGRewardedVideoListener>           mRewardedVideoPair;
    private Pair<MTGBidRewardVideoHandler, MTGRewardedVideoListener>        mRewardedVideoBidPair;

    @Override
    public void initialise(final Activity activity, final TDNetwork network)
    {
        super.initialise(activity, network);

        // The SDK is set up only while the base adapter reports the waiting state, so a repeated
        // initialise call does not run the SDK init a second time.
        if(isWaitingState())
        {
            // All SDK setup runs inside this Runnable on the UI thread, so it happens after
            // initialise has returned.
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    MIntegralConstans.DEBUG = TLog.isDebugEnabled();

                    ChannelManager.setChannel("Y+H6DFttYrPQYcIei2KwJQKQYrN="); //your channel

                    MIntegralSDK mIntegralSDK = MIntegralSDKFactory.getMIntegralSDK();
                    // The configuration map is built from the app id and key that the base adapter
                    // resolved from the network config.
                    Map<String, String> configMap = mIntegralSDK.getMTGConfigurationMap(getAppId(), getAppKey());

                    // Privacy settings are applied before init, so the SDK already holds the
                    // consent values when it starts.
                    updatePrivacyState(activity);

                    mIntegralSDK.init(configMap, activity);

                    // READY is set as soon as init has been called, but isInitialised also
                    // requires the SDK plugin status to be COMPLETED, so ads are not reported
                    // displayable until the SDK itself has finished.
                    setState(activity, TDAdapterStatus.READY);
                }
            });
        }
    }

    /**
     * Check if Adapter is initialised and ready for use.
     * @param context
     * @return
     */
    @Override
    public boolean isInitialised(Context context)
    {
        // Both checks must pass: the base adapter state, and the Mintegral SDK reporting
        // PLUGIN_LOAD_STATUS.COMPLETED.
        return  super.isInitialised(context) &&
                MIntegralSDKFactory.getMIntegralSDK().getStatus() == MIntegralSDK.PLUGIN_LOAD_STATUS.COMPLETED;
    }

    /**
     * @return a string representation of the SDK version.
     */
    @Override
    public String getSdkVersion()
    {
        // If the field is missing, cannot be accessed or is not a String, the exception is logged
        // and the base adapter's version string is returned instead.
        try
        {
            java.lang.reflect.Field field = MTGConfiguration.class.getDeclaredField("SDK_VERSION");
            // SDK_VERSION is read by reflection. It is static, so get() takes no instance.
            return (String) field.get(null);
        }
        catch(Exception e)
        {
            TLog.error(e);
        }
        return super.getSdkVersion();
    }

    /**
     * Check for non-compulsory Activities in host app.
     * @param context
     * @return true if activities are present and all features will be supported.
     */
    @Override
    public boolean hasRequiredActivities(Context context)
    {
        // Both Mintegral activities must be declared in the host app. If either is missing, the
        // result is false.
        return TDActivityUtil.IsActivityAvailable(context, MTGCommonActivity.class) &&
            TDActivityUtil.IsActivityAvailable(context, MTGRewardVideoActivity.class);
    }

    /*** AD TYPE CHECKS & VALIDATIONS ***/
    /**
     * Get whether the network has a banner size available
     * @param size
     * Offered size
     * @return
     * Whether an equivalent size exists
     */
    @Override
    public boolean isBannerSupported(Context context, TMAdSize size)
    {
        // A size is supported exactly when getSize maps it to a BannerSize, so this check and
        // loadAd accept the same sizes. An unsupported size also writes an error log through
        // getSize.
        return getSize(size) != null;
    }

    @Override
    public boolean canDisplayVideo(Context context){
        // Only SDK initialisation is checked here. Whether a video is actually loaded is decided
        // separately by isAdReady.
        return isInitialised(context);
    }

    @Override
    public boolean canDisplayRewardedVideo(Context context){
        return isInitialised(context);
    }

    @Override
    public void updatePrivacyState(Context context)
    {
        super.updatePrivacyState(context);

        TapdaqConfig config = Tapdaq.getInstance().config();
        // gdprState starts at 0 and becomes 1 in two cases: the user is not subject to GDPR, or
        // the user is subject and consent is TRUE. For example, a subject user with consent FALSE
        // or UNKNOWN keeps 0, and an unknown subject status also keeps 0 through the default
        // branch.
        int gdprState = 0;
        switch (Tapdaq.getInstance().getUserSubjectToGdprStatus()) {
            case TRUE:
                if(config.getConsentStatus() == STATUS.TRUE) {
                    gdprState = 1;
                }
                break;
            case FALSE:
                gdprState = 1;
                break;
            default:
                break;
        }

        // The derived value is passed to the SDK under the "authority_all_info" key on every
        // privacy update, including the one made before init.
        MIntegralSDKFactory.getMIntegralSDK().setUserPrivateInfoType(context,
                "authority_all_info" ,gdprState);

        // Do not share
        if(config.getUserSubjectToUSPrivacyStatus() == STATUS.TRUE
                && config.getUSPrivacyDoNotSellStatus() != STATUS.UNKNOWN){
            // Do-not-track is changed only when the user is subject to US privacy and the
            // do-not-sell status is known. It is set to true for a do-not-sell status of TRUE and
            // to false for any other known status. In every other case the SDK's previous value is
            // left as it is.
            MIntegralSDKFactory.getMIntegralSDK().setDoNotTrackStatus(
                    config.getUSPrivacyDoNotSellStatus() == STATUS.TRUE
            );
        }

    }

    /*** AD LOADING ***/
    @Override
    public boolean isAdReady(Activity activity, TDAdRequest adRequest)
    {
        // Readiness follows the same bidding test as loading and showing, so a request is checked
        // against the pair that its own kind of load filled. Type 2 reads the interstitial pairs
        // and type 3 reads the rewarded pairs.
        switch (adRequest.getType())
        {
            case 2:{

                if(adRequest.getWaterfallItem() instanceof TDWaterfallBiddingItem)
                {
                    // A null pair, meaning nothing was loaded or the ad was already shown, counts
                    // as not ready.
                    return mVideoBidPair != null && mVideoBidPair.first.isBidReady();
                }
                else {
                    return mVideoPair != null && mVideoPair.first.isReady();
                }
            }
            case 3:
            {
                if(adRequest.getWaterfallItem() instanceof TDWaterfallBiddingItem)
                {
                    return mRewardedVideoBidPair != null && mRewardedVideoBidPair.first.isBidReady();
                }
                else {
                    return mRewardedVideoPair != null && mRewardedVideoPair.first.isReady();
                }
            }
        }
        // Any other ad type, including banners, is never reported ready by this method.
        return false;
    }

    @Override
    public List<TDBidToken> getBidTokens(Context context)
    {
        // A single token is returned, built from the Mintegral buyer uid for this context.
        return Arrays.asList(new TDBidToken(BidManager.getBuyerUid(context)));
    }

    /**
     * Loads banner for ad unit.
     * @param activity
     * Current Activity.
     * @param adSize
     * Size of banner requested.
     * @return
     * Container View that is populated once the Asset is ready and [TapdaqAdEventHandler OnDidLoad(TapdaqAd ad)] has been
     * triggered
     */
    @Override
    public ViewGroup loadAd(final Activity activity, TMAdSize adSize, TDAdRequest adRequest)
    {
        // The ad record carries the request's timeout, which is started against this activity, and
        // it is used for every event from this banner.
        final TapdaqAd ad = new TapdaqAd(getStatsManager(), adRequest, getName()).withTimeout(activity, adRequest);

        BannerSize size = getSize(adSize);

        if(size != null)
        {
            MTGBannerView bannerView = new MTGBannerView(activity);

            float resolution = TDDeviceInfo.getResolutionFloat(activity);
            // The layout is sized in pixels by scaling the requested size by the device resolution
            // and truncating. For example, 320x50 at a resolution of 3.0 gives 960x150.
            bannerView.setLayoutParams(new ViewGroup.LayoutParams((int)(adSize.width * resolution), (int)(adSize.height * resolution)));

            // The size type comes from getSize, and the placement is the request's ad unit id.
            bannerView.init(size, adRequest.getAdUnitId());
            bannerView.setRefreshTime(0);

            // Each banner view gets its own listener, so its events are reported for this ad only.
            bannerView.setBannerAdListener(new MTGBannerListener(activity, ad));

            bannerView.load();

            return bannerView;
        }
        // getSize has already logged the unsupported size. Here the request is failed with code
        // 1010 and no view is returned.
        getAdEventHandler().OnDidFailToLoad(activity, ad, adRequest, new TMAdError(1010, "Banner size unavailable"));
        return null;
    }

    /**
     * Forwards the banner load result and clicks for one ad to the Tapdaq event handler. The
     * remaining callbacks are only logged.
     */
    private class MTGBannerListener implements BannerAdListener
    {
        private Activity mActivity;
        private TapdaqAd mAdvert;

        MTGBannerListener(Activity activity, TapdaqAd ad)
        {
            mActivity = activity;
            mAdvert = ad;
        }

        @Override
        public void onLoadFailed(String errorStr)
        {
            TLog.debug(String.format(Locale.ENGLISH, "%s - onLoadFailed - %s", getName(), errorStr));
            getAdEventHandler().OnDidFailToLoad(mActivity, mAdvert, mAdvert.getAdRequest(), new TMAdError(0, errorStr));
            // The activity is dropped once the load has an outcome, because later callbacks in
            // this listener only need the ad.
            mActivity = null;
        }

        @Override
        public void onLoadSuccessed()
        {
            TLog.debug(String.format(Locale.ENGLISH, "%s - onLoadSuccessed", getName()));
            getAdEventHandler().OnDidLoad(mAdvert);
            mActivity = null;
        }

        @Override
        public void onLogImpression()
        {
            TLog.debug(String.format(Locale.ENGLISH, "%s - onLogImpression", getName()));
        }

        @Override
        public void onClick()
        {
            TLog.debug(String.format(Locale.ENGLISH, "%s - onClick", getName()));
            // Clicks still reach the ad after the load, because mAdvert is kept when mActivity is
            // cleared.
            getAdEventHandler().OnDidClick(mAdvert);
        }

        @Override
        public void onLeaveApp()
        {
            TLog.debug(String.format(Locale.ENGLISH, "%s - onLeaveApp", getName()));
        }

        @Override
        public void showFullScreen()
        {
            TLog.debug(String.format(Locale.ENGLISH, "%s - showFullScreen", getName()));
        }

        @Override
        public void closeFullScreen()
        {
            TLog.debug(String.format(Locale.ENGLISH, "%s - closeFullScreen", getName()));
        }

        @Override
        public void onCloseBanner()
        {
            TLog.debug(String.format(Locale.ENGLISH, "%s - onCloseBanner", getName()));
        }
    }

    @Override
    protected void loadVideo(Activity activity, TDAdRequest adRequest)
    {
        // The base class is called first, then a fresh ad record with a timeout is built for this
        // request.
        super.loadVideo(activity, adRequest);

        final TapdaqAd ad = new TapdaqAd(getStatsManager(), adRequest, getName()).withTimeout(activity, adRequest);

        TDWaterfallItem waterfallItem = adRequest.getWaterfallItem();
        boolean isBidding = waterfallItem instanceof  TDWaterfallBiddingItem;

        if(isBidding)
        {
            // An existing pair is reused when its ad is already loaded or its load is still
            // running. Otherwise a new handler replaces it, including after a failed load or after
            // a show that cleared the field.
            if(mVideoBidPair != null && (mVideoBidPair.first.isBidReady() || mVideoBidPair.second.isLoading()))
            {
                // While the load is running, this ad is added to the listener's list, so a single
                // SDK load result is reported to every request queued on it.
                if(!mVideoBidPair.first.isBidReady() && mVideoBidPair.second.isLoading())
                {
                    mVideoBidPair.second.addRequest(ad);
                }
                else
                {
                    // The ad is already loaded, so the request succeeds at once without starting
                    // another load.
                    getAdEventHandler().OnDidLoad(ad);
                }
            }
            else
            {
                MTGBidInterstitialVideoHandler videoHandler = new MTGBidInterstitialVideoHandler(activity, adRequest.getAdUnitId());
                MTGVideoListener videoListener = new MTGVideoListener(activity, ad);
                videoHandler.setInterstitialVideoListener(videoListener);

                // The pair is stored before the load starts, so a second request made before the
                // SDK callback finds it loading and is queued instead of starting a parallel load.
                mVideoBidPair = new Pair<>(videoHandler, videoListener);

                TDWaterfallBiddingItem biddingItem = (TDWaterfallBiddingItem)waterfallItem;

                // The bid token comes from the auction data under "id". Only a String value is
                // loaded. A missing id (get() gives null) or any other type fails the request with
                // 24100 and drops the pair, so later requests are not queued on a load that never
                // started.
                Object bidToken = biddingItem.getAuctionData().get("id");
                if(bidToken instanceof String)
                {
                    videoHandler.loadFromBid((String)bidToken);
                }
                else
                {
                    mVideoBidPair = null;
                    getAdEventHandler().OnDidFailToLoad(activity, ad, adRequest, new TMAdError(24100, "Missing Auction Token"));
                }
            }
        }
        else
        {
            // The non-bidding path uses the same reuse-or-queue rules, but checks isReady instead
            // of isBidReady.
            if(mVideoPair != null && (mVideoPair.first.isReady() || mVideoPair.second.isLoading()))
            {
                if(!mVideoPair.first.isReady() && mVideoPair.second.isLoading())
                {
                    mVideoPair.second.addRequest(ad);
                }
                else
                {
                    getAdEventHandler().OnDidLoad(ad);
                }
            }
            else
            {
                MTGInterstitialVideoHandler videoHandler = new MTGInterstitialVideoHandler(activity, adRequest.getAdUnitId());
                MTGVideoListener videoListener = new MTGVideoListener(activity, ad);
                videoHandler.setInterstitialVideoListener(videoListener);

                mVideoPair = new Pair<>(videoHandler, videoListener);

                // A plain load() is used here, with no auction token.
                videoHandler.load();
            }
        }
    }

    /**
     * Collects the interstitial ads waiting on one SDK load or show and fans each SDK callback out
     * to all of them on the main thread. The list is cleared when the load has an outcome, and
     * again when a show ends.
     */
    class MTGVideoListener implements InterstitialVideoListener
    {
        private Activity mActivity;
        private List<TapdaqAd> mAdverts;
        /**
         * A listener starts in the loading state, because it is created together with the load it
         * watches. Only a load success or failure sets the flag to false.
         */
        private boolean mIsLoading = true;

        MTGVideoListener(Activity activity, TapdaqAd ad)
        {
            mActivity = activity;
            mAdverts = new ArrayList<>();
            mAdverts.add(ad);
        }

        /**
         * Only loadVideo calls this, and only while isLoading is true, so a queued ad always
         * receives the upcoming load result.
         */
        void addRequest(TapdaqAd ad)
        {
            mAdverts.add(ad);
        }

        boolean isLoading()
        {
            return mIsLoading;
        }

        @Override
        public void onLoadSuccess(String s)
        {
            TLog.debug(String.format(Locale.ENGLISH, "%s - onLoadSuccess - %s", getName(), s));
        }

        @Override
        public void onVideoLoadSuccess(String s)
        {
            TLog.debug(String.format(Locale.ENGLISH, "%s - onVideoLoadSuccess - %s", getName(), s));

            // The list is copied because the Runnable runs later on the main thread, after
            // mAdverts has been cleared below. Without the copy the queued ads would never receive
            // OnDidLoad.
            final List<TapdaqAd> adverts = new ArrayList<>(mAdverts);

            TDTaskManager.getInstance().runOnMainThread(mActivity, new Runnable()
            {
                @Override
                public void run()
                {
                    for(TapdaqAd ad : adverts)
                    {
                        getAdEventHandler().OnDidLoad(ad);
                    }
                }
            });
            // These fields are reset only after the Runnable has been handed over, because
            // runOnMainThread still reads mActivity when it is called.
            mIsLoading = false;
            mAdverts.clear();
            mActivity = null;
        }

        @Override
        public void onVideoLoadFail(String errorStr)
        {
            TLog.debug(String.format(Locale.ENGLISH, "%s - onVideoLoadFail - %s", getName(), errorStr));

            // The activity is copied to a local before mActivity is set to null, so the later
            // Runnable can still pass it to OnDidFailToLoad.
            final Activity activity = mActivity;
            final List<TapdaqAd> adverts = new ArrayList<>(mAdverts);

            TDTaskManager.getInstance().runOnMainThread(mActivity, new Runnable()
            {
                @Override
                public void run()
                {
                    for(TapdaqAd ad : adverts)
                    {
                        getAdEventHandler().OnDidFailToLoad(activity, ad, ad.getAdRequest(), new TMAdError(0, errorStr));
                    }
                }
            });

            mIsLoading = false;
            mAdverts.clear();
            mActivity = null;
        }

        @Override
        public void onAdShow()
        {
            TLog.debug(String.format(Locale.ENGLISH, "%s - onAdShow", getName()));

            // The show does not clear the list, because close, click and completion events for the
            // same ads can still follow.
            final Activity activity = mActivity;
            final List<TapdaqAd> adverts = new ArrayList<>(mAdverts);

            TDTaskManager.getInstance().runOnMainThread(mActivity, new Runnable()
            {
                @Override
                public void run()
                {
                    for(TapdaqAd ad : adverts)
                    {
                        getAdEventHandler().OnDidDisplay(activity, ad);
                    }
                }
            });
        }

        /**
         * Only logged. For interstitial videos, close is reported through onAdClose.
         */
        @Override
        public void onAdCloseWithIVReward(boolean b, int i)
        {
            TLog.debug(String.format(Locale.ENGLISH, "%s - onAdCloseWithIVReward", getName()));
        }

        @Override
        public void onAdClose(boolean b)
        {
            TLog.debug(String.format(Locale.ENGLISH, "%s - onAdClose", getName()));
            // After the close event is scheduled, the list and the activity are cleared, so any
            // later callback on this listener reaches no ads.
            final Activity activity = mActivity;
            final List<TapdaqAd> adverts = new ArrayList<>(mAdverts);

            TDTaskManager.getInstance().runOnMainThread(mActivity, new Runnable()
            {
                @Override
                public void run()
                {
                    for(TapdaqAd ad : adverts)
                    {
                        getAdEventHandler().OnDidClose(activity, ad);
                    }
                }
            });
            mAdverts.clear();
            mActivity = null;
        }

        @Override
        public void onShowFail(String errorStr)
        {
            TLog.debug(String.format(Locale.ENGLISH, "%s - onShowFail - %s", getName(), errorStr));
            // A show failure also ends this listener's work. It reports OnDidFailToDisplay to each
            // ad, then clears the list.
            final List<TapdaqAd> adverts = new ArrayList<>(mAdverts);

            TDTaskManager.getInstance().runOnMainThread(mActivity, new Runnable()
            {
                @Override
                public void run()
                {
                    for(TapdaqAd ad : adverts)
                    {
                        getAdEventHandler().OnDidFailToDisplay(ad, new TMAdError(0, errorStr));
                    }
                }
            });
            mAdverts.clear();
            mActivity = null;
        }

        @Override
        public void onVideoAdClicked(String s)
        {
            TLog.debug(String.format(Locale.ENGLISH, "%s - onVideoAdClicked - %s", getName(), s));
            // A click is reported to every ad still in the list. If the list has already been
            // cleared by a close or a failure, no event is sent.
            final List<TapdaqAd> adverts = new ArrayList<>(mAdverts);

            TDTaskManager.getInstance().runOnMainThread(mActivity, new Runnable()
            {
                @Override
                public void run()
                {
                    for(TapdaqAd ad : adverts)
                    {
                        getAdEventHandler().OnDidClick(ad);
                    }
                }
            });
        }

        @Override
        public void onVideoComplete(String s)
        {
            TLog.debug(String.format(Locale.ENGLISH, "%s - onVideoComplete - %s", getName(), s));
            // Completion is forwarded without clearing anything, because onAdClose is still
            // expected to follow.
            final List<TapdaqAd> adverts = new ArrayList<>(mAdverts);

            TDTaskManager.getInstance().runOnMainThread(mActivity, new Runnable()
            {
                @Override
                public void run()
                {
                    for(TapdaqAd ad : adverts)
                    {
                        getAdEventHandler().OnVideoComplete(ad);
                    }
                }
            });
        }

        @Override
        public void onEndcardShow(String s)
        {
            TLog.debug(String.format(Locale.ENGLISH, "%s - onEndcardShow - %s", getName(), s));
        }
    }

    /*** AD LOADING ***/
    @Override
    protected void loadRewardedVideo(Activity activity, TDAdRequest adRequest)
    {
        // Follows the same reuse, queue and create rules as loadVideo, using the rewarded handler
        // classes and their two fields.
        super.loadRewardedVideo(activity, adRequest);

        final TapdaqAd ad = new TapdaqAd(getStatsManager(), adRequest, getName()).withTimeout(activity, adRequest);

        TDWaterfallItem waterfallItem = adRequest.getWaterfallItem();
        boolean isBidding = waterfallItem instanceof  TDWaterfallBiddingItem;

        if(isBidding)
        {
            // A rewarded bid pair is reused while its ad is ready or its load is running.
            // Otherwise a new handler is created and stored before the bid load begins.
            if(mRewardedVideoBidPair != null && (mRewardedVideoBidPair.first.isBidReady() || mRewardedVideoBidPair.second.isLoading()))
            {
                if(!mRewardedVideoBidPair.first.isBidReady() && mRewardedVideoBidPair.second.isLoading())
                {
                    mRewardedVideoBidPair.second.addRequest(ad);
                }
                else
                {
                    getAdEventHandler().OnDidLoad(ad);
                }
            }
            else
            {
                MTGBidRewardVideoHandler videoHandler = new MTGBidRewardVideoHandler(activity, adRequest.getAdUnitId());
                MTGRewardedVideoListener videoListener = new MTGRewardedVideoListener(activity, ad);
                videoHandler.setRewardVideoListener(videoListener);

                mRewardedVideoBidPair = new Pair<>(videoHandler, videoListener);

                TDWaterfallBiddingItem biddingItem = (TDWaterfallBiddingItem)waterfallItem;

                // The auction data's "id" is used the same way as in the interstitial bid path:
                // the field is cleared before the failure is reported, so isAdReady reports false
                // and the next request creates a fresh handler.
                Object bidToken = biddingItem.getAuctionData().get("id");
                if(bidToken instanceof String)
                {
                    videoHandler.loadFromBid((String)bidToken);
                }
                else
                {
                    mRewardedVideoBidPair = null;
                    getAdEventHandler().OnDidFailToLoad(activity, ad, adRequest, new TMAdError(24100, "Missing Auction Token"));
                }
            }
        }
        else
        {
            if(mRewardedVideoPair != null && (mRewardedVideoPair.first.isReady() || mRewardedVideoPair.second.isLoading()))
            {
                if(!mRewardedVideoPair.first.isReady() && mRewardedVideoPair.second.isLoading())
                {
                    mRewardedVideoPair.second.addRequest(ad);
                }
                else
                {
                    getAdEventHandler().OnDidLoad(ad);
                }
            }
            else
            {
                // Non-bidding rewarded videos use a plain load() on a new handler once no reusable
                // pair exists.
                MTGRewardVideoHandler videoHandler = new MTGRewardVideoHandler(activity, adRequest.getAdUnitId());
                MTGRewardedVideoListener videoListener = new MTGRewardedVideoListener(activity, ad);
                videoHandler.setRewardVideoListener(videoListener);

                mRewardedVideoPair = new Pair<>(videoHandler, videoListener);

                videoHandler.load();
            }
        }
    }

    /**
     * The rewarded counterpart of MTGVideoListener, keeping the same list, loading flag and
     * clearing rules. Its close callback also reports a reward result before the close.
     */
    class MTGRewardedVideoListener implements RewardVideoListener
    {
        private Activity mActivity;
        private List<TapdaqAd> mAdverts;
        private boolean mIsLoading = true;

        MTGRewardedVideoListener(Activity activity, TapdaqAd ad)
        {
            mActivity = activity;
            mAdverts = new ArrayList<>();
            mAdverts.add(ad);
        }

        void addRequest(TapdaqAd ad)
        {
            mAdverts.add(ad);
        }

        boolean isLoading()
        {
            return mIsLoading;
        }

        @Override
        public void onVideoLoadSuccess(String s)
        {
            TLog.debug(String.format(Locale.ENGLISH, "%s - onVideoLoadSuccess - %s", getName(), s));

            final List<TapdaqAd> adverts = new ArrayList<>(mAdverts);

            TDTaskManager.getInstance().runOnMainThread(mActivity, new Runnable()
            {
                @Override
                public void run()
                {
                    for(TapdaqAd ad : adverts)
                    {
                        getAdEventHandler().OnDidLoad(ad);
                    }
                }
            });

            // The flag and list are reset after the Runnable is queued, which works on the copied
            // list.
            mIsLoading = false;
            mAdverts.clear();
            mActivity = null;
        }

        @Override
        public void onLoadSuccess(String s)
        {
            TLog.debug(String.format(Locale.ENGLISH, "%s - onLoadSuccess - %s", getName(), s));
        }

        @Override
        public void onVideoLoadFail(String errorStr)
        {
            TLog.debug(String.format(Locale.ENGLISH, "%s - onVideoLoadFail - %s", getName(), errorStr));

            // The activity is kept in a local so the deferred failure events still receive it
            // after mActivity is set to null.
            final Activity activity = mActivity;
            final List<TapdaqAd> adverts = new ArrayList<>(mAdverts);

            TDTaskManager.getInstance().runOnMainThread(mActivity, new Runnable()
            {
                @Override
                public void run()
                {
                    for(TapdaqAd ad : adverts)
                    {
                        getAdEventHandler().OnDidFailToLoad(activity, ad, ad.getAdRequest(), new TMAdError(0, errorStr));
                    }
                }
            });
            mIsLoading = false;
            mAdverts.clear();
            mActivity = null;
        }

        @Override
        public void onAdShow()
        {
            TLog.debug(String.format(Locale.ENGLISH, "%s - onAdShow", getName()));
            // Display is reported for each ad without clearing, so close and reward events can
            // still reach them.
            final Activity activity = mActivity;
            final List<TapdaqAd> adverts = new ArrayList<>(mAdverts);

            TDTaskManager.getInstance().runOnMainThread(mActivity, new Runnable()
            {
                @Override
                public void run()
                {
                    for(TapdaqAd ad : adverts)
                    {
                        getAdEventHandler().OnDidDisplay(activity, ad);
                    }
                }
            });
        }

        @Override
        public void onAdClose(final boolean videoComplete, String s, float v)
        {
            TLog.debug(String.format(Locale.ENGLISH, "%s - onAdClose", getName()));

            final Activity activity = mActivity;
            final List<TapdaqAd> adverts = new ArrayList<>(mAdverts);

            TDTaskManager.getInstance().runOnMainThread(mActivity, new Runnable()
            {
                @Override
                public void run()
                {
                    for(TapdaqAd ad : adverts)
                    {
                        // For each ad, the reward result is reported before the close, using the
                        // videoComplete flag the SDK passed. A close without completion therefore
                        // reports the reward as not verified.
                        getAdEventHandler().OnRewardVerified(activity, ad, videoComplete);
                        getAdEventHandler().OnDidClose(activity, ad);
                    }
                }
            });
            mAdverts.clear();
            mActivity = null;
        }

        @Override
        public void onShowFail(String errorStr)
        {
            TLog.debug(String.format(Locale.ENGLISH, "%s - onShowFail - %s", getName(), errorStr));

            // A show failure clears the listener in the same way as a close.
            final List<TapdaqAd> adverts = new ArrayList<>(mAdverts);

            TDTaskManager.getInstance().runOnMainThread(mActivity, new Runnable()
            {
                @Override
                public void run()
                {
                    for(TapdaqAd ad : adverts)
                    {
                        getAdEventHandler().OnDidFailToDisplay(ad, new TMAdError(0, errorStr));
                    }
                }
            });

            mAdverts.clear();
            mActivity = null;
        }

        @Override
        public void onVideoAdClicked(String s)
        {
            TLog.debug(String.format(Locale.ENGLISH, "%s - onVideoAdClicked - %s", getName(), s));

            // A click is reported only to ads still in the list. After a close or a show failure
            // the list is empty, so nothing is sent.
            final List<TapdaqAd> adverts = new ArrayList<>(mAdverts);

            TDTaskManager.getInstance().runOnMainThread(mActivity, new Runnable()
            {
                @Override
                public void run()
                {
                    for(TapdaqAd ad : adverts)
                    {
                        getAdEventHandler().OnDidClick(ad);
                    }
                }
            });
        }

        @Override
        public void onVideoComplete(String s)
        {
            TLog.debug(String.format(Locale.ENGLISH, "%s - onVideoComplete - %s", getName(), s));

            // Completion is forwarded to each ad and clears nothing, because the close callback
            // follows.
            final List<TapdaqAd> adverts = new ArrayList<>(mAdverts);

            TDTaskManager.getInstance().runOnMainThread(mActivity, new Runnable()
            {
                @Override
                public void run()
                {
                    for(TapdaqAd ad : adverts)
                    {
                        getAdEventHandler().OnVideoComplete(ad);
                    }
                }
            });
        }

        @Override
        public void onEndcardShow(String s)
        {
            TLog.debug(String.format(Locale.ENGLISH, "%s - onEndcardShow - %s", getName(), s));
        }
    }

    /*** AD SHOWING ***/
    @Override
    protected void showVideo(Activity activity, TDAdRequest adRequest)
    {
        super.showVideo(activity, adRequest);

        // No timeout is attached here, because this record only tracks display events for the
        // show.
        final TapdaqAd ad = new TapdaqAd(getStatsManager(), adRequest, getName());

        // isAdReady uses the same bidding test as below, so when it passes, the pair used in the
        // chosen branch is known to be non-null.
        if(isAdReady(activity, adRequest))
        {
            boolean isBidding = adRequest.getWaterfallItem() instanceof  TDWaterfallBiddingItem;

            if(isBidding)
            {
                MTGBidInterstitialVideoHandler interstitialVideoHandler = mVideoBidPair.first;

                // The listener left from the load is replaced, so display, click, complete and
                // close events go to this show's ad instead of the ads queued at load time.
                interstitialVideoHandler.setInterstitialVideoListener(new MTGVideoListener(activity, ad));
                // The mute argument follows the Tapdaq config: 2 is passed when not muted and 1
                // when muted.
                interstitialVideoHandler.playVideoMute(
                    (!Tapdaq.getInstance().config().getMuted() ? 2 : 1)
                );

                interstitialVideoHandler.showFromBid();

                // The field is cleared after the show, so the next loadVideo builds a new handler
                // rather than reusing the one just shown.
                mVideoBidPair = null;
            }
            else
            {
                MTGInterstitialVideoHandler interstitialVideoHandler = mVideoPair.first;

                interstitialVideoHandler.setInterstitialVideoListener(new MTGVideoListener(activity, ad));
                interstitialVideoHandler.playVideoMute(
                    (!Tapdaq.getInstance().config().getMuted() ? 2 : 1)
                );

                interstitialVideoHandler.show();

                mVideoPair = null;
            }
        }
        else
        {
            // A request whose pair is missing or not ready fails right away with code 210, and no
            // SDK call is made.
            getAdEventHandler().OnDidFailToDisplay(ad, new TMAdError(210, "Unable to show unknown ad type"));
        }
    }

    @Override
    protected void showRewardedVideo(Activity activity, TDAdRequest adRequest)
    {
        super.showRewardedVideo(activity, adRequest);

        final TapdaqAd ad = new TapdaqAd(getStatsManager(), adRequest, getName());

        // Showing a rewarded video follows the same pattern as showVideo: check readiness, swap in
        // a listener for this ad, set mute, show, then clear the field.
        if(isAdReady(activity, adRequest))
        {
            boolean isBidding = adRequest.getWaterfallItem() instanceof  TDWaterfallBiddingItem;

            if(isBidding)
            {
                MTGBidRewardVideoHandler rewardedVideoHandler = mRewardedVideoBidPair.first;

                rewardedVideoHandler.setRewardVideoListener(new MTGRewardedVideoListener(activity, ad));
                rewardedVideoHandler.playVideoMute(
                    (!Tapdaq.getInstance().config().getMuted() ? 2 : 1)
                );

                // The user id from the Tapdaq config is passed with the show.
                rewardedVideoHandler.showFromBid("", Tapdaq.getInstance().config().getUserId());
                mRewardedVideoBidPair = null;
            }
            else
            {
                MTGRewardVideoHandler rewardedVideoHandler = mRewardedVideoPair.first;

                rewardedVideoHandler.setRewardVideoListener(new MTGRewardedVideoListener(activity, ad));
                rewardedVideoHandler.playVideoMute(
                    (!Tapdaq.getInstance().config().getMuted() ? 2 : 1)
                );

                rewardedVideoHandler.show(Tapdaq.getInstance().config().getUserId());
                // The field is cleared, so each rewarded show needs a new load first.
                mRewardedVideoPair = null;
            }
        }
        else
        {
            getAdEventHandler().OnDidFailToDisplay(ad, new TMAdError(210, "Unable to show unknown ad type"));
        }
    }

    @Override
    public void destroyBanner(View adView)
    {
        // The base class is called first. Only Mintegral banner views are then released, and any
        // other view gets the base handling only.
        super.destroyBanner(adView);

        // Views that are not MTGBannerView are left alone here.
        if(adView instanceof  MTGBannerView)
        {
            ((MTGBannerView)adView).release();
        }
    }

    /*** PRIVATE METHODS ***/

    /**
     * Returns a banner size corresponding to the requested size.
     * @param adSize  The ad size being requested.
     * @return The closest matching Mintegral BannerSize.
     */
    private BannerSize getSize(TMAdSize adSize)
    {
        // The four named Tapdaq sizes are matched by name, ignoring case, and each keeps the
        // requested width and height alongside its Mintegral size type.
        if(adSize.name.equalsIgnoreCase(TMBannerAdSizes.STANDARD.name))
        {
            return new BannerSize(4, adSize.width, adSize.height);
        }
        else if(adSize.name.equalsIgnoreCase(TMBannerAdSizes.MEDIUM.name))
        {
            return new BannerSize(2, adSize.width, adSize.height);
        }
        else if(adSize.name.equalsIgnoreCase(TMBannerAdSizes.LARGE.name))
        {
            return new BannerSize(1, adSize.width, adSize.height);
        }
        else if(adSize.name.equalsIgnoreCase(TMBannerAdSizes.LEADERBOARD.name))
        {
            return new BannerSize(3, adSize.width, adSize.height);
        }
        else if (adSize.name.equalsIgnoreCase("custom") &&
            adSize.width >= 300 && adSize.height >= 50)
        {
            // A custom size must be at least 300 wide and 50 high, and it is then matched by
            // thresholds in order. For example, 300x250 gives type 2, 728x90 gives type 3, 320x100
            // gives type 1 and 320x50 gives type 3. A size such as 300x90 passes the first check
            // but matches no branch, so it ends up with no banner.
            if (adSize.height >= 250)
            {
                // Medium Rectangle
                return new BannerSize(2, adSize.width, adSize.height);
            }
            else if (adSize.height >= 90 && adSize.width >= 728)
            {
                // Leaderboard
                return new BannerSize(3, adSize.width, adSize.height);
            }
            else if (adSize.height >= 90 && adSize.width >= 320)
            {
                // Large
                return new BannerSize(1, adSize.width, adSize.height);
            }
            else if (adSize.width >= 320) {
                // Smart
                return new BannerSize(3, adSize.width, adSize.height);
            }
        }
        // Every unmatched size lands here: it is logged by name and null is returned, which
        // isBannerSupported treats as unsupported and loadAd turns into a 1010 failure.
        TLog.error(String.format(Locale.getDefault(), "No Mintegral Banner Available for size: %s", adSize.name));
        return null;
    }

    @Override
    public String getAdapterVersion()
    {
        return "7.7.0";
    }

    @Override
    public int getID()
    {
        return 7;
    }

    @Override
    public boolean isBiddingSupported(int adType){
        // Bidding is reported only for types 2 and 3, the same two types that isAdReady and the
        // bid load paths handle.
        return  adType == 2 ||
                adType == 3;
    }
}
