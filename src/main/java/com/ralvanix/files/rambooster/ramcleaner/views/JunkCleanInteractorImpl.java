/*
 * Scans the device for five kinds of removable data and then deletes or stops whatever is still
 * selected. The five kinds are per-package system caches, app cache folders listed in a bundled
 * database, stray .apk archives found through the media store, leftover folders of uninstalled
 * apps, and running processes. scanJunk starts the scan tasks on the shared thread pool, and each
 * task fills one of four result lists held by this instance and reports progress and results
 * through the OnJunkScanListener. The two cache scans share mCacheInfos and report it once, after
 * both have finished. cleanJunk relies on a prior scan, because JunkCleanTask reads
 * mSystemCacheBean and the lists that the scans filled.
 */
package com.ralvanix.files.rambooster.ramcleaner.views;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ralvanix.files.rambooster.ramcleaner.App;
import com.ralvanix.files.rambooster.ramcleaner.R;
import com.ralvanix.files.rambooster.ramcleaner.databases.DatabaseManager;
import com.ralvanix.files.rambooster.ramcleaner.entitys.AppInfo;
import com.ralvanix.files.rambooster.ramcleaner.entitys.JunkInfoBean;
import com.ralvanix.files.rambooster.ramcleaner.utils.CleanMasterUtils;
import com.ralvanix.files.rambooster.ramcleaner.utils.FileUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * 主要实现清理功能的细节
 */
public class JunkCleanInteractorImpl implements JunkCleanInteractor {

    /**
     * The constructor fetches pm and am once from this context. The context also supplies
     * resources, the content resolver, broadcasts and the database.
     */
    private Context mContext;
    private PackageManager pm;
    private ActivityManager am;

    /**
     * hide method
     * 系统软件的缓存大小
     */
    private Method mGetPackageSizeInfoMethod;
    /**
     * hide method
     * 释放存储空间
     */
    private Method mFreeStorageAndNotifyMethod;
    /**
     * hide method
     */
    private Method mDeleteApplicationCacheFilesMethod;

    /**
     * Each list is filled by one scan task on a worker thread and later walked by JunkCleanTask.
     * mApkInfos, mCacheInfos and mResidualInfos are never cleared, so a second scanJunk on the
     * same instance appends to what the first found. mMemoryInfos is replaced instead.
     */
    private List<JunkInfoBean> mApkInfos = new ArrayList<>();
    private List<JunkInfoBean> mCacheInfos = new ArrayList<>();
    private List<JunkInfoBean> mMemoryInfos = new ArrayList<>();
    private List<JunkInfoBean> mResidualInfos = new ArrayList<>();

    /**
     * Holds every scan task started, so that stopScanning can cancel them. JunkCleanTask is not
     * added, so stopScanning does not reach it.
     */
    private List<AsyncTask> mTasks = new ArrayList<>();

    private AppCacheScanTask mAppCacheScanTask;
    private SystemCacheScanTask mSystemCacheScanTask;
    private MemoryScanTask mMemoryScanTask;
    private ResidualScanTask mResidualScanTask;
    private ApkScanTask mApkScanTask;
    private JunkCleanTask mJunkCleanTask;

    /**
     * Replaced on each scanJunk call. The tasks test it for null before their callbacks, but the
     * else branch of scanJunk calls it directly.
     */
    private OnJunkScanListener mOnJunkScanListener;
    /**
     * The level-two group row for system caches, created on the UI thread in
     * SystemCacheScanTask.onPreExecute. Its isSelected flag alone decides whether JunkCleanTask
     * calls freeStorageAndNotify.
     */
    private JunkInfoBean mSystemCacheBean;

    /**
     * The two cache scans can finish in either order. Each sets its own flag in onPostExecute on
     * the main thread, and whichever finishes second sends onCacheScanFinished.
     */
    private boolean mSystemCacheScanFinished;
    private boolean mAppCacheScanFinished;

    public JunkCleanInteractorImpl(Context context) {
        this.mContext = context;
        pm = context.getPackageManager();
        am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            // These are hidden PackageManager methods looked up by reflection. If the lookup
            // fails, the fields stay null and the system cache is neither sized nor freed.
            mGetPackageSizeInfoMethod = mContext.getPackageManager().getClass().getMethod(
                    "getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            // Both lookups share one try block, so if getPackageSizeInfo is not found,
            // freeStorageAndNotify is not looked up either.
            mFreeStorageAndNotifyMethod = mContext.getPackageManager().getClass().getMethod(
                    "freeStorageAndNotify", long.class, IPackageDataObserver.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends a media scan broadcast, then starts the tasks. ApkScanTask and ResidualScanTask read
     * their file lists from the media store.
     */
    @Override
    public void scanJunk(boolean scanResidualApk, OnJunkScanListener listener) {

        this.mOnJunkScanListener = listener;

        /**
         * 通知系统刷新媒体库
         */
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + Environment.getExternalStorageDirectory()));
        mContext.sendBroadcast(intent);

        // The system cache scan and the memory scan run on every call. executeOnExecutor runs
        // onPreExecute synchronously here, so mSystemCacheBean is created before this method
        // returns.
        mSystemCacheScanTask = new SystemCacheScanTask();
        mMemoryScanTask = new MemoryScanTask();
        mTasks.add(mSystemCacheScanTask);
        mTasks.add(mMemoryScanTask);
        mSystemCacheScanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        mMemoryScanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // When true, the app cache, APK and residual scans are also started on the thread pool, in
        // parallel with the first two.
        if (scanResidualApk) {
            mAppCacheScanTask = new AppCacheScanTask();
            mResidualScanTask = new ResidualScanTask();
            mApkScanTask = new ApkScanTask(mContext);
            mTasks.add(mAppCacheScanTask);
            mTasks.add(mResidualScanTask);
            mTasks.add(mApkScanTask);
            mAppCacheScanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            mApkScanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            mResidualScanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // The app cache flag is set at once, so the system cache scan alone triggers
            // onCacheScanFinished. The empty residual and APK results are delivered synchronously,
            // before any task has finished.
            mAppCacheScanFinished = true;
            mOnJunkScanListener.onResidualScanFinished(new ArrayList<JunkInfoBean>());
            mOnJunkScanListener.onApkScanFinished(new ArrayList<JunkInfoBean>());
        }
    }

    /**
     * cancel(true) also interrupts a running worker. A cancelled task gets onCancelled rather than
     * onPostExecute, so its finished callback is not sent.
     */
    @Override
    public void stopScanning() {
        for (AsyncTask task : mTasks) {
            if (task != null) {
                task.cancel(true);
            }
        }
    }

    /**
     * execute() uses AsyncTask's serial executor, and no callback reports when cleaning ends.
     */
    @Override
    public void cleanJunk() {
        mJunkCleanTask = new JunkCleanTask();
        mJunkCleanTask.execute();
    }

    /**
     * 关于缓存清理的开启线程
     */
    private class SystemCacheScanTask extends AsyncTask<Void, Void, Void> {
        /**
         * Read on the UI thread and later from binder callbacks. Its size is the latch count and
         * the total passed to onCacheCount.
         */
        private List<ApplicationInfo> mApplicationInfos;

        @Override
        protected void onPreExecute() {
            // The group is added to mCacheInfos before the app cache task is started in scanJunk.
            // On a first scan it is therefore entry 0 of that list.
            mSystemCacheBean = new JunkInfoBean();
            mSystemCacheBean.text = mContext.getString(R.string.system_cache);
            mSystemCacheBean.level = JunkInfoBean.LEVEL_TWO;
            mSystemCacheBean.icon = mContext.getResources().getDrawable(R.drawable.icon_system_cache);
            mSystemCacheBean.sectionId = JunkInfoBean.SECTION_ID_CACHE;
            mSystemCacheBean.secondarySectionId = -1;
            mSystemCacheBean.isSelected = true;
            mSystemCacheBean.childList = new ArrayList<>();

            mCacheInfos.add(mSystemCacheBean);
            mApplicationInfos = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Without the reflected method, the group stays with an empty childList and no size.
            // onPostExecute still sets the finished flag.
            if (mGetPackageSizeInfoMethod == null) {
                return null;
            }

            // Every package's callback counts down, the app's own included.
            final CountDownLatch countDownLatch = new CountDownLatch(mApplicationInfos.size());

            try {
                for (final ApplicationInfo info : mApplicationInfos) {
                    // After a break, the packages that were skipped never count down. await then
                    // returns only through the interrupt that cancel(true) delivers.
                    if (isCancelled()) {
                        break;
                    }
                    // The call returns before the stats arrive. The observer runs on a binder
                    // thread, so the list append and the countdown are synchronized on the latch.
                    mGetPackageSizeInfoMethod.invoke(pm,info.packageName, new IPackageStatsObserver.Stub() {
                        @Override
                        public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
                            JunkInfoBean bean  = new JunkInfoBean();
                            // Packages whose query failed, packages with no cache, and this app
                            // itself are skipped. They still count down below.
                            if (succeeded && stats.cacheSize > 0 && !info.packageName.equals(App.getContext().getPackageName())) {
                                if (isCancelled()) {
                                    return;
                                }
                                try {
                                    // Throws NameNotFoundException if the package disappears
                                    // between listing and callback. That row is then dropped, but
                                    // the countdown after the try still runs.
                                    bean.text = pm.getApplicationLabel(pm.getApplicationInfo(stats.packageName, PackageManager.GET_META_DATA)).toString();
                                    bean.level = JunkInfoBean.LEVEL_THREE;
                                    bean.pkgName = stats.packageName;
                                    bean.icon = pm.getApplicationIcon(stats.packageName);
                                    bean.size = stats.cacheSize;
                                    bean.isSelected = true;
                                    // These rows get no path. Clearing them depends on the single
                                    // freeStorageAndNotify call, which is tied to the parent's
                                    // isSelected.
                                    bean.isSelectable = false;
                                    bean.parent = mSystemCacheBean;
                                    bean.sectionId = JunkInfoBean.SECTION_ID_CACHE;
                                    synchronized (countDownLatch) {
                                        mSystemCacheBean.childList.add(bean);
                                    }

                                    if (mOnJunkScanListener != null) {
                                        mOnJunkScanListener.onCacheScanning(stats.packageName, bean.size);
                                    }
                                } catch (PackageManager.NameNotFoundException e1) {
                                    e1.printStackTrace();
                                }
                            }

                            // Progress is the count of finished callbacks. For example, with 120
                            // apps and 90 still pending, it reports 30 of 120. The lock keeps the
                            // read paired with this decrement.
                            synchronized (countDownLatch) {
                                countDownLatch.countDown();
                                if (mOnJunkScanListener != null) {
                                    mOnJunkScanListener.onCacheCount((int) (mApplicationInfos.size() - countDownLatch.getCount()), mApplicationInfos.size());
                                }
                            }
                        }
                    });
                }

                // Blocks until every package has answered, so the sum below sees the complete
                // childList.
                countDownLatch.await();

                // The group size is the sum of its children. Children of 2 MB and 3 MB give 5 MB.
                for (JunkInfoBean bean : mSystemCacheBean.childList) {
                    mSystemCacheBean.size += bean.size;
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            mSystemCacheScanFinished = true;
            if (mOnJunkScanListener != null && mSystemCacheScanFinished && mAppCacheScanFinished) {
                mOnJunkScanListener.onCacheScanFinished(mCacheInfos);
            }
        }
    }

    /**
     * 关于应用缓存文件的扫描
     */
    private class AppCacheScanTask extends AsyncTask<Void, Void, Void> {
        /**
         * For each installed package, reads the relative cache paths stored in table app_cache. It
         * keeps only paths that exist under external storage.
         */
        @Override
        protected Void doInBackground(Void... params) {

            StringBuilder sb = new StringBuilder();
            String exStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
            List<ApplicationInfo> installList = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
            DatabaseManager manager = DatabaseManager.getSingleton();
            SQLiteDatabase db = manager.getDatabase(mContext, "app_junk.db");
            for (ApplicationInfo applicationInfo : installList) {
                String pkgName = applicationInfo.packageName;
                // Runs one query per installed package, and the cursor is closed after each one.
                Cursor cursor = db.query("app_cache", new String[]{"path", "cache_type"}, "pkg_name=?", new String[]{pkgName}, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    JunkInfoBean bean = new JunkInfoBean();
                    bean.isSelected = true;
                    bean.text = applicationInfo.loadLabel(pm).toString();
                    bean.icon = applicationInfo.loadIcon(pm);
                    bean.sectionId = JunkInfoBean.SECTION_ID_CACHE;
                    bean.level = JunkInfoBean.LEVEL_TWO;
                    bean.childList = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        int index = cursor.getColumnIndex("path");
                        // Reuses one builder to prepend the storage root. A root "/r" and a stored
                        // path "/a/cache" give "/r/a/cache".
                        sb.delete(0, sb.length());
                        sb.append(exStorage);
                        sb.append(cursor.getString(index));
                        // Paths that don't exist are skipped, so they are neither listed nor
                        // sized.
                        if (!(new File(sb.toString()).exists())) {
                            continue;
                        }
                        int cacheType = cursor.getInt(cursor.getColumnIndex("cache_type"));
                        JunkInfoBean secondInfoBean = new JunkInfoBean();
                        secondInfoBean.sectionId = JunkInfoBean.SECTION_ID_CACHE;
                        secondInfoBean.level = JunkInfoBean.LEVEL_THREE;
                        secondInfoBean.icon = mContext.getResources().getDrawable(R.drawable.delete);
                        secondInfoBean.path = sb.toString();
                        secondInfoBean.size = FileUtils.getFileSize(new File(secondInfoBean.path));
                        // The row text is a label chosen from the table's cache_type value, not
                        // the file name.
                        secondInfoBean.text = CleanMasterUtils.getCleanTypeString(mContext, cacheType);
                        secondInfoBean.isSelected = true;
                        secondInfoBean.parent = bean;
                        bean.childList.add(secondInfoBean);
                    }
                    // A package appears only if at least one of its stored paths exists.
                    if (bean.childList.size() > 0) {
                        mCacheInfos.add(bean);
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The other half of the two-flag check made in SystemCacheScanTask.onPostExecute.
            mAppCacheScanFinished = true;
            if (mOnJunkScanListener != null && mSystemCacheScanFinished && mAppCacheScanFinished) {
                mOnJunkScanListener.onCacheScanFinished(mCacheInfos);
            }
        }
    }

    /**
     * 关于apk安装包的扫描
     */

    private class ApkScanTask extends AsyncTask<Void, Void, List<JunkInfoBean>> {

        /**
         * The context given at construction is used only for the content resolver. scanJunk passes
         * in mContext.
         */
        private Context context;

        private ApkScanTask(Context context) {
            this.context = context;
        }

        @Override
        protected List<JunkInfoBean> doInBackground(Void... params) {
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = Uri.parse("content://media/external/file");
            String[] projection = new String[]{MediaStore.Files.FileColumns._ID,
                    MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE,
                    MediaStore.MediaColumns.TITLE};
            // A LIKE pattern over the file path, so it matches any indexed file whose path ends in
            // .apk.
            String selection = MediaStore.Files.FileColumns.DATA + " like ?";
            String[] selectionArg = new String[]{"%.apk"};//匹配所有以.apk后缀的文件名
            Cursor cursor = contentResolver.query(uri, projection, selection, selectionArg, null);
            int count = 0;
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    if (mOnJunkScanListener != null) {
                        // Runs before the cancel check and before parsing. Every row visited is
                        // counted, even one that later fails to parse, and 10 rows report 1 of 10
                        // through 10 of 10.
                        mOnJunkScanListener.onApkScanCount(++count, cursor.getCount());
                    }

                    if (isCancelled()) {
                        break;
                    }
                    JunkInfoBean bean = new JunkInfoBean();
                    bean.isSelected = true;
                    bean.sectionId = JunkInfoBean.SECTION_ID_APK;
                    int dataIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                    int sizeIndex = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
                    bean.path = cursor.getString(dataIndex);
                    bean.size = cursor.getLong(sizeIndex);
                    // Parses the archive on disk. A null result means the file is not listed and
                    // so is never deleted.
                    PackageInfo info = pm.getPackageArchiveInfo(bean.path, PackageManager.GET_ACTIVITIES);
                    if (info != null) {
                        ApplicationInfo appInfo = info.applicationInfo;
                        // Pointing both source paths at the archive lets getApplicationLabel and
                        // loadIcon read resources from the file itself.
                        appInfo.sourceDir = bean.path;
                        appInfo.publicSourceDir = bean.path;
                        bean.text = pm.getApplicationLabel(appInfo).toString();
                        bean.subText = info.versionName;
                        bean.level = JunkInfoBean.LEVEL_TWO;
                        bean.pkgName = appInfo.packageName;
                        bean.icon = appInfo.loadIcon(pm);
                        mApkInfos.add(bean);
                        if (mOnJunkScanListener != null) {
                            mOnJunkScanListener.onApkScanning(bean.path, bean.size);
                        }
                    }
                }
                cursor.close();
            }
            // Returns the shared field, so the listener receives the same list object that
            // JunkCleanTask later walks.
            return mApkInfos;
        }

        @Override
        protected void onPostExecute(List<JunkInfoBean> result) {
            // Not reached after cancellation, because a cancelled task gets onCancelled rather
            // than onPostExecute.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory()));
            mContext.sendBroadcast(intent);
            if (mOnJunkScanListener != null) {
                mOnJunkScanListener.onApkScanFinished(result);
            }
        }
    }

    /**
     * 关于残留文件的扫描实现
     */

    private class ResidualScanTask extends AsyncTask<Void, Void, List<JunkInfoBean>> {
        /**
         * Maps a folder path, relative to the storage root, to the app that owned it. Filled at
         * the start of doInBackground.
         */
        Map<String, AppInfo> datas;

        @Override
        protected List<JunkInfoBean> doInBackground(Void... params) {

            datas = loadFromDatabase();
            // Holds folder paths already reported, so that files beneath a reported folder don't
            // produce it again.
            Set<String> excludeSet = new HashSet<>();
            StringBuilder sb = new StringBuilder();
            String ex = Environment.getExternalStorageDirectory().getAbsolutePath();
            Uri uri = Uri.parse("content://media/external/file");
            String[] projection = new String[]{MediaStore.Files.FileColumns.DATA};
            int offset = 0;
            boolean needQuery = true;
            Cursor cursor = null;
            while (needQuery) {
                if (isCancelled()) {
                    break;
                }
                // The sort argument carries LIMIT and OFFSET, so rows come in pages of 1000
                // ordered by _id.
                cursor = mContext.getContentResolver().query(uri, projection, null, null, "_id limit " + 1000 + " offset " + offset);
                offset += 1000;
                // A short page ends the loop. For 2500 rows, the pages hold 1000, 1000 and 500
                // rows. For exactly 2000 rows, a third query returns 0 rows and ends it.
                if (cursor == null || cursor.getCount() < 1000) {
                    needQuery = false;
                }
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int index = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                        //去除总路径
                        String data = cursor.getString(index).replace(ex, "");
                        String[] paths = data.split(File.separator);
                        //遍历查询前部分路径看是否存在
                        sb.delete(0, sb.length());
                        for (int i = 1; i < paths.length; i++) {
                            sb.append(File.separator);
                            sb.append(paths[i]);
                            boolean breakOut = false;
                            // Uses contains, not startsWith. Once a prefix matches an excluded
                            // folder, every deeper prefix of the same file is skipped.
                            for (String exclude : excludeSet) {
                                if (sb.toString().contains(exclude)) {
                                    breakOut = true;
                                    break;
                                }
                            }
                            if (breakOut) {
                                continue;
                            }
                            if (datas.containsKey(sb.toString())) {
                                AppInfo appInfo = datas.get(sb.toString());
                                // A folder counts as residual only when its owning package is no
                                // longer installed.
                                if (!hasInstalled(appInfo.pkgName, pm)) {
                                    // Records the folder before building the row, so later files
                                    // in the same folder are not listed twice.
                                    excludeSet.add(sb.toString());
                                    JunkInfoBean bean = new JunkInfoBean();
                                    bean.text = appInfo.appName;
                                    bean.icon = mContext.getResources().getDrawable(R.drawable.icon_app_residual_second_item);
                                    bean.isSelected = true;
                                    bean.sectionId = JunkInfoBean.SECTION_ID_RESIDUAL;
                                    bean.level = JunkInfoBean.LEVEL_TWO;
                                    bean.path = ex + sb.toString();
                                    bean.size = FileUtils.getFileSize(new File(bean.path));
                                    mResidualInfos.add(bean);

                                    if (mOnJunkScanListener != null) {
                                        mOnJunkScanListener.onResidualScanning(data, FileUtils.getFileSize(new File(bean.path)));
                                    }
                                }
                            }
                        }
                    }
                    // Each page's cursor is closed before the next query.
                    cursor.close();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            // Returns the shared field, which JunkCleanTask also deletes from.
            return mResidualInfos;
        }

        @Override
        protected void onPostExecute(List<JunkInfoBean> result) {
            //通知系统刷新媒体库
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory()));
            mContext.sendBroadcast(intent);
            if (mOnJunkScanListener != null) {
                mOnJunkScanListener.onResidualScanFinished(result);
            }
        }
    }


    private class JunkCleanTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            // Asks the system for Long.MAX_VALUE bytes of free space, a target that cannot be met,
            // so the system trims caches as far as it will. It runs only if the system cache group
            // is still selected.
            if (mSystemCacheBean.isSelected && mFreeStorageAndNotifyMethod != null) {
                try {
                    mFreeStorageAndNotifyMethod.invoke(pm, Long.MAX_VALUE, new NoOpDataObserver());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }

            // Only the child rows are deleted, and each one is judged by its own isSelected flag.
            for (JunkInfoBean bean : mCacheInfos) {

                for (JunkInfoBean childJunk : bean.childList) {
                    deleteFile(childJunk);
                }
            }

            for (JunkInfoBean bean : mApkInfos) {
                deleteFile(bean);
            }

            for (JunkInfoBean bean : mResidualInfos) {
                deleteFile(bean);
            }
            // Makes five passes over the selected processes. Each pass calls
            // killBackgroundProcesses, then looks up and calls the hidden forceStopPackage. A
            // failure for one package is logged and the loop goes on.
            for (int i = 0; i < 5; i++) {
                for (JunkInfoBean bean : mMemoryInfos) {
                    if (bean.isSelected) {
                        try {
                            am.killBackgroundProcesses(bean.pkgName);
                            Method method = am.getClass().getDeclaredMethod("forceStopPackage", String.class);
                            method.setAccessible(true);
                            method.invoke(am, bean.pkgName);
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return null;
        }

        /**
         * Ignores the result, so the task goes on without waiting for the system to finish freeing
         * storage.
         */
        class NoOpDataObserver extends IPackageDataObserver.Stub {
            @Override
            public void onRemoveCompleted(String packageName, boolean succeeded) throws RemoteException {

            }
        }
    }

    /**
     * 运行进程为了快速清理内存
     */
    private class MemoryScanTask extends AsyncTask<Void, Void, List<JunkInfoBean>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<JunkInfoBean> doInBackground(Void... params) {
            // Replaces the list rather than appending to it. The listener is passed along for
            // progress callbacks.
            mMemoryInfos = CleanMasterUtils.getRunningProcess(am, pm, mOnJunkScanListener);
            return mMemoryInfos;
        }

        @Override
        protected void onPostExecute(List<JunkInfoBean> result) {
            if (mOnJunkScanListener != null) {
                mOnJunkScanListener.onMemoryScanFinished(result);
            }
        }
    }

    /**
     * Returns true only when getPackageInfo finds the package. A NameNotFoundException is logged
     * and yields false.
     */
    private boolean hasInstalled(String pkgName, PackageManager pm) {
        boolean hasInstalled = false;
        try {
            PackageInfo info = pm.getPackageInfo(pkgName, 0);
            if (info != null) {
                hasInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return hasInstalled;
    }

    /**
     * Builds the folder-to-app map from table app_residual. Rows whose path is "none" are dropped,
     * and a repeated path keeps the last row read. The database is closed afterwards.
     */
    private Map<String, AppInfo> loadFromDatabase() {
        DatabaseManager manager = DatabaseManager.getSingleton();
        SQLiteDatabase db = manager.getDatabase(mContext, "app_junk.db");
        Map<String, AppInfo> map = new HashMap<>();
        Cursor cursor = db.query("app_residual", new String[]{"pkg_name", "app_name", "path"}, null, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                AppInfo appInfo = new AppInfo();
                String path = cursor.getString(cursor.getColumnIndex("path"));
                if (!(path.equals("none"))) {
                    appInfo.pkgName = cursor.getString(cursor.getColumnIndex("pkg_name"));
                    appInfo.appName = cursor.getString(cursor.getColumnIndex("app_name"));
                    map.put(path, appInfo);
                }
            }
            cursor.close();
        }
        db.close();
        return map;
    }

    /**
     * Unselected rows and rows without a path are skipped, and a missing file is not passed to
     * FileUtils.
     */
    private void deleteFile(JunkInfoBean bean) {
        if (!bean.isSelected || TextUtils.isEmpty(bean.path)) {
            return;
        }
        File file = new File(bean.path);
        if (file.exists()) {
            FileUtils.deleteFile(file);
        }
    }

}
