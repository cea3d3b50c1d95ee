package sdk.ads.core.util.permission;

import java.util.List;

/**
 * Result of a permission request. onGranted gets the granted permissions and whether that is all of
 * them; onDenied gets the refused ones and whether the user chose never to be asked again.
 */
public interface PermissionCallback {

    void onGranted(List<String> permissions, boolean all);

    void onDenied(List<String> permissions, boolean never);
}
