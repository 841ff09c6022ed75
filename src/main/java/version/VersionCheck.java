package version;

import android.os.Build;

public class VersionCheck {

    /** True from API 33 (Android 13, "T") on. */
    public static boolean isAtLeastT() {
        // SDK_INT is the level of the device running the app, not the level it was compiled
        // against.
        return Build.VERSION.SDK_INT >= 33;
    }
}
