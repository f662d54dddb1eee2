/* Plain stand-in for the mediation SDK that loads this adapter, an ad SDK that is not to be had. */
package com.tapdaq.sdk.model.waterfall;

public class TDBidToken
{
    private final String mToken;

    public TDBidToken(String token)
    {
        mToken = token;
    }

    public String getToken()
    {
        return mToken;
    }
}
