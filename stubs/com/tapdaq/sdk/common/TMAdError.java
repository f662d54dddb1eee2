/* Plain stand-in for the mediation SDK that loads this adapter, an ad SDK that is not to be had. */
package com.tapdaq.sdk.common;

public class TMAdError
{
    private final int mErrorCode;
    private final String mErrorMessage;

    public TMAdError(int errorCode, String errorMessage)
    {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public int getErrorCode()
    {
        return mErrorCode;
    }

    public String getErrorMessage()
    {
        return mErrorMessage;
    }
}
