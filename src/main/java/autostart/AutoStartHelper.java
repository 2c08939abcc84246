package autostart;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

/**
 * Opens the phone maker's auto-start settings page. Returns false when no known page is on the
 * device.
 */
public final class AutoStartHelper {
  private static final String[][] PAGES = {
      {"com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
      {"com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"},
      {"com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
      {"com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"},
      {"com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"},
      {"com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity"},
      {"com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"},
      {"com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"},
      {"com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"},
      {"com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"},
      {"com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity"},
      {"com.evenwell.powersaving.g3", "com.evenwell.powersaving.g3.exception.PowerSaverExceptionActivity"},
      {"com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"},
      {"com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity"},
  };

  public boolean open(Activity activity) {
    for (String[] page : PAGES) {
      Intent intent = new Intent();
      intent.setComponent(new ComponentName(page[0], page[1]));
      if (intent.resolveActivity(activity.getPackageManager()) != null) {
        activity.startActivity(intent);
        return true;
      }
    }
    return false;
  }
}
