// Stand-in for the Meta Audience Network SDK (com.facebook.android:audience-network-sdk), which is
// not rebuilt: no ad ever loads here.
package com.facebook.ads.internal.api;

/** The SDK side of an ad component view. */
public interface AdComponentViewApi
{
}
