// Stand-in for the Meta Audience Network SDK (com.facebook.android:audience-network-sdk), which is
// not rebuilt: no ad ever loads here.
package com.facebook.ads.internal.api;

import com.facebook.ads.MediaView;

/** The SDK side of a MediaView. */
public interface MediaViewApi extends AdComponentViewApi
{
    void initialize(MediaView.ConstructorParams params, MediaView view);
}
