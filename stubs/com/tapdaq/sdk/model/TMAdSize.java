/* Plain stand-in for the mediation SDK that loads this adapter, an ad SDK that is not to be had. */
package com.tapdaq.sdk.model;

public class TMAdSize
{
    public final String name;
    public final int width;
    public final int height;

    public TMAdSize(String name, int width, int height)
    {
        this.name = name;
        this.width = width;
        this.height = height;
    }
}
