/*
 * Measures used and total space on the data partition and in RAM, and builds a list of running
 * user apps as memory rows for a scan. Storage figures come from StatFs on the data directory, and
 * RAM figures come from an ActivityManager.MemoryInfo snapshot taken through the App context. The
 * private getRunningProcess picks one of three scanners by platform level. Each scanner skips this
 * app and system apps, marks every row it keeps as selected, and reports progress and each new row
 * to whichever listener is not null. calSelectedSize then totals the rows that are still selected.
 */
package com.ralvanix.files.rambooster.ramcleaner.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidProcess;
import com.ralvanix.files.rambooster.ramcleaner.App;
import com.ralvanix.files.rambooster.ramcleaner.R;
import com.ralvanix.files.rambooster.ramcleaner.entitys.JunkInfoBean;
import com.ralvanix.files.rambooster.ramcleaner.views.JunkCleanInteractor;
import com.ralvanix.files.rambooster.ramcleaner.views.MemoryBoostInteractor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CleanMasterUtils {


    private static final String[] sCleanTypeStrings = {
            ""
    };

    /**
     * Used bytes are total blocks minus the blocks available to apps, times the block size. For
     * example, 1000 total blocks, 400 available and 4096-byte blocks give 600 × 4096 = 2,457,600.
     * Blocks the file system reserves and apps cannot use count as used here.
     */
    public static long getUsedStorageSpace() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long totalBlocks = stat.getBlockCount();
        long availableBlocks = stat.getAvailableBlocks();
        long blockSize = stat.getBlockSize();

        return (totalBlocks - availableBlocks) * blockSize;
    }

    /**
     * @return total storage space in bytes
     */
    public static long getTotalStorageSpace() {
        // Reads the same data partition as getUsedStorageSpace, so the two values can be used
        // together as a used/total ratio.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long totalBlocks = stat.getBlockCount();
        long blockSize = stat.getBlockSize();
        return totalBlocks * blockSize;
    }

    public static long getUsedMemorySpace() {
        ActivityManager manager = (ActivityManager) App.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(memoryInfo);
        // Gives RAM in use in bytes as total minus available. For example, 4 GiB total with 1.5
        // GiB available gives 2.5 GiB.
        return memoryInfo.totalMem - memoryInfo.availMem;
    }

    /**
     * @return total memory space in bytes
     */
    public static long getTotalMemorySpace() {
        ActivityManager manager = (ActivityManager) App.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem;
    }

    /**
     * selected junk file size
     */
    public static long calSelectedSize(List<JunkInfoBean> junkInfos) {
        // A null or empty list counts as nothing selected.
        if (junkInfos == null || junkInfos.size() == 0) {
            return 0;
        }
        long result = 0;
        // Only rows whose isSelected flag is set add to the total. Sizes 100, 250 and 50 with the
        // middle row unselected give 150.
        for (JunkInfoBean item : junkInfos) {
            if (item.isSelected) {
                result += item.size;
            }
        }

        return result;
    }

    public static String getCleanTypeString(Context context, int level) {
        // level indexes the clean_type string array directly, so a level outside the array's
        // length throws ArrayIndexOutOfBoundsException.
        return context.getResources().getStringArray(R.array.clean_type)[level];
    }

    /**
     * 遍历运行中的进程
     */
    public static List<JunkInfoBean> getRunningProcess(ActivityManager am, PackageManager pm, MemoryBoostInteractor.OnMemoryScanListener onMemoryScanListener) {
        // Passes null for the junk listener, so only the memory listener receives progress and
        // rows.
        return getRunningProcess(am, pm, onMemoryScanListener, null);
    }

    public static List<JunkInfoBean> getRunningProcess(ActivityManager am, PackageManager pm, JunkCleanInteractor.OnJunkScanListener onJunkScanListener) {
        // Passes null for the memory listener, so only the junk listener receives progress and
        // rows.
        return getRunningProcess(am, pm, null, onJunkScanListener);
    }

    private static List<JunkInfoBean> getRunningProcess(ActivityManager am, PackageManager pm, MemoryBoostInteractor.OnMemoryScanListener onMemoryScanListener, JunkCleanInteractor.OnJunkScanListener onJunkScanListener) {
        // Nougat and later read running services. 5.1 through 6.x use the AndroidProcesses library
        // list. Anything older asks ActivityManager for running app processes. Every branch
        // returns the same kind of row list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getRunningProcess_7_0(am, pm, onMemoryScanListener, onJunkScanListener);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return getRunningProcess_5_1(am, pm, onMemoryScanListener, onJunkScanListener);
        }
        return getRunningProcess_5_0(am, pm, onMemoryScanListener, onJunkScanListener);
    }

    /**
     * Lists the user apps running on older platforms, leaving out this app and system apps. New
     * rows start selected, in the memory section at the second level.
     */
    public static List<JunkInfoBean> getRunningProcess_5_0(ActivityManager am, PackageManager pm, MemoryBoostInteractor.OnMemoryScanListener onMemoryScanListener, JunkCleanInteractor.OnJunkScanListener onJunkScanListener) {
        List<ActivityManager.RunningAppProcessInfo> processesInfos = am.getRunningAppProcesses();
        List<JunkInfoBean> runningProcesses = new ArrayList<>();
        long totalSize = 0;
        int progress = 0;
        // max counts every process entry, including entries skipped below. progress is advanced
        // before any filtering, so it reaches max on the last entry.
        int max = processesInfos.size();

        for (ActivityManager.RunningAppProcessInfo info : processesInfos) {

            if (onJunkScanListener != null) {
                onJunkScanListener.onMemoryScanCount(++progress, max);
            }
            if (onMemoryScanListener != null) {
                onMemoryScanListener.onScanCount(++progress, max);
            }

            JunkInfoBean appProcessItem = new JunkInfoBean();
            try {
                // The process name is looked up as a package name. A name that is not a package,
                // such as one with a ":" suffix, throws NameNotFoundException and the catch below
                // drops that entry.
                ApplicationInfo applicationInfo = pm.getApplicationInfo(info.processName, PackageManager.GET_UNINSTALLED_PACKAGES);
                if (applicationInfo.packageName.equals(App.getContext().getPackageName())) {
                    continue;
                }

                appProcessItem.sectionId = JunkInfoBean.SECTION_ID_MEMORY;
                appProcessItem.text = pm.getApplicationLabel(applicationInfo).toString();
                appProcessItem.icon = pm.getApplicationIcon(applicationInfo);
                appProcessItem.level = JunkInfoBean.LEVEL_TWO;
                Debug.MemoryInfo[] processMemoryInfo = am.getProcessMemoryInfo(new int[]{info.pid});
                // getTotalPss reports kilobytes, and multiplying by 1024 turns them into bytes;
                // 20480 KB becomes 20,971,520.
                long size = processMemoryInfo[0].getTotalPss() * 1024L;
                appProcessItem.size = size;
                appProcessItem.pkgName = applicationInfo.packageName;
                // system apps are not listed
                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }
                appProcessItem.isSelected = true;
                appProcessItem.isSystem = false;
                // totalSize is a running sum over listed rows only. The memory listener receives
                // it after each row, while the junk listener gets just that row's package name and
                // size.
                totalSize += appProcessItem.size;

                runningProcesses.add(appProcessItem);
                if (onMemoryScanListener != null) {
                    onMemoryScanListener.onScanning(appProcessItem, totalSize);
                }
                if (onJunkScanListener != null) {
                    onJunkScanListener.onMemoryScanning(appProcessItem.pkgName, appProcessItem.size);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // An entry that cannot be resolved is only logged, and the scan moves on to the
                // next entry.
                e.printStackTrace();
            }

        }

        return runningProcesses;
    }

    /**
     * Filters and reports the same way as getRunningProcess_5_0, but walks the AndroidProcesses
     * library list and uses each entry's name and pid.
     */
    public static List<JunkInfoBean> getRunningProcess_5_1(ActivityManager am, PackageManager pm, MemoryBoostInteractor.OnMemoryScanListener onMemoryScanListener, JunkCleanInteractor.OnJunkScanListener onJunkScanListener) {
        List<AndroidProcess> processesInfos = AndroidProcesses.getRunningProcesses();
        List<JunkInfoBean> runningProcesses = new ArrayList<>();
        long totalSize = 0;
        int progress = 0;
        int max = processesInfos.size();

        for (AndroidProcess info : processesInfos) {

            if (onJunkScanListener != null) {
                onJunkScanListener.onMemoryScanCount(++progress, max);
            }
            if (onMemoryScanListener != null) {
                onMemoryScanListener.onScanCount(++progress, max);
            }

            JunkInfoBean appProcessItem = new JunkInfoBean();
            try {
                ApplicationInfo applicationInfo = pm.getApplicationInfo(info.name, PackageManager.GET_UNINSTALLED_PACKAGES);
                if (applicationInfo.packageName.equals(App.getContext().getPackageName())) {
                    continue;
                }

                appProcessItem.sectionId = JunkInfoBean.SECTION_ID_MEMORY;
                appProcessItem.text = pm.getApplicationLabel(applicationInfo).toString();
                appProcessItem.icon = pm.getApplicationIcon(applicationInfo);
                appProcessItem.level = JunkInfoBean.LEVEL_TWO;
                Debug.MemoryInfo[] processMemoryInfo = am.getProcessMemoryInfo(new int[]{info.pid});
                long size = processMemoryInfo[0].getTotalPss() * 1024L;
                appProcessItem.size = size;
                appProcessItem.pkgName = applicationInfo.packageName;
                // system apps are not listed
                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }
                appProcessItem.isSelected = true;
                appProcessItem.isSystem = false;
                totalSize += appProcessItem.size;

                runningProcesses.add(appProcessItem);
                if (onMemoryScanListener != null) {
                    onMemoryScanListener.onScanning(appProcessItem, totalSize);
                }
                if (onJunkScanListener != null) {
                    onJunkScanListener.onMemoryScanning(appProcessItem.pkgName, appProcessItem.size);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }

        return runningProcesses;
    }

    public static List<JunkInfoBean> getRunningProcess_7_0(ActivityManager am, PackageManager pm, MemoryBoostInteractor.OnMemoryScanListener onMemoryScanListener, JunkCleanInteractor.OnJunkScanListener onJunkScanListener) {
        // Integer.MAX_VALUE asks for every running service with no cap. Here max counts services,
        // not apps, so an app with several services advances progress several times.
        List<ActivityManager.RunningServiceInfo> processesInfos = am.getRunningServices(Integer.MAX_VALUE);
        List<JunkInfoBean> runningProcesses = new ArrayList<>();

        long totalSize = 0;
        int progress = 0;
        int max = processesInfos.size();

        // Holds packages already listed, so an app running several services yields one row, sized
        // from the first of its services seen.
        Set<String> mRecord = new HashSet<>();
        for (ActivityManager.RunningServiceInfo info : processesInfos) {

            if (onJunkScanListener != null) {
                onJunkScanListener.onMemoryScanCount(++progress, max);
            }
            if (onMemoryScanListener != null) {
                onMemoryScanListener.onScanCount(++progress, max);
            }

            JunkInfoBean appProcessItem = new JunkInfoBean();
            try {
                // Resolves the service's own package name, unlike the older scanners, which look
                // up process names.
                ApplicationInfo applicationInfo = pm.getApplicationInfo(info.service.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                } else {
                    appProcessItem.isSelected = true;
                    appProcessItem.isSystem = false;
                }

                if (applicationInfo.packageName.equals(App.getContext().getPackageName())) {
                    continue;
                }

                appProcessItem.pkgName = applicationInfo.packageName;
                // The duplicate check comes before the memory query, so later services of an
                // already listed package cost no memory lookup.
                if (mRecord.contains(appProcessItem.pkgName)) {
                    continue;
                } else {
                    mRecord.add(appProcessItem.pkgName);
                }


                // Queries the pid of this service's process and converts the PSS from kilobytes to
                // bytes as the older scanners do.
                Debug.MemoryInfo[] processMemoryInfo = am.getProcessMemoryInfo(new int[]{info.pid});
                long size = processMemoryInfo[0].getTotalPss() * 1024L;
                appProcessItem.size = size;
                appProcessItem.sectionId = JunkInfoBean.SECTION_ID_MEMORY;
                appProcessItem.text = applicationInfo.loadLabel(pm).toString();
                appProcessItem.icon = pm.getApplicationIcon(applicationInfo);
                appProcessItem.level = JunkInfoBean.LEVEL_TWO;
                totalSize += appProcessItem.size;

                runningProcesses.add(appProcessItem);
                if (onMemoryScanListener != null) {
                    onMemoryScanListener.onScanning(appProcessItem, totalSize);
                }
                if (onJunkScanListener != null) {
                    onJunkScanListener.onMemoryScanning(appProcessItem.pkgName, appProcessItem.size);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }

        return runningProcesses;
    }
}
