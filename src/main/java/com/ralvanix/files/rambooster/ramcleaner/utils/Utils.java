/*
 * Holds app-wide static lists and helpers for a RAM booster: listing installed user apps minus an
 * ignore list, loading running processes, killing background processes and measuring freed memory.
 * The static fields are shared state that one method fills and another reads. getVersion sets
 * versionJellyBean, and jellyBean_runningprocess or getProcess fill a process list. boostmobile
 * then kills the entries of whichever list that flag picks. getinstalledapps fills four parallel
 * lists in step and then calls getAppIcons to build the icon list from packagess.
 */
package com.ralvanix.files.rambooster.ramcleaner.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;

import com.ralvanix.files.rambooster.ramcleaner.RunningItem;
import com.ralvanix.files.rambooster.ramcleaner.databases.IgnorList_DataBase;
import com.ralvanix.files.rambooster.ramcleaner.processmanager.ProcessManager;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Utils {

    /**
     * getinstalledapps and getAppIcons replace this list with a fresh read from IgnorList_DataBase
     * before every check.
     */
    public static ArrayList<RunningItem> IgnorListforCheck = new ArrayList<RunningItem>();
    public static String SaveIgnoreListState = "SaveIgnoreListState";
    public static String SaveStateOfReturnActivity = "SaveStateOfReturnActivity";
    /**
     * Positions currently checked, toggled on and off by CheckBox_Track.
     */
    public static ArrayList<Integer> check_cb = new ArrayList<Integer>();
    private static int containResult;
    private static int matchIndex;
    public static ArrayList<ActivityManager.RunningAppProcessInfo> runningprocess;
    public static ArrayList<String> applicationName;
    public static ArrayList<String> AppPackageList;
    public static ActivityManager manager;
    public static ArrayList<PackageInfo> packagess;
    public static ArrayList<Boolean> appEnableDisableList;
    /**
     * Available memory in whole megabytes that boosted_RAM subtracts from. While it stays 0,
     * boosted_RAM returns the whole available amount.
     */
    public static long freemem = 0;
    public static ArrayList<Drawable> appIcons;
    public static ArrayList<String> games = new ArrayList<String>();
    public static ArrayList<String> appMemoryUsage;
    public static boolean versionJellyBean;
    public static List<ProcessManager.Process> pmanager;


    public static boolean openApp(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        Intent i = manager.getLaunchIntentForPackage(packageName);
        // There is no launch intent when the package has no launchable activity, and the method
        // then reports false without starting anything.
        if (i == null) {
            return false;
        }
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        context.startActivity(i);
        return true;
    }

    public static double boosted_RAM(Context context) {

        manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(memoryInfo);
        // Integer division by 0x100000 (1,048,576) turns bytes into whole megabytes before the
        // conversion to double, so fractions are dropped. With 1,610,612,736 bytes available and
        // freemem at 1024, the result is 1536 − 1024 = 512.0.
        double avaliableAfterBoost = memoryInfo.availMem / 0x100000L;
        double totalBoosted = avaliableAfterBoost - freemem;

        return totalBoosted;
    }

    public static AudioManager SoundModeStatus(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am;
    }

    public static Float convertIntoFahrenheit(float Celsius) {

        // The US number format writes "." as the decimal separator so that Float.valueOf can parse
        // the text back. DecimalFormat keeps at most three fraction digits by default, so 37 °C
        // comes back as 98.6.
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
        DecimalFormat df = (DecimalFormat) nf;
        float Fahrenheit = (9 * Celsius / 5) + 32;
        String finalBath = df.format(Fahrenheit);
        return Float.valueOf(finalBath);
    }

    public static void CheckBox_Track(int position) {
        if (check_cb.contains(position)) {
            // indexOf finds where the value sits before removing. Passing position straight to
            // remove(int) would remove the element at that index instead of the value.
            check_cb.remove(check_cb.indexOf(position));
        } else {
            check_cb.add(position);
        }

    }

    /**
     * versionJellyBean is true for API 16 (Jelly Bean) and lower. boostmobile relies on it to choose
     * which process list to use.
     */
    public static void getVersion() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            versionJellyBean = false;
        } else {
            versionJellyBean = true;
        }
    }

    public static void jellyBean_runningprocess(Context context) {
        manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A new list on every call means boostmobile only sees the processes from the latest read.
        runningprocess = new ArrayList<ActivityManager.RunningAppProcessInfo>();
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : processes)
            runningprocess.add(info);
    }

    public static void getProcess(Context context) {

        ProcessLoader load = new ProcessLoader();
        // The loader runs on the shared thread pool and pmanager is set only when it finishes, so
        // until then boostmobile's non-Jelly Bean branch has no list to work on.
        load.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void getAppIcons(Context context) {
        PackageManager pm = context.getPackageManager();
        appIcons = new ArrayList<Drawable>();
        for (int i = 0; i < packagess.size(); i++) {
            try {
                IgnorListforCheck = new IgnorList_DataBase(context).getPakgList();
                // Only packages not on the ignore list get an icon. A package that fails to
                // resolve adds null instead, which keeps a slot for it. Since packagess already
                // excludes ignored packages, icons line up with packagess as long as the ignore
                // list has not changed since getinstalledapps ran.
                if (contain(IgnorListforCheck, packagess.get(i).packageName) != 1) {
                    // split(":")[0] keeps the part of the name before any ":" suffix.
                    appIcons.add(pm.getApplicationIcon(packagess.get(i).packageName.split(":")[0]));
                }
            } catch (PackageManager.NameNotFoundException e) {
                appIcons.add(null);
            }
        }
    }

    public static boolean isSystemPackage(PackageInfo pkgInfo) {
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public static void getinstalledapps(Context context) {
        packagess = new ArrayList<PackageInfo>();
        applicationName = new ArrayList<String>();
        appEnableDisableList = new ArrayList<Boolean>();
        AppPackageList = new ArrayList<String>();
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packs = pm.getInstalledPackages(0);
        for (PackageInfo pi : packs) {
            // Keeps only non-system apps other than this one, named by its literal package, that
            // are not on the ignore list. The four lists are appended together, so index i refers
            // to the same app in each.
            if (isSystemPackage(pi) == false) {


                if (!pi.applicationInfo.packageName.equals("com.ralvanix.files.rambooster.ramcleaner")) {
                    IgnorListforCheck = new IgnorList_DataBase(context).getPakgList();
                    if (contain(IgnorListforCheck, pi.applicationInfo.packageName) != 1) {
                        applicationName.add(pi.applicationInfo.loadLabel(pm).toString());
                        AppPackageList.add(pi.applicationInfo.packageName);
                        appEnableDisableList.add(false);
                        packagess.add(pi);

                    }

                }

            }
        }
        getAppIcons(context);
    }

    public static void boostmobile(Context context) {
        try {
            manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // versionJellyBean chooses runningprocess; otherwise pmanager is used. A list that is
            // still null throws NullPointerException, which is caught and logged, so no process is
            // killed.
            if (versionJellyBean) {
                for (int x = 0; x < runningprocess.size(); x++)
                    manager.killBackgroundProcesses(runningprocess.get(x).processName.split(":")[0]);
            } else {
                for (int x = 0; x < pmanager.size(); x++)
                    manager.killBackgroundProcesses(pmanager.get(x).getPackageName().split(":")[0]);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int contain(ArrayList<RunningItem> IgnorListforCheck, String pak) {
        int i;

        // Returns 1 when pak matches an entry ignoring case and 2 otherwise, including for an
        // empty list. The result and the matched index are also kept in static fields.
        if (IgnorListforCheck.size() == 0)
            containResult = 2;
        for (i = 0; i < IgnorListforCheck.size(); i++) {
            if (IgnorListforCheck.get(i).getPak().equalsIgnoreCase(pak)) {
                matchIndex = i;
                containResult = 1;
                break;
            } else
                containResult = 2;
        }
        return containResult;
    }

    static class ProcessLoader extends AsyncTask<Void, Void, List<ProcessManager.Process>> {
        long startTime;

        @Override
        protected List<ProcessManager.Process> doInBackground(Void... voids) {
            startTime = System.currentTimeMillis();
            // Runs off the main thread, so listing processes does not block the UI.
            return ProcessManager.getRunningApps();
        }

        @Override
        protected void onPostExecute(List<ProcessManager.Process> processes) {
            // onPostExecute runs on the main thread, which is where pmanager gets assigned.
            pmanager = processes;
        }
    }
}
