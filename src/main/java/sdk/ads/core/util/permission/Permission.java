package sdk.ads.core.util.permission;

import android.Manifest;

/**
 * Permission groups the SDK asks for.
 */
public class Permission {

    /**
     * Reading and writing the downloaded APKs and videos.
     */
    public static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
