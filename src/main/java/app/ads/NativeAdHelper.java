/*
 * Builds one AdLoader per call for the given unit id and sends a plain request. The result arrives
 * later on the ad callbacks, so loadNativeAd returns before the slot changes, and a failure
 * reaches the caller only through the listener it was given.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ads.AdLoadListener;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/**
 * Loads a native ad into an ad slot: a loaded ad's headline fills the frame, a failed load hides
 * the slot and is handed to the listener.
 */
public final class NativeAdHelper {
    public final Activity activity;

    public NativeAdHelper(Activity activity) {
        this.activity = activity;
    }

    public final void loadNativeAd(ConstraintLayout container, FrameLayout adFrame, int adHeight, String adUnitId,
                                   String adTag, AdLoadListener listener) {
        new AdLoader.Builder(activity, adUnitId)
                .forNativeAd(nativeAd -> {
                    TextView headline = new TextView(activity);
                    headline.setMinHeight(adHeight);
                    headline.setText(nativeAd.getHeadline());
                    // Cleared first, so a second successful load replaces the previous headline
                    // instead of stacking under it.
                    adFrame.removeAllViews();
                    adFrame.addView(headline);
                    container.setVisibility(View.VISIBLE);
                })
                .withAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        container.setVisibility(View.GONE);
                        // This is the only path back to the caller; a successful load never
                        // reaches the listener.
                        listener.onAdFailedToLoad(error);
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }
}
