/*
 * Starts the app: in the main process onCreate fills the shared context holders, registers an
 * ActivityTracker over this object's public fields, loads stored user info off the main thread
 * into eventLiveData, rotates a cached ad, starts Firebase and Facebook, and observes the config
 * and user-info LiveData; other processes only get a WebView data directory suffix. Every process
 * then swaps a provider registered as "BC", if present, for BouncyCastleProvider. getDatabase
 * builds and validates the Room database by hand on first use and caches it, and getViewModelStore
 * provides application-scoped view models.
 */
package com.ev.live;

import app.util2.AppUtils;
import app.util2.BackgroundExecutor;
import app.util2.PrefsHelper;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.webkit.WebView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import app.live.fragments.LiveDataDispatcher;

import api.model.AppConfig;

import com.ev.live.db.room.database.GurujiDatabase;
import com.facebook.FacebookSdk;
import com.facebook.applinks.AppLinkData;
import com.google.firebase.analytics.FirebaseAnalytics;

import appcontext.AppContextHolder;
import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;

import app.util.StringFormatter;
import app.ad.recommend.AdRecommendStore;
import app.live.serviceorder.ServiceOrderList;
import app.live.util.LogUtils;
import live.state.ActivityHolder;
import user.info.UserCoreInfo;
import app.util5.LanguageManager;
import com.google.android.play.core.splitcompat.SplitCompat;

import java.security.Provider;
import java.security.Security;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class VisionApplication extends Application implements ViewModelStoreOwner {

    /**
     * Set only by onCreate in the main process, so it stays null in other processes.
     */
    public static VisionApplication instance;

    /**
     * Filled by getDatabase; null until its first successful call.
     */
    public static GurujiDatabase database;

    public static FirebaseAnalytics analytics;

    /**
     * Hears user-state changes from the eventLiveData observer; ActivityTracker casts it to
     * HomeFragment.
     */
    public MainCallback callbacks;

    /**
     * Last user state seen by the eventLiveData observer: 0 before the first emission, then 1, 2
     * or 3.
     */
    public int count;

    public ActivityHolder appRepository;

    public Activity resumedActivity;

    public ViewModelStore viewModelStore;

    public Activity previousActivity;

    public MutableLiveData<ServiceOrderList> userLiveData = new MutableLiveData<>();

    public MutableLiveData<Boolean> loginLiveData = new MutableLiveData<>();

    public MutableLiveData<String> tokenLiveData = new MutableLiveData<>();

    /**
     * Taken from AppContextHolder.instance at construction, so it and syncLiveData are the very
     * object held there, and AppContextHolder.instance must exist before this Application is
     * constructed.
     */
    public MutableLiveData<AppConfig> configLiveData = AppContextHolder.instance.appConfig;

    public MutableLiveData<Boolean> backLiveData = new MutableLiveData<>();

    /** The initial config, as the master's contacts sync (ContactsInit_master) waits on it. */
    public MutableLiveData<AppConfig> syncLiveData = configLiveData;

    public MutableLiveData<Boolean> networkLiveData = new MutableLiveData<>();

    public MutableLiveData<Boolean> sessionLiveData = new MutableLiveData<>();

    public MutableLiveData<Boolean> readyLiveData = new MutableLiveData<>();

    public MutableLiveData<Boolean> errorLiveData = new MutableLiveData<>();

    /**
     * Same object as AppContextHolder.instance.userInfoLiveData; onCreate posts the stored user
     * info to it and observes it.
     */
    public MutableLiveData<UserCoreInfo> eventLiveData = AppContextHolder.instance.userInfoLiveData;

    public int pendingCount = 0;

    /**
     * Activities started but not yet stopped, kept by ActivityTracker; reaching zero sets
     * isInBackground.
     */
    public int startedActivityCount = 0;

    public boolean isInBackground = false;

    public boolean hasMainActivity = false;

    /**
     * state is 1, 2 or 3 as computed by the eventLiveData observer in onCreate.
     */
    public interface MainCallback {
        void onStateChanged(UserCoreInfo userInfo, int state);
    }

    // Builds the Room database on first use.
    public static GurujiDatabase getDatabase() {
        // The first call that finds no cached instance builds one; later calls return it.
        if (database == null) {
            // Set in onCreate's main-process branch; while it is null the build stops with the
            // IllegalArgumentException below.
            Context context = BackgroundExecutor.appContext;
            RoomDatabase.JournalMode journalMode = RoomDatabase.JournalMode.AUTOMATIC;
            RoomDatabase.MigrationContainer migrationContainer = new RoomDatabase.MigrationContainer();
            Migration[] migrations = new Migration[]{GurujiDatabase.MIGRATION_1_2, GurujiDatabase.MIGRATION_2_3, GurujiDatabase.MIGRATION_3_4};
            HashSet migrationVersions = new HashSet();
            for (int i = 0; i < 3; i++) {
                Migration migration = migrations[i];
                migrationVersions.add(Integer.valueOf(migration.startVersion));
                migrationVersions.add(Integer.valueOf(migration.endVersion));
            }
            migrationContainer.addMigrations(migrations);
            if (context == null) {
                throw new IllegalArgumentException("Cannot provide null context for the database.");
            }
            Executor executor = ArchTaskExecutor.getIOThreadExecutor();
            FrameworkSQLiteOpenHelperFactory supportSqliteOpenHelperFactory = new FrameworkSQLiteOpenHelperFactory();
            // Named "gurujiDB", with Room's IO executor passed for both executor slots and the
            // journal mode resolved for this device from AUTOMATIC.
            DatabaseConfiguration databaseConfiguration = new DatabaseConfiguration(context, "gurujiDB", supportSqliteOpenHelperFactory, migrationContainer, null, false, journalMode.resolve$room_runtime_release(context), executor, executor, false, true, false, null);
            Object guruDatabase;
            Class<GurujiDatabase> klass = GurujiDatabase.class;
            String name = klass.getPackage().getName();
            String canonicalName = klass.getCanonicalName();
            // Finds the generated implementation by name: for
            // com.ev.live.db.room.database.GurujiDatabase the package is stripped to leave
            // GurujiDatabase, dots of nested names become underscores and "_Impl" is appended,
            // giving com.ev.live.db.room.database.GurujiDatabase_Impl; a nested Outer.Inner would
            // give Outer_Inner_Impl.
            String simpleName = !name.isEmpty() ? canonicalName.substring(name.length() + 1) : canonicalName;
            String implName = simpleName.replace('.', '_') + "_Impl";
            try {
                // Loaded with GurujiDatabase's class loader and created through its no-argument
                // constructor; each reflective failure becomes a RuntimeException naming the
                // class.
                guruDatabase = Class.forName(name.isEmpty() ? implName : name + "." + implName, true, klass.getClassLoader()).newInstance();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException("cannot find implementation for " + klass.getCanonicalName() + ". " + implName + " does not exist");
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Cannot access the constructor" + klass.getCanonicalName());
            } catch (InstantiationException e) {
                throw new RuntimeException("Failed to create an instance of " + klass.getCanonicalName());
            }
            RoomDatabase roomDatabase = (RoomDatabase) guruDatabase;
            // Initialized with the configuration before the auto-migration and converter checks
            // read from it.
            roomDatabase.init(databaseConfiguration);
            Set autoMigrationSpecs = roomDatabase.getRequiredAutoMigrationSpecs();
            Map specMap = new HashMap();
            BitSet usedSpecs = new BitSet();
            // Each required auto-migration spec class must match a configured spec instance,
            // searched from the last index down so the highest assignable index wins and is marked
            // used; no match throws. The loop after it throws for any configured spec left
            // unmarked, so required and supplied specs must pair up; with both empty nothing
            // happens.
            Iterator iterator = autoMigrationSpecs.iterator();
            while (true) {
                boolean hasNext = iterator.hasNext();
                int specIndex = -1;
                if (!hasNext) {
                    break;
                }
                Class autoMigrationSpec = (Class) iterator.next();
                int index = databaseConfiguration.autoMigrationSpecs.size() - 1;
                while (true) {
                    if (index < 0) {
                        break;
                    } else if (autoMigrationSpec.isAssignableFrom(databaseConfiguration.autoMigrationSpecs.get(index).getClass())) {
                        usedSpecs.set(index);
                        specIndex = index;
                        break;
                    } else {
                        index--;
                    }
                }
                if (specIndex < 0) {
                    throw new IllegalArgumentException("A required auto migration spec (" + autoMigrationSpec.getCanonicalName() + ") is missing in the database configuration.");
                }
                specMap.put(autoMigrationSpec, databaseConfiguration.autoMigrationSpecs.get(specIndex));
            }
            for (int i = databaseConfiguration.autoMigrationSpecs.size() - 1; i >= 0; i--) {
                if (!usedSpecs.get(i)) {
                    throw new IllegalArgumentException("Unexpected auto migration specs found. Annotate AutoMigrationSpec implementation with @ProvidedAutoMigrationSpec annotation or remove this spec from the builder.");
                }
            }
            // A migration is added only when its startVersion is not yet a key in the
            // configured map. The migrations passed to the builder above therefore take
            // precedence.
            Iterator it = roomDatabase.getAutoMigrations(specMap).iterator();
            while (it.hasNext()) {
                Migration migration = (Migration) it.next();
                if (!Collections.unmodifiableMap(databaseConfiguration.migrationContainer.getMigrations()).containsKey(Integer.valueOf(migration.startVersion))) {
                    databaseConfiguration.migrationContainer.addMigrations(migration);
                }
            }
            // WAL is enabled only when the resolved journal mode is WRITE_AHEAD_LOGGING.
            boolean walEnabled = databaseConfiguration.journalMode == RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING;
            roomDatabase.getOpenHelper().setWriteAheadLoggingEnabled(walEnabled);
            // Type converters get the same two-way check: every converter class a DAO requires
            // needs an assignable configured instance (converterIndex ends at -1 when none is
            // found, which throws), and the loop after throws for any configured converter that no
            // DAO required.
            Map converterMap = ((com.ev.live.db.room.database.GurujiDatabase_Impl) guruDatabase).getRequiredTypeConverters();
            BitSet usedConverters = new BitSet();
            for (Map.Entry entry : (Set<Map.Entry>) converterMap.entrySet()) {
                Class daoClass = (Class) entry.getKey();
                for (Class converterClass : (List<Class>) entry.getValue()) {
                    int converterIndex = databaseConfiguration.typeConverters.size() - 1;
                    while (true) {
                        if (converterIndex < 0) {
                            converterIndex = -1;
                            break;
                        } else if (converterClass.isAssignableFrom(databaseConfiguration.typeConverters.get(converterIndex).getClass())) {
                            usedConverters.set(converterIndex);
                            break;
                        } else {
                            converterIndex--;
                        }
                    }
                    if (converterIndex < 0) {
                        throw new IllegalArgumentException("A required type converter (" + converterClass + ") for " + daoClass.getCanonicalName() + " is missing in the database configuration.");
                    }
                }
            }
            for (int i = databaseConfiguration.typeConverters.size() - 1; i >= 0; i--) {
                if (!usedConverters.get(i)) {
                    Object converter = databaseConfiguration.typeConverters.get(i);
                    throw new IllegalArgumentException("Unexpected type converter " + converter + ". Annotate TypeConverter class with @ProvidedTypeConverter annotation or remove this converter from the builder.");
                }
            }
            // Cached only after every check passed; an exception above leaves database null, so
            // the next call builds again.
            database = (GurujiDatabase) guruDatabase;
        }
        return database;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after the base context is attached and before onCreate, so the locale is in
        // place from the start.
        SplitCompat.install(this);
        LanguageManager.applyLocale(this);
    }

    @Override
    public ViewModelStore getViewModelStore() {
        // Created on first request and kept for the Application's lifetime, so view models scoped
        // to it outlive every activity.
        if (viewModelStore == null) {
            viewModelStore = new ViewModelStore();
        }
        return viewModelStore;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Decides whether this is the main process, whose name equals the package name. Below API
        // 28 it looks up this pid among running processes: a null ActivityManager or a null or
        // empty list counts as main, while a listed pid with another name, e.g. "<package>:push",
        // or no matching pid counts as not main. From API 28 Application.getProcessName is
        // compared directly.
        String packageName = AppUtils.getPackageName(this);
        boolean isMainProcess = false;
        if (Build.VERSION.SDK_INT < 28) {
            int myPid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            isMainProcess = true;
            if (activityManager != null) {
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
                if (runningAppProcesses != null && runningAppProcesses.size() > 0) {
                    isMainProcess = false;
                    for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                        if (runningAppProcessInfo.pid == myPid) {
                            String processName = runningAppProcessInfo.processName;
                            if (processName != null && processName.equals(packageName)) {
                                isMainProcess = true;
                            }
                            break;
                        }
                    }
                }
            }
        } else {
            String processName = Application.getProcessName();
            if (processName != null && processName.equals(packageName)) {
                isMainProcess = true;
            }
        }
        // 主进程
        if (isMainProcess) {
            // The holders are filled before getDatabase runs on the executor below, since it reads
            // BackgroundExecutor.appContext.
            BackgroundExecutor.appContext = BackgroundExecutor.context = getApplicationContext();
            AppContextHolder.application = this;
            AppContextHolder.appContext = AppContextHolder.context = getApplicationContext();
            LogUtils.writeLogLine("live db, prepare ---");
            com.bumptech.glide.manager.SessionHelper.getUserInfo();
            instance = this;


            if (Build.VERSION.SDK_INT >= 23) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                builder.detectFileUriExposure();
            }

            // 初始化 ActivityHolder 实例
            appRepository = new ActivityHolder();
            // One tracker is registered for the process lifetime; it writes this object's activity
            // fields.
            registerActivityLifecycleCallbacks(new ActivityTracker(this));

            // getDatabase runs on the executor thread, so a first build and the query stay off the
            // main thread; postValue hands the result to eventLiveData's observers on the main
            // thread.
            BackgroundExecutor.executor().execute(() -> eventLiveData.postValue(getDatabase().getUserCoreDao().getUserCoreInfo()));
            // Rotates the cached ad across launches: stored counts 0, 1 and 2 load the saved JSON
            // into AdRecommendStore.adJson and store count + 1, while a stored 3 empties the saved
            // content and resets to 0 without loading, so three launches use the cached ad and the
            // fourth clears it.
            int adNumber = PrefsHelper.getInt(AdRecommendStore.adNumKey);
            if (adNumber >= 3) {
                PrefsHelper.putString(AdRecommendStore.adContentKey, "");
                PrefsHelper.putInt(AdRecommendStore.adNumKey, 0);
            } else {
                AdRecommendStore.adJson = PrefsHelper.getString(AdRecommendStore.adContentKey);
                PrefsHelper.putInt(AdRecommendStore.adNumKey, adNumber + 1);
            }
            analytics = FirebaseAnalytics.getInstance(this);
            // ============ facebook ============ //
            FacebookSdk.setClientToken("YOUR_FACEBOOK_CLIENT_TOKEN");
            // The SDK is initialized after the client token is set, and deferred app-link data is
            // then fetched with a StringFormatter callback.
            FacebookSdk.sdkInitialize(this);
            AppLinkData.fetchDeferredAppLinkData(this, new StringFormatter());
            // ============ facebook ============ //
            configLiveData.observeForever(new LiveDataDispatcher(this, 0));
            // Seeds a config not yet loaded (type 1, which MainActivity loads over) right after the
            // observer is registered, on the main thread as setValue requires. Neither observer is
            // ever removed here.
            AppConfig cached = new AppConfig();
            configLiveData.setValue(cached);
            // E.g. a first emission with masterId 5 gives state 3 and, with count still 0, no
            // callback; a later null gives state 1 and calls onStateChanged(null, 1); another null
            // calls nothing.
            eventLiveData.observeForever(userInfo -> {
                // 1 means no user, 2 a user without a positive masterId, 3 a user with one. The
                // first emission is only recorded; callbacks hear of a change between known states.
                int state = userInfo == null ? 1 : userInfo.masterId > 0 ? 3 : 2;
                if (count != 0 && count != state && callbacks != null) {
                    callbacks.onStateChanged(userInfo, state);
                }
                count = state;
            });
        } else {
            // Android 9 and later forbid processes from sharing one WebView data directory, so
            // each secondary process gets a suffix from its own name.
            if (Build.VERSION.SDK_INT >= 28) {
                WebView.setDataDirectorySuffix(Application.getProcessName());
            }
        }

        // Runs in every process: when a provider is registered as "BC" but is not this library's
        // BouncyCastleProvider class, it is removed and a new BouncyCastleProvider is inserted at
        // position 1, the highest priority; with no "BC" provider registered nothing changes.
        Provider provider = Security.getProvider("BC");
        if (provider != null && !provider.getClass().equals(BouncyCastleProvider.class)) {
            Security.removeProvider("BC");
            Security.insertProviderAt(new BouncyCastleProvider(), 1);
        }
    }

}
