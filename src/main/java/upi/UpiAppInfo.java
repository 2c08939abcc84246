package upi;

import com.ev.live.R;

/**
 * Label and icon of a UPI app by its package name (see UpiAppPackages).
 */
public final class UpiAppInfo {

    /** Answers the app's display name, or the package name itself for an unknown package. */
    public static String getAppName(String packageName) {
        for (int i = 0; i < UpiAppPackages.packages.length; i++) {
            if (UpiAppPackages.packages[i].equals(packageName)) {
                return UpiAppPackages.names[i];
            }
        }
        return packageName;
    }

    public static int getAppIcon(String packageName) {
        return R.drawable.upi_app_default_icon;
    }
}
