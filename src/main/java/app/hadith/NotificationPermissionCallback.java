/*
 * Receives the results of a multi-permission request for MainActivity and shows one "permission
 * granted" toast if any permission was granted. Denials only query the notification-permission
 * rationale on Android 13 and later.
 */
package app.hadith;

import android.Manifest;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.app.ActivityCompat;
import androidx.core.os.BuildCompat;

import com.meldafen.bukhari.urdu.R;

import java.util.Map;


public final class NotificationPermissionCallback implements ActivityResultCallback<Map<String, Boolean>> {
    public final MainActivity activity;

    public NotificationPermissionCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Map<String, Boolean> map) {
        // This flag keeps the toast to one even when several entries are granted; for example, two
        // granted entries show a single toast.
        boolean toastShown = false;
        for (Map.Entry<String, Boolean> value : map.entrySet()) {
            if (value.getValue()) {
                if (!toastShown) {
                    Toast.makeText(activity, activity.getString(R.string.permission_granted), Toast.LENGTH_SHORT).show();
                    toastShown = true;
                }
            } else if (BuildCompat.isAtLeastT()) {
                // Denied: query the rationale only where the notification permission is a runtime one.
                ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }
}
