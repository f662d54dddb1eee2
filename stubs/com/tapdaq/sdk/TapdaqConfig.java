/* Plain stand-in for the mediation SDK that loads this adapter, an ad SDK that is not to be had. */
package com.tapdaq.sdk;

/** The host's settings that the adapter reads: privacy, sound and the user id. */
public class TapdaqConfig
{
    private STATUS mConsent = STATUS.UNKNOWN;
    private STATUS mUserSubjectToUSPrivacy = STATUS.UNKNOWN;
    private STATUS mUSPrivacyDoNotSell = STATUS.UNKNOWN;
    private boolean mMuted;
    private String mUserId;

    public STATUS getConsentStatus()
    {
        return mConsent;
    }

    public void setConsentStatus(STATUS status)
    {
        mConsent = status;
    }

    public STATUS getUserSubjectToUSPrivacyStatus()
    {
        return mUserSubjectToUSPrivacy;
    }

    public void setUserSubjectToUSPrivacyStatus(STATUS status)
    {
        mUserSubjectToUSPrivacy = status;
    }

    public STATUS getUSPrivacyDoNotSellStatus()
    {
        return mUSPrivacyDoNotSell;
    }

    public void setUSPrivacyDoNotSellStatus(STATUS status)
    {
        mUSPrivacyDoNotSell = status;
    }

    public boolean getMuted()
    {
        return mMuted;
    }

    public void setMuted(boolean muted)
    {
        mMuted = muted;
    }

    public String getUserId()
    {
        return mUserId;
    }

    public void setUserId(String userId)
    {
        mUserId = userId;
    }
}
