/*
 * A one-shot layout listener that sizes a native ad to its slot. It reads the container's height
 * once, then either gives up through the AdCallback or asks NativeAdHelper to fill adFrame at that
 * height. The AdLoadListener it passes lets a later load failure reach the same callback.
 */
package ads;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads.NativeAdHelper;

/**
 * Waits for the ad container's first layout, then loads a native ad of the container's height:
 * heights under 49 hide the container and report a failure, as IndexListActivity.loadAds does.
 */
public final class GlobalLayoutAdLoader implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ConstraintLayout container;
    public final NativeAdHelper adHelper;
    public final AdCallback callback;
    public final FrameLayout adFrame;
    public final String adUnitId;
    public final String adTag;

    public GlobalLayoutAdLoader(ConstraintLayout container, NativeAdHelper adHelper, AdCallback callback,
                                FrameLayout adFrame, String adUnitId, String adTag, int adType, String adName) {
        this.container = container;
        this.adHelper = adHelper;
        this.callback = callback;
        this.adFrame = adFrame;
        this.adUnitId = adUnitId;
        this.adTag = adTag;
    }

    @Override
    public void onGlobalLayout() {
        // Removed before anything else, so the load starts only once. Later layout passes,
        // including the one caused by hiding the container, would otherwise start more loads.
        container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int adHeight = container.getHeight();
        // Example: a height of 48, or 0 before any size is set, hides the slot; 49 loads an ad at
        // least 49 tall.
        if (adHeight < 49) {
            container.setVisibility(View.GONE);
            callback.onAdFailed();
        } else {
            adHelper.loadNativeAd(container, adFrame, adHeight, adUnitId, adTag, new AdLoadListener(callback));
        }
    }
}
