/*
 * Shared helpers for the reader's activities, which subclass it. The permission launcher is
 * registered as a field, so it exists before the activity starts, as the activity result API
 * requires. The other methods are plain calls that a screen makes when it needs them.
 */
package app.hadith;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

/**
 * Base of every screen of the reader: event log, network check, font scale cap, the notification
 * permission request, in-app review and Back.
 */
public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";

    public final ActivityResultLauncher<String[]> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                    new NotificationPermissionCallback(this));

    /** The analytics service is not rebuilt: the event goes to the log. */
    public void logEvent(String event) {
        Log.i(TAG, "event: " + event);
    }

    /**
     * Returns false whenever there is no active network, so only the current default network is
     * checked.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only Wi-Fi, cellular and ethernet transports count, so any other active transport
        // reports no network. Before API 23 the deprecated activeNetworkInfo.isConnected check
        // is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            android.net.Network network = manager.getActiveNetwork();
            if (network == null) {
                return false;
            }
            // The capabilities can be null if the network drops between the two calls, and null
            // also counts as offline.
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
            return capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
        }
        android.net.NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /** Keeps a large system font scale from enlarging the app's text past plain size. */
    public void limitFontScale(Configuration configuration) {
        // Example: a system scale of 1.3 becomes 1.0 and scaledDensity falls back to density, so
        // sp equals dp. Scales of 1.0 or less, such as 0.85, are left as they are.
        if (configuration.fontScale > 1.0f) {
            configuration.fontScale = 1.0f;
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            metrics.scaledDensity = configuration.fontScale * metrics.density;
            getResources().updateConfiguration(configuration, metrics);
        }
    }

    /**
     * Calls the base class's Back directly, so a subclass that overrides onBackPressed still has a
     * way to leave without running its own override.
     */
    public void goBack() {
        super.onBackPressed();
    }

    /** Asks the Play review library for a review flow, then leaves the screen as goBack() does. */
    public void requestInAppReview() {
        ReviewManager manager = ReviewManagerFactory.create(this);
        manager.requestReviewFlow().addOnCompleteListener(new ReviewFlowListener(manager, this));
        // Runs at once, not after the review flow completes; ReviewFlowListener receives the
        // request's result separately.
        goBack();
    }
}
