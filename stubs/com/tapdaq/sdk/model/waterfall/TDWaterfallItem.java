/* Plain stand-in for the mediation SDK that loads this adapter, an ad SDK that is not to be had. */
package com.tapdaq.sdk.model.waterfall;

/** One network's place in the host's waterfall. */
public class TDWaterfallItem
{
}
