// Stand-in for the Meta Audience Network SDK (com.facebook.android:audience-network-sdk), which is
// not rebuilt: no ad ever loads here.
package com.facebook.ads.internal.api;

import android.content.res.Configuration;

/** What an ad view hands on to its parent view. */
public interface AdViewParentApi
{
    void onConfigurationChanged(Configuration configuration);
}
