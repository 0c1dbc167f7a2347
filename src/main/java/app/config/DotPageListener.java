/*
 * Keeps a row of page indicator dots in step with a pager. Each page selection sets all dotCount
 * dots to the inactive drawable, then sets the selected one to the active drawable; the scroll
 * callbacks do nothing.
 */
package app.config;

import android.app.Activity;
import android.widget.ImageView;

import app.compat.ActivityLauncher;
import app.pager.PageChangeListener;
import melnoria.gstbillingapp.R;

    public final class DotPageListener implements PageChangeListener {

        public final int dotCount;
        public final ImageView[] dots;
        public final Activity activity;

        public DotPageListener(int count, ImageView[] dotsImg, Activity ctx){
            dotCount = count;
            dots = dotsImg;
            activity = ctx;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // dotCount must not exceed dots.length, or this loop throws out of bounds.
            for (int i = 0; i < dotCount ; i++)
            {
                dots[i].setImageDrawable(ActivityLauncher.getDrawable(activity, R.drawable.non_active_dot));
            }

            // A position outside dots is swallowed here, leaving every dot inactive.
            try {
                dots[position].setImageDrawable(ActivityLauncher.getDrawable(activity, R.drawable.active_dot));
            } catch (Exception ignored) {
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
