package splitinstall;

import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.google.android.play.core.splitinstall.SplitInstallRequest;

import appcontext.AppContextHolder;

import app.live.util.LogUtils;

/**
 * Downloads the app's on-demand feature modules through Play's split install service.
 */
public final class ModuleInstaller {

    private static ModuleInstaller instance;

    public final SplitInstallManager manager;

    private ModuleInstaller() {
        this.manager = SplitInstallManagerFactory.create(AppContextHolder.appContext);
    }

    public static synchronized ModuleInstaller getInstance() {
        if (instance == null) {
            instance = new ModuleInstaller();
        }
        return instance;
    }

    public boolean isInstalled(String moduleName) {
        return manager.getInstalledModules().contains(moduleName);
    }

    /** Asks Play to download and install the module; a failure is only logged. */
    public void startInstall(String moduleName) {
        SplitInstallRequest request = SplitInstallRequest.newBuilder().addModule(moduleName).build();
        manager.startInstall(request).addOnFailureListener(
                e -> LogUtils.writeLogLine("live split, install " + moduleName + " failed " + e));
    }
}
