/* Plain stand-in for the ad network SDK that this adapter drives, an ad SDK that is not to be had. */
package com.mintegral.msdk.out;

public class BannerSize
{
    private final int mType;
    private final int mWidth;
    private final int mHeight;

    /** @param type 1 large, 2 medium, 3 smart, 4 standard */
    public BannerSize(int type, int width, int height)
    {
        mType = type;
        mWidth = width;
        mHeight = height;
    }

    public int getType()
    {
        return mType;
    }
}
