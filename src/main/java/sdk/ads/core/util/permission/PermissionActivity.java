/*
 * Requests the permissions passed in its intent. On the answer it splits them into granted and
 * denied, clears the pending callback and closes, then calls the callback.
 */
package sdk.ads.core.util.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Invisible screen that shows the system permission dialog for PermissionHelper and hands the
 * answer to its pending callback.
 */
public class PermissionActivity extends Activity {

    static final String EXTRA_PERMISSIONS = "permissions";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request code is not checked on return, because this activity makes only this one
        // request.
        requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
                // After a refusal, no rationale to show means the user chose never to be asked
                // again; a single such permission makes never true for the whole answer.
                never |= !shouldShowRequestPermissionRationale(permissions[i]);
            }
        }
        PermissionCallback callback = PermissionHelper.pendingCallback;
        // Cleared first, so a later answer cannot call the same callback a second time.
        PermissionHelper.pendingCallback = null;
        finish();
        if (callback == null) {
            return;
        }
        if (denied.isEmpty()) {
            // An empty answer, as when the request is cancelled, also lands here, with an empty
            // list.
            callback.onGranted(granted, true);
            return;
        }
        // A mixed answer calls both methods, onGranted with false and then onDenied; when all are
        // refused, only onDenied runs.
        if (!granted.isEmpty()) {
            callback.onGranted(granted, false);
        }
        callback.onDenied(denied, never);
    }
}
