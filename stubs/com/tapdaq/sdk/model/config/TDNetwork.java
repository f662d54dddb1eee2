/* Plain stand-in for the mediation SDK that loads this adapter, an ad SDK that is not to be had. */
package com.tapdaq.sdk.model.config;

public class TDNetwork
{
    private final String mName;
    private final String mAppId;
    private final String mAppKey;

    public TDNetwork(String name, String appId, String appKey)
    {
        mName = name;
        mAppId = appId;
        mAppKey = appKey;
    }

    public String getName()
    {
        return mName;
    }

    public String getAppId()
    {
        return mAppId;
    }

    public String getAppKey()
    {
        return mAppKey;
    }
}
