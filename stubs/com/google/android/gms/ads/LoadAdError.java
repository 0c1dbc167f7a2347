// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
// rebuilt: no ad ever loads here.
package com.google.android.gms.ads;

/** The error handed to a load callback; the stand-in only ever reports "no fill". */
public class LoadAdError extends AdError
{
    /** The code the SDK uses when no ad was available. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message)
    {
        super(code, message);
    }

    /** The error every stand-in load reports. */
    static LoadAdError noFill()
    {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.");
    }
}
