// Stand-in for the Meta Audience Network SDK (com.facebook.android:audience-network-sdk), which is
// not rebuilt: no ad ever loads here.
package com.facebook.ads;

/** An ad object; the listeners are handed the ad they belong to. */
public interface Ad
{
    void destroy();
}
