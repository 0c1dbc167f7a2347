// Stand-in for the Meta Audience Network SDK (com.facebook.android:audience-network-sdk), which is
// not rebuilt: no ad ever loads here.
package com.facebook.ads.internal.dynamicloading;

import com.facebook.ads.internal.api.MediaViewApi;

/** Makes the SDK-side objects of the ad views. */
public interface DynamicLoader
{
    MediaViewApi createMediaViewApi();
}
