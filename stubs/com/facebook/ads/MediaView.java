// Stand-in for the Meta Audience Network SDK (com.facebook.android:audience-network-sdk), which is
// not rebuilt: no ad ever loads here.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.facebook.ads.internal.api.AdComponentViewApi;
import com.facebook.ads.internal.api.MediaViewApi;
import com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory;

/** The view that shows an ad's image or video; it stays empty. */
public class MediaView extends RelativeLayout
{
    public final ConstructorParams mConstructorParams;
    public MediaViewApi mMediaViewApi;
    public AdComponentViewApi mAdComponentViewApi;

    public MediaView(Context context)
    {
        this(context, null);
    }

    public MediaView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mConstructorParams = new ConstructorParams(context, attrs);
        mMediaViewApi = DynamicLoaderFactory.makeLoader(context).createMediaViewApi();
        attachAdComponentViewApi(mMediaViewApi);
        mMediaViewApi.initialize(mConstructorParams, this);
    }

    public void attachAdComponentViewApi(AdComponentViewApi api)
    {
        mAdComponentViewApi = api;
    }

    /** The arguments the view was made with. */
    public static final class ConstructorParams
    {
        private final Context context;
        private final AttributeSet attrs;

        ConstructorParams(Context context, AttributeSet attrs)
        {
            this.context = context;
            this.attrs = attrs;
        }

        public Context getContext()
        {
            return context;
        }
    }
}
