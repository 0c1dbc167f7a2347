// Stand-in for the Meta Audience Network SDK (com.facebook.android:audience-network-sdk), which is
// not rebuilt: no ad ever loads here.
package com.facebook.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.RelativeLayout;

/** A banner ad view; it stays empty. */
public class AdView extends RelativeLayout implements Ad
{
    public AdView(Context context)
    {
        super(context);
    }

    /** Runs the view's own configuration-change handling (the accessor the parent API calls). */
    public static void access$001(AdView view, Configuration configuration)
    {
        view.superOnConfigurationChanged(configuration);
    }

    private void superOnConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);
    }

    /**
     * Only clears the child views, whereas the SDK's destroy also releases the loaded ad.
     */
    @Override
    public void destroy()
    {
        removeAllViews();
    }
}
