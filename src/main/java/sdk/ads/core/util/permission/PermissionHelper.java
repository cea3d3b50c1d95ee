/*
 * Builds a permission request. with takes the activity, permission collects the names, and request
 * either answers at once or hands the work to PermissionActivity through the static
 * pendingCallback.
 */
package sdk.ads.core.util.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for permissions: PermissionHelper.with(activity).permission(Permission.STORAGE).request(cb).
 * Permissions already held are reported at once; otherwise PermissionActivity asks the user and
 * reports the answer.
 */
public class PermissionHelper {

    /**
     * A single slot shared with PermissionActivity; a second request made before the first answer
     * replaces the callback.
     */
    static PermissionCallback pendingCallback;

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static PermissionHelper with(Activity activity) {
        return new PermissionHelper(activity);
    }

    public PermissionHelper permission(String... permissions) {
        // Calls add up, and duplicates are kept.
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(PermissionCallback callback) {
        for (String permission : permissions) {
            // At the first missing permission, the whole list, including permissions already held,
            // is sent to PermissionActivity.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                pendingCallback = callback;
                Intent intent = new Intent(activity, PermissionActivity.class);
                intent.putExtra(PermissionActivity.EXTRA_PERMISSIONS, permissions.toArray(new String[0]));
                activity.startActivity(intent);
                return;
            }
        }
        // With no permissions added, this reports an empty list as all granted.
        callback.onGranted(permissions, true);
    }

    /**
     * Opens this app's page in the system settings, where permissions can be switched on.
     */
    public static void openSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
