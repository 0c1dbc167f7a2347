// Stand-in for the Meta Audience Network SDK (com.facebook.android:audience-network-sdk), which is
// not rebuilt: no ad ever loads here.
package com.facebook.ads.internal.dynamicloading;

import android.content.Context;

/** Hands out the loader; its media views show nothing, as no ad loads. */
public final class DynamicLoaderFactory
{
    private DynamicLoaderFactory()
    {
    }

    public static DynamicLoader makeLoader(Context context)
    {
        // A media view with no ad keeps no content.
        return () -> (params, view) -> view.removeAllViews();
    }
}
