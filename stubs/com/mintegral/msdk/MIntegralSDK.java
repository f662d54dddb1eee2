/* Plain stand-in for the ad network SDK that this adapter drives, an ad SDK that is not to be had. */
package com.mintegral.msdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/** Set up with an app id and key; it keeps the privacy values it is given. */
public class MIntegralSDK
{
    public enum PLUGIN_LOAD_STATUS
    {
        INITIAL,
        COMPLETED
    }

    private static final String APP_ID = "appId";
    private static final String APP_KEY = "appKey";

    private PLUGIN_LOAD_STATUS mStatus = PLUGIN_LOAD_STATUS.INITIAL;
    private final Map<String, Integer> mUserPrivateInfo = new HashMap<>();
    private Boolean mDoNotTrack;

    public Map<String, String> getMTGConfigurationMap(String appId, String appKey)
    {
        Map<String, String> map = new HashMap<>();
        map.put(APP_ID, appId);
        map.put(APP_KEY, appKey);
        return map;
    }

    /** Completes only with both an app id and an app key. */
    public void init(Map<String, String> configMap, Context context)
    {
        boolean complete = !TextUtils.isEmpty(configMap.get(APP_ID)) && !TextUtils.isEmpty(configMap.get(APP_KEY));
        mStatus = complete ? PLUGIN_LOAD_STATUS.COMPLETED : PLUGIN_LOAD_STATUS.INITIAL;
    }

    public PLUGIN_LOAD_STATUS getStatus()
    {
        return mStatus;
    }

    public void setUserPrivateInfoType(Context context, String key, int value)
    {
        mUserPrivateInfo.put(key, value);
    }

    public Integer getUserPrivateInfoType(String key)
    {
        return mUserPrivateInfo.get(key);
    }

    public void setDoNotTrackStatus(boolean doNotTrack)
    {
        mDoNotTrack = doNotTrack;
    }

    /** @return the last do-not-track value given, or null when none was */
    public Boolean getDoNotTrackStatus()
    {
        return mDoNotTrack;
    }
}
