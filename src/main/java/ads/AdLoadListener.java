/*
 * Overrides only onAdFailedToLoad and drops the error, so loaded, clicked and other ad events fall
 * through to AdListener's empty defaults.
 */
package ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Hands a native ad's failed load on to its AdCallback.
 */
public final class AdLoadListener extends AdListener {
    public final AdCallback callback;

    public AdLoadListener(AdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        callback.onAdFailed();
    }
}
