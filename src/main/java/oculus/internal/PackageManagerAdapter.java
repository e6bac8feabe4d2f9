/*
 * Rebuilds PackageStats from StorageStatsManager for callers that use the observer style. Both
 * overloads query the default storage volume for one package and user. Each calls the observer
 * once, on the caller's thread, before returning. An unknown package is reported as a null result
 * with failure. The overloads differ in the context they use and in how a storage IOException is
 * handled.
 */
package oculus.internal;

import android.app.ActivityThread;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.RemoteException;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.util.AndroidException;

import java.io.IOException;

/**
 * Reports a package's sizes the way the removed PackageManager.getPackageSizeInfoAsUser did: it
 * reads them from StorageStatsManager, fills a PackageStats and calls the observer once.
 */
public class PackageManagerAdapter {
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static PackageManagerAdapter sInstance = null;

    private PackageManagerAdapter() {}

    public static synchronized PackageManagerAdapter getInstance() {
        if (sInstance == null) {
            sInstance = new PackageManagerAdapter();
        }
        return sInstance;
    }

    /**
     * Calls the observer with the sizes and success, or with null and failure when the package is
     * unknown for the user. The observer's RemoteException is passed on.
     */
    public void getPackageSizeInfoAsUser(Context context, String packageName, int userHandle,
            IPackageStatsObserver observer) throws AndroidException, IOException {
        PackageStats stats = queryStats(context, packageName, userHandle);
        // Success is simply whether stats exist. For example, an unknown package gives (null,
        // false).
        observer.onGetStatsCompleted(stats, stats != null);
    }

    /**
     * Uses the process's application context. A storage read error is reported as failure.
     */
    public void getPackageSizeInfoAsUser(String packageName, int userHandle,
            IPackageStatsObserver observer) throws RemoteException {
        PackageStats stats;
        try {
            // Uses the current application as the context instead of one supplied by the caller.
            stats = queryStats(ActivityThread.currentApplication(), packageName, userHandle);
        } catch (IOException e) {
            // Unlike the context overload, the IOException is not thrown. It becomes the same
            // (null, false) result as an unknown package.
            stats = null;
        }
        observer.onGetStatsCompleted(stats, stats != null);
    }

    private static PackageStats queryStats(Context context, String packageName, int userHandle)
            throws IOException {
        StorageStatsManager storageStatsManager = context.getSystemService(StorageStatsManager.class);
        StorageStats storageStats;
        try {
            // Queries only the default storage volume for the given user.
            storageStats = storageStatsManager.queryStatsForPackage(StorageManager.UUID_DEFAULT,
                    packageName, UserHandle.of(userHandle));
        } catch (PackageManager.NameNotFoundException e) {
            // Only the package-not-found case is turned into a null result. An IOException still
            // goes to the caller.
            return null;
        }
        // StorageStats counts the external cache inside the cache bytes; PackageStats keeps them
        // apart.
        PackageStats stats = new PackageStats(packageName, userHandle);
        // Only the code, data and both cache fields are assigned here.
        stats.codeSize = storageStats.getAppBytes();
        stats.dataSize = storageStats.getDataBytes();
        // For example, 500 cache bytes with 200 external gives cacheSize 300 and externalCacheSize
        // 200.
        stats.cacheSize = storageStats.getCacheBytes() - storageStats.getExternalCacheBytes();
        stats.externalCacheSize = storageStats.getExternalCacheBytes();
        return stats;
    }
}
