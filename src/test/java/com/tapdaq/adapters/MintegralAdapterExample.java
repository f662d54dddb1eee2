/*
 * Runs the adapter through each of its jobs once, as the mediation host would, and prints each
 * result followed by the events it caused. The run first puts privacy choices and a user id on the
 * Tapdaq config and initialises. It then works through identity, banners, interstitial video,
 * rewarded video and bid tokens in that order. print() idles the main looper after each call, so
 * posted callbacks are listed under the call that caused them, and it clears the shared EventLog
 * each time.
 */
package com.tapdaq.adapters;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.VideoHandler;
import com.tapdaq.sdk.STATUS;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.TapdaqConfig;
import com.tapdaq.sdk.adrequest.TDAdRequest;
import com.tapdaq.sdk.common.TMBannerAdSizes;
import com.tapdaq.sdk.model.TMAdSize;
import com.tapdaq.sdk.model.config.TDNetwork;
import com.tapdaq.sdk.model.waterfall.TDBidToken;
import com.tapdaq.sdk.model.waterfall.TDWaterfallBiddingItem;
import com.tapdaq.sdk.model.waterfall.TDWaterfallItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The start: plays the mediation SDK's part, which is not to be had. It creates the adapter, hands
 * it an event handler, initialises it and runs each job, printing each result and each event.
 * Run it with: mvn -q test -Dtest=MintegralAdapterExample
 */
@RunWith(RobolectricTestRunner.class)
public class MintegralAdapterExample
{
    /**
     * Shared with print(), which empties it after listing its lines.
     */
    private final EventLog mLog = new EventLog();

    @Test
    public void run() throws Exception
    {
        // Robolectric builds and resumes the activity that every adapter call is given.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TMMintegralAdapter adapter = new TMMintegralAdapter();
        adapter.setAdEventHandler(mLog);

        // Every privacy status is TRUE. privacyReachesTheSdk asserts that this state gives
        // authority_all_info 1 and do-not-track true, so the two SDK lines printed below are
        // expected to show those values.
        TapdaqConfig config = Tapdaq.getInstance().config();
        Tapdaq.getInstance().setUserSubjectToGdprStatus(STATUS.TRUE);
        config.setConsentStatus(STATUS.TRUE);
        config.setUserSubjectToUSPrivacyStatus(STATUS.TRUE);
        config.setUSPrivacyDoNotSellStatus(STATUS.TRUE);
        config.setMuted(false);
        config.setUserId("player-42");

        // A non-empty app id and key let the SDK's init reach COMPLETED, so the three checks that
        // follow are expected to print true.
        adapter.initialise(activity, new TDNetwork("Mintegral", "118690", "7cad8b70657811087aa2a5b70792e85a"));
        print("initialise", "done");
        print("isInitialised", adapter.isInitialised(activity));
        print("canDisplayVideo", adapter.canDisplayVideo(activity));
        print("canDisplayRewardedVideo", adapter.canDisplayRewardedVideo(activity));
        // The factory returns one static SDK instance, the same one the adapter was initialised
        // on.
        MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
        print("SDK given authority_all_info", sdk.getUserPrivateInfoType("authority_all_info"));
        print("SDK given do-not-track", sdk.getDoNotTrackStatus());

        print("getSdkVersion", adapter.getSdkVersion());
        print("getAdapterVersion", adapter.getAdapterVersion());
        print("getID", adapter.getID());
        print("isBiddingSupported(2)", adapter.isBiddingSupported(2));
        print("hasRequiredActivities", adapter.hasRequiredActivities(activity));

        // Type 1 is the banner request, and a plain waterfall item means it carries no auction id.
        TDAdRequest bannerRequest = new TDAdRequest(1, "banner-unit", new TDWaterfallItem());
        print("isBannerSupported(standard)", adapter.isBannerSupported(activity, TMBannerAdSizes.STANDARD));
        ViewGroup banner = adapter.loadAd(activity, TMBannerAdSizes.STANDARD, bannerRequest);
        // The layout size is in pixels, 320x50 dp times the screen density truncated.
        print("loadAd(standard)", banner.getClass().getSimpleName() + " " + banner.getLayoutParams().width + "x" + banner.getLayoutParams().height);
        // Destroyed before print idles the looper. The tests expect the banner's posted load
        // outcome then to log nothing.
        adapter.destroyBanner(banner);
        print("destroyBanner", "done");
        TMAdSize odd = new TMAdSize("custom", 250, 40);
        print("isBannerSupported(custom 250x40)", adapter.isBannerSupported(activity, odd));
        // Whatever the adapter returns for this size is printed, null included, with any failure
        // event listed under it.
        print("loadAd(custom 250x40)", adapter.loadAd(activity, odd, bannerRequest));

        TDAdRequest video = new TDAdRequest(2, "video-unit", new TDWaterfallItem());
        adapter.loadVideo(activity, video);
        // The second load arrives while the first outcome is still posted. The tests expect each
        // of the two loads to get its own OnDidLoad.
        adapter.loadVideo(activity, video);
        print("loadVideo twice while loading", "done");
        // The field name must match the adapter's private field exactly, or the reflection lookup
        // throws.
        showVideo(adapter, activity, video, "mVideoPair");
        TDAdRequest bidVideo = new TDAdRequest(2, "bid-video-unit", new TDWaterfallBiddingItem(Map.of("id", "bid-token-1")));
        adapter.loadVideo(activity, bidVideo);
        print("loadVideo(bid)", "done");
        showVideo(adapter, activity, bidVideo, "mVideoBidPair");
        // An auction id that is not a String. The tests expect an immediate 24100 "Missing Auction
        // Token" failure for it.
        adapter.loadVideo(activity, new TDAdRequest(2, "bid-video-unit", new TDWaterfallBiddingItem(Map.of("id", 42))));
        print("loadVideo(bid, id 42)", "done");
        // The ad from the first show is no longer ready, because a show clears the handler's ready
        // flag. A 210 display failure is therefore expected.
        adapter.showVideo(activity, video);
        print("showVideo with nothing ready", "done");

        TDAdRequest rewarded = new TDAdRequest(3, "rewarded-unit", new TDWaterfallItem());
        adapter.loadRewardedVideo(activity, rewarded);
        print("loadRewardedVideo", "done");
        adapter.showRewardedVideo(activity, rewarded);
        print("showRewardedVideo(player-42)", "done");
        TDAdRequest bidRewarded = new TDAdRequest(3, "bid-rewarded-unit", new TDWaterfallBiddingItem(Map.of("id", "bid-token-2")));
        adapter.loadRewardedVideo(activity, bidRewarded);
        print("loadRewardedVideo(bid)", "done");
        adapter.showRewardedVideo(activity, bidRewarded);
        print("showRewardedVideo(bid)", "done");

        // The tests expect a single token, the SDK's buyer id. That id is a random UUID made once
        // per run, so this line differs from run to run.
        for (TDBidToken token : adapter.getBidTokens(activity))
        {
            print("getBidTokens", token.getToken());
        }
    }

    /** Shows an interstitial video and prints the mute flag that its handler was given. */
    private void showVideo(TMMintegralAdapter adapter, Activity activity, TDAdRequest request, String pairField) throws Exception
    {
        print("isAdReady(" + request.getAdUnitId() + ")", adapter.isAdReady(activity, request));
        // Taken before the show, so the flag printed afterwards is read from the handler that
        // played.
        VideoHandler<?> handler = TMMintegralAdapterTest.handler(adapter, pairField);
        adapter.showVideo(activity, request);
        print("showVideo(" + request.getAdUnitId() + ") mute flag", handler.getVideoMute());
    }

    /** Prints a call's result, then runs what was posted and prints the events that reached the handler. */
    private void print(String call, Object result)
    {
        System.out.println(call + " -> " + result);
        // Without this, posted load and show callbacks would be listed under a later call, or
        // never if no later call idled.
        shadowOf(Looper.getMainLooper()).idle();
        for (String event : mLog.events)
        {
            System.out.println("    event: " + event);
        }
        // Clearing ensures each event is listed only once, under the call that caused it.
        mLog.events.clear();
    }
}
