package app.hadith;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.app.ActivityCompat;
import androidx.core.os.BuildCompat;

import com.meldafen.bukhari.urdu.R;

import java.util.Map;


/**
 * Handles a multi-permission request result: each map entry carries a Boolean granted flag.
 */
public final class NotificationPermissionCallback implements ActivityResultCallback {
    public final MainActivity activity;

    public NotificationPermissionCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        Activity activity = this.activity;
        Map<?, ?> map = (Map<?, ?>) obj;
        // Shows the granted toast at most once, however many entries were granted.
        boolean toastShown = false;
        for (Map.Entry<?, ?> value : map.entrySet()) {
            // Every value must be a Boolean; a null value fails on unboxing.
            if (((Boolean) value.getValue()).booleanValue()) {
                if (!toastShown) {
                    Toast.makeText(activity, activity.getString(R.string.permission_granted), 0).show();
                    toastShown = true;
                }
            } else if (!(!BuildCompat.isAtLeastT() && TextUtils.equals("android.permission.POST_NOTIFICATIONS", "android.permission.POST_NOTIFICATIONS") || Build.VERSION.SDK_INT < 23)) {
                // Denied: query the rationale only where the notification permission is a runtime one.
                ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.POST_NOTIFICATIONS");
            }
        }
    }
}
