/*
 * Records ad events as text lines so the tests and the example can compare or print them. Each
 * callback goes through one formatter that writes the event name, the ad's unit id and, for
 * failures and rewards, a detail. Callers read the shared list and clear it themselves.
 */
package com.tapdaq.adapters;

import android.app.Activity;

import com.tapdaq.sdk.adnetworks.TapdaqAd;
import com.tapdaq.sdk.adrequest.TDAdRequest;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.common.TapdaqAdEventHandler;

import java.util.ArrayList;
import java.util.List;

/** The host's event handler for the example and the tests: each event is kept as one line. */
class EventLog implements TapdaqAdEventHandler
{
    /**
     * Grows until a caller clears it. Tests compare it by equality, so the order of events and
     * their exact spacing both matter.
     */
    final List<String> events = new ArrayList<>();

    private void add(String event, TapdaqAd ad, String detail)
    {
        // A null detail adds nothing, so a load gives "OnDidLoad video-unit" with no trailing
        // space. An empty unit id leaves two spaces, as in "OnDidFailToLoad  0 empty unit id".
        events.add(event + " " + ad.getAdRequest().getAdUnitId() + (detail == null ? "" : " " + detail));
    }

    private static String describe(TMAdError error)
    {
        // Code then message with one space between, e.g. "1010 Banner size unavailable".
        return error.getErrorCode() + " " + error.getErrorMessage();
    }

    @Override
    public void OnDidLoad(TapdaqAd ad)
    {
        add("OnDidLoad", ad, null);
    }

    @Override
    public void OnDidFailToLoad(Activity activity, TapdaqAd ad, TDAdRequest request, TMAdError error)
    {
        add("OnDidFailToLoad", ad, describe(error));
    }

    @Override
    public void OnDidDisplay(Activity activity, TapdaqAd ad)
    {
        add("OnDidDisplay", ad, null);
    }

    @Override
    public void OnDidFailToDisplay(TapdaqAd ad, TMAdError error)
    {
        add("OnDidFailToDisplay", ad, describe(error));
    }

    @Override
    public void OnDidClick(TapdaqAd ad)
    {
        add("OnDidClick", ad, null);
    }

    @Override
    public void OnDidClose(Activity activity, TapdaqAd ad)
    {
        add("OnDidClose", ad, null);
    }

    @Override
    public void OnVideoComplete(TapdaqAd ad)
    {
        add("OnVideoComplete", ad, null);
    }

    @Override
    public void OnRewardVerified(Activity activity, TapdaqAd ad, boolean videoComplete)
    {
        // The completed flag is printed as "true" or "false" after the unit id.
        add("OnRewardVerified", ad, String.valueOf(videoComplete));
    }
}
