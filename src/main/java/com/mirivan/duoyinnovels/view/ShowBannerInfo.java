/*
 * Sets up the banner area by hiding the ViewPager and showing the default image. No images are
 * loaded, and removeAction has no effect.
 */
package com.mirivan.duoyinnovels.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for the ad service, which is not rebuilt here: no ads are fetched, the banner area
 * shows its default image.
 */
public class ShowBannerInfo {
    public ShowBannerInfo(Context context, View rlBanner, ViewPager vpBanner, ImageView adDefault) {
        vpBanner.setVisibility(View.GONE);
        adDefault.setVisibility(View.VISIBLE);
    }

    public void removeAction() {
    }
}
