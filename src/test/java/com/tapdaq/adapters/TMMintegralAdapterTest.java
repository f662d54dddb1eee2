/*
 * Checks the adapter against the SDK classes it drives, calling it the way the mediation host
 * would and comparing the events it logs. Each test starts from setUp, which registers an
 * EventLog, resets privacy and mute on the Tapdaq config and initialises with a non-empty key.
 * Callbacks posted to the main looper reach the log only when idle() runs. A test that asserts
 * without idling is therefore checking that an event arrived synchronously. The first group runs
 * one job each; the second pins the size mappings, error codes and edge cases those jobs rest on.
 */
package com.tapdaq.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Pair;
import android.view.ViewGroup;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.mtgbid.out.BidManager;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MTGBannerView;
import com.mintegral.msdk.out.MTGConfiguration;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TMMintegralAdapterTest
{
    /**
     * The order in which VideoHandler.startShow reports a ready ad: shown, tapped, completed, then
     * closed.
     */
    private static final List<String> SHOWN = List.of("OnDidDisplay video-unit", "OnDidClick video-unit",
            "OnVideoComplete video-unit", "OnDidClose video-unit");

    /**
     * Created anew for each test; idle() returns this same list rather than a copy.
     */
    private final EventLog mLog = new EventLog();
    private final TMMintegralAdapter mAdapter = new TMMintegralAdapter();
    /**
     * The factory's single static instance, so values it holds can outlast one test. Helpers set
     * any starting value they depend on.
     */
    private final MIntegralSDK mSdk = MIntegralSDKFactory.getMIntegralSDK();
    private final TapdaqConfig mConfig = Tapdaq.getInstance().config();
    private Activity mActivity;

    @Before
    public void setUp()
    {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mAdapter.setAdEventHandler(mLog);
        // Not a GDPR subject and every other choice unknown. Each test thus starts from the same
        // privacy state, whatever an earlier test wrote to the config.
        privacy(STATUS.FALSE, STATUS.UNKNOWN, STATUS.UNKNOWN, STATUS.UNKNOWN);
        mConfig.setMuted(false);
        // A non-empty key lets the SDK's init reach COMPLETED. isInitialisedNeedsTheSdkCompleted
        // repeats this with an empty key to show the opposite.
        initialise("7c22942b749fe6a6e361b675e96b3ee9");
    }

    // ---- one test a job

    @Test
    public void initialiseMakesTheAdapterUsable()
    {
        // setUp has already initialised with a valid key, so all three checks are expected true
        // without further setup.
        assertTrue(mAdapter.isInitialised(mActivity));
        assertTrue(mAdapter.canDisplayVideo(mActivity));
        assertTrue(mAdapter.canDisplayRewardedVideo(mActivity));
    }

    @Test
    public void privacyReachesTheSdk()
    {
        privacy(STATUS.TRUE, STATUS.TRUE, STATUS.TRUE, STATUS.TRUE);
        mAdapter.updatePrivacyState(mActivity);
        // With every status TRUE, the SDK is expected to receive authority_all_info 1 and
        // do-not-track true.
        assertEquals(Integer.valueOf(1), mSdk.getUserPrivateInfoType("authority_all_info"));
        assertEquals(Boolean.TRUE, mSdk.getDoNotTrackStatus());
    }

    @Test
    public void identity()
    {
        assertEquals(MTGConfiguration.SDK_VERSION, mAdapter.getSdkVersion());
        assertEquals("7.7.0", mAdapter.getAdapterVersion());
        assertEquals(7, mAdapter.getID());
        // Types 2 and 3 are the interstitial and rewarded requests used below and take bids. Type
        // 1, used for banners, does not.
        assertTrue(mAdapter.isBiddingSupported(2));
        assertTrue(mAdapter.isBiddingSupported(3));
        assertFalse(mAdapter.isBiddingSupported(1));
    }

    @Test
    public void requiredActivitiesComeFromTheManifest()
    {
        // Nothing is set up here, so the result depends only on the activity and the app it
        // belongs to.
        assertTrue(mAdapter.hasRequiredActivities(mActivity));
    }

    @Test
    public void bannerLoadsASizedViewAndIsReleased()
    {
        // Layout sizes are expected in pixels, dp times density truncated to int. At density 1.5 a
        // 320x50 banner would be 480x75.
        float density = mActivity.getResources().getDisplayMetrics().density;
        ViewGroup banner = mAdapter.loadAd(mActivity, TMBannerAdSizes.STANDARD, request(1, "banner-unit"));
        assertTrue(banner instanceof MTGBannerView);
        assertEquals((int) (320 * density), banner.getLayoutParams().width);
        assertEquals((int) (50 * density), banner.getLayoutParams().height);
        // The banner's load outcome is posted, so it reaches the log only after idle().
        assertEquals(List.of("OnDidLoad banner-unit"), idle());

        mLog.events.clear();
        // Destroyed before the looper runs. The released banner's posted outcome then finds no
        // listener and logs nothing.
        mAdapter.destroyBanner(mAdapter.loadAd(mActivity, TMBannerAdSizes.STANDARD, request(1, "banner-unit")));
        assertEquals(List.of(), idle());
    }

    @Test
    public void interstitialVideoQueuesLoadsAndShows()
    {
        TDAdRequest video = request(2, "video-unit");
        mAdapter.loadVideo(mActivity, video);
        // A second load of the same request before the first completes. Both callers are expected
        // to get OnDidLoad.
        mAdapter.loadVideo(mActivity, video);
        assertEquals(List.of("OnDidLoad video-unit", "OnDidLoad video-unit"), idle());
        assertTrue(mAdapter.isAdReady(mActivity, video));

        mLog.events.clear();
        mAdapter.showVideo(mActivity, video);
        assertEquals(SHOWN, idle());
        // A show clears the handler's ready flag at once, so the same ad cannot be shown twice.
        assertFalse(mAdapter.isAdReady(mActivity, video));
    }

    @Test
    public void rewardedVideoFromBidReportsTheRewardBeforeClose()
    {
        // Loaded through a bid token, so the bid handler's showFromBid path is the one covered.
        TDAdRequest rewarded = bid(3, "rewarded-unit", "bid-token");
        mAdapter.loadRewardedVideo(mActivity, rewarded);
        assertEquals(List.of("OnDidLoad rewarded-unit"), idle());

        mLog.events.clear();
        mAdapter.showRewardedVideo(mActivity, rewarded);
        // OnRewardVerified comes from the close callback with its completed flag, after
        // OnVideoComplete and before OnDidClose.
        assertEquals(List.of("OnDidDisplay rewarded-unit", "OnDidClick rewarded-unit", "OnVideoComplete rewarded-unit",
                "OnRewardVerified rewarded-unit true", "OnDidClose rewarded-unit"), idle());
        assertFalse(mAdapter.isAdReady(mActivity, rewarded));
    }

    @Test
    public void bidTokenHoldsTheBuyerUid()
    {
        List<TDBidToken> tokens = mAdapter.getBidTokens(mActivity);
        assertEquals(1, tokens.size());
        // The buyer id is a random UUID made once per load of BidManager, so the expected value is
        // read back rather than written out.
        assertEquals(BidManager.getBuyerUid(mActivity), tokens.get(0).getToken());
    }

    // ---- the rules the jobs rest on

    @Test
    public void isInitialisedNeedsTheSdkCompleted()
    {
        // An empty key leaves the SDK at INITIAL, which the adapter must report as neither
        // initialised nor able to show video.
        initialise("");
        assertFalse(mAdapter.isInitialised(mActivity));
        assertFalse(mAdapter.canDisplayVideo(mActivity));
    }

    @Test
    public void authorityAllInfoFollowsGdpr()
    {
        // A GDPR subject with consent gives 1, and so does someone who is not a subject. A subject
        // without consent gives 0, and so does an unknown subject even with consent.
        assertAuthority(1, STATUS.TRUE, STATUS.TRUE);
        assertAuthority(1, STATUS.FALSE, STATUS.FALSE);
        assertAuthority(0, STATUS.TRUE, STATUS.FALSE);
        assertAuthority(0, STATUS.UNKNOWN, STATUS.TRUE);
    }

    @Test
    public void doNotTrackIsSetOnlyForUsSubjectsWithAKnownChoice()
    {
        // Each before value makes it visible whether the flag was touched. Not a US subject, or a
        // US subject with an unknown choice, leaves it as it was. A US subject with do-not-sell
        // FALSE sets it to false.
        assertDoNotTrack(false, false, STATUS.FALSE, STATUS.TRUE);
        assertDoNotTrack(true, true, STATUS.TRUE, STATUS.UNKNOWN);
        assertDoNotTrack(true, false, STATUS.TRUE, STATUS.FALSE);
    }

    @Test
    public void bannerSizesMapToMintegralTypes()
    {
        // The stub's type numbers are 1 large, 2 medium, 3 smart and 4 standard. The name counts
        // as well as the dimensions. 320x50 named STANDARD gives 4, but named custom it falls
        // through to smart (3). A custom 320x90 gives large (1).
        assertEquals(4, bannerType(new TMAdSize("STANDARD", 320, 50)));
        assertEquals(2, bannerType(new TMAdSize("Medium", 300, 250)));
        assertEquals(1, bannerType(TMBannerAdSizes.LARGE));
        assertEquals(3, bannerType(new TMAdSize("LeaderBoard", 728, 90)));
        assertEquals(2, bannerType(new TMAdSize("custom", 300, 250)));
        assertEquals(3, bannerType(new TMAdSize("custom", 728, 90)));
        assertEquals(1, bannerType(new TMAdSize("custom", 320, 90)));
        assertEquals(3, bannerType(new TMAdSize("custom", 320, 50)));
    }

    @Test
    public void bannerSizeWithNoMatchFailsWith1010()
    {
        // The first two sizes match no known type. The third has standard dimensions under an
        // unknown name, so a name alone can make a size fail.
        for (TMAdSize size : List.of(new TMAdSize("custom", 310, 60), new TMAdSize("custom", 250, 250), new TMAdSize("skyscraper", 320, 50)))
        {
            assertFalse(mAdapter.isBannerSupported(mActivity, size));
            assertNull(mAdapter.loadAd(mActivity, size, request(1, "banner-unit")));
        }
        // No idle() here, so each failure must be logged synchronously, one per size, with loadAd
        // returning null. Only the first text is checked.
        assertEquals(3, mLog.events.size());
        assertEquals("OnDidFailToLoad banner-unit 1010 Banner size unavailable", mLog.events.get(0));
    }

    @Test
    public void isAdReadyKeepsTypesAndModesApart()
    {
        mAdapter.loadVideo(mActivity, request(2, "video-unit"));
        mAdapter.loadRewardedVideo(mActivity, bid(3, "rewarded-unit", "bid-token"));
        idle();
        assertTrue(mAdapter.isAdReady(mActivity, request(2, "video-unit")));
        // A bid request of the same type and unit is not ready, because plain and bid loads are
        // kept apart. Type 1 with a loaded unit id is not ready either, so the type counts too.
        assertFalse(mAdapter.isAdReady(mActivity, bid(2, "video-unit", "bid-token")));
        assertTrue(mAdapter.isAdReady(mActivity, bid(3, "rewarded-unit", "bid-token")));
        assertFalse(mAdapter.isAdReady(mActivity, request(3, "rewarded-unit")));
        assertFalse(mAdapter.isAdReady(mActivity, request(1, "video-unit")));
    }

    @Test
    public void loadWhenReadyReportsAtOnce()
    {
        TDAdRequest video = bid(2, "video-unit", "bid-token");
        mAdapter.loadVideo(mActivity, video);
        idle();
        mLog.events.clear();
        // Loading an ad that is already ready is expected to report OnDidLoad at once, without
        // waiting on the looper.
        mAdapter.loadVideo(mActivity, video);
        assertEquals(List.of("OnDidLoad video-unit"), mLog.events);
    }

    @Test
    public void loadFailureReachesEveryQueuedAd()
    {
        // An empty unit id makes the handler's posted load fail with "empty unit id". Both queued
        // loads are expected to receive that failure with error code 0.
        mAdapter.loadRewardedVideo(mActivity, request(3, ""));
        mAdapter.loadRewardedVideo(mActivity, request(3, ""));
        assertEquals(List.of("OnDidFailToLoad  0 empty unit id", "OnDidFailToLoad  0 empty unit id"), idle());
    }

    @Test
    public void biddingLoadWithoutAStringIdFailsWith24100()
    {
        // An auction id that is not a String, or no id at all, fails synchronously with 24100. No
        // handler load is involved.
        mAdapter.loadVideo(mActivity, bid(2, "video-unit", 42));
        mAdapter.loadRewardedVideo(mActivity, new TDAdRequest(3, "rewarded-unit", new TDWaterfallBiddingItem(Map.of())));
        assertEquals(List.of("OnDidFailToLoad video-unit 24100 Missing Auction Token",
                "OnDidFailToLoad rewarded-unit 24100 Missing Auction Token"), mLog.events);

        mLog.events.clear();
        // The same loads with string tokens succeed, so the earlier failure came from the token
        // and not the unit.
        mAdapter.loadVideo(mActivity, bid(2, "video-unit", "bid-token"));
        mAdapter.loadRewardedVideo(mActivity, bid(3, "rewarded-unit", "bid-token"));
        assertEquals(List.of("OnDidLoad video-unit", "OnDidLoad rewarded-unit"), idle());
    }

    @Test
    public void showWithNothingReadyFailsWith210()
    {
        // Neither ad was loaded. Each show is expected to report 210 once the looper has run.
        mAdapter.showVideo(mActivity, bid(2, "video-unit", "bid-token"));
        mAdapter.showRewardedVideo(mActivity, request(3, "rewarded-unit"));
        assertEquals(List.of("OnDidFailToDisplay video-unit 210 Unable to show unknown ad type",
                "OnDidFailToDisplay rewarded-unit 210 Unable to show unknown ad type"), idle());
    }

    @Test
    public void muteFlagFollowsTheConfig()
    {
        // 2 means with sound and 1 means muted, as VideoHandler.playVideoMute reads them. The flag
        // is expected to follow TapdaqConfig.setMuted at the time of the show.
        assertEquals(2, showVideoMute());
        mConfig.setMuted(true);
        assertEquals(1, showVideoMute());
    }

    // ---- helpers

    /** The handler of one of the adapter's private handler/listener pairs. */
    static VideoHandler<?> handler(TMMintegralAdapter adapter, String pairField) throws ReflectiveOperationException
    {
        // Looks the private field up by name, so renaming it in the adapter breaks this helper and
        // the example that shares it.
        java.lang.reflect.Field field = TMMintegralAdapter.class.getDeclaredField(pairField);
        field.setAccessible(true);
        return (VideoHandler<?>) ((Pair<?, ?>) field.get(adapter)).first;
    }

    private int showVideoMute()
    {
        TDAdRequest video = request(2, "video-unit");
        // Loaded and idled first so the show plays a ready ad instead of failing.
        mAdapter.loadVideo(mActivity, video);
        idle();
        try
        {
            // Taken before the show, so the mute flag read afterwards is from the handler that
            // played.
            VideoHandler<?> handler = handler(mAdapter, "mVideoPair");
            mAdapter.showVideo(mActivity, video);
            return handler.getVideoMute();
        }
        catch (ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }

    private int bannerType(TMAdSize size)
    {
        // Checked first so that an unsupported size fails on this assertion rather than as a null
        // dereference below.
        assertTrue(mAdapter.isBannerSupported(mActivity, size));
        return ((MTGBannerView) mAdapter.loadAd(mActivity, size, request(1, "banner-unit"))).getBannerSize().getType();
    }

    private void assertAuthority(int expected, STATUS gdprSubject, STATUS consent)
    {
        privacy(gdprSubject, consent, STATUS.UNKNOWN, STATUS.UNKNOWN);
        mAdapter.updatePrivacyState(mActivity);
        // The SDK keeps the last value set under the key, or null if none was ever set.
        assertEquals(Integer.valueOf(expected), mSdk.getUserPrivateInfoType("authority_all_info"));
    }

    private void assertDoNotTrack(boolean before, boolean expected, STATUS usSubject, STATUS doNotSell)
    {
        // Sets the starting value directly on the shared SDK, so the outcome does not depend on
        // earlier tests.
        mSdk.setDoNotTrackStatus(before);
        privacy(STATUS.FALSE, STATUS.UNKNOWN, usSubject, doNotSell);
        mAdapter.updatePrivacyState(mActivity);
        assertEquals(expected, mSdk.getDoNotTrackStatus());
    }

    private void initialise(String appKey)
    {
        mAdapter.initialise(mActivity, new TDNetwork("Mintegral", "118690", appKey));
        // Runs anything initialise posted, so each test starts from a settled adapter.
        idle();
    }

    private void privacy(STATUS gdprSubject, STATUS consent, STATUS usSubject, STATUS doNotSell)
    {
        // The arguments are, in order, GDPR subject, GDPR consent, US subject and US do-not-sell.
        Tapdaq.getInstance().setUserSubjectToGdprStatus(gdprSubject);
        mConfig.setConsentStatus(consent);
        mConfig.setUserSubjectToUSPrivacyStatus(usSubject);
        mConfig.setUSPrivacyDoNotSellStatus(doNotSell);
    }

    private List<String> idle()
    {
        // Runs every task posted to the main looper, then returns the live log. A later clear
        // therefore also empties a list already returned.
        shadowOf(Looper.getMainLooper()).idle();
        return mLog.events;
    }

    private static TDAdRequest request(int type, String unitId)
    {
        // A plain waterfall item carries no auction id, so loads take the non-bid path.
        return new TDAdRequest(type, unitId, new TDWaterfallItem());
    }

    private static TDAdRequest bid(int type, String unitId, Object auctionId)
    {
        // The auction id is kept as an Object so tests can put a non-string, such as 42, under
        // "id".
        return new TDAdRequest(type, unitId, new TDWaterfallBiddingItem(Map.of("id", auctionId)));
    }
}
