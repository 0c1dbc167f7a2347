// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
// rebuilt: no ad ever loads here.
package com.google.android.gms.ads;

/** An ad request; it carries nothing in the stand-in. */
public class AdRequest
{
    protected AdRequest()
    {
    }

    /** Builds an AdRequest. */
    public static class Builder
    {
        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
