/*
 * Lists the running app processes read by the android-processes library, keeping only each one's
 * package name.
 */
package com.ralvanix.files.rambooster.ramcleaner.processmanager;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.util.ArrayList;
import java.util.List;

/**
 * The running app processes of this device, read by the android-processes library.
 */
public class ProcessManager {

    public static List<Process> getRunningApps() {
        List<Process> processes = new ArrayList<>();
        for (AndroidAppProcess process : AndroidProcesses.getRunningAppProcesses()) {
            // One entry per running process, so a package with several processes appears more than
            // once.
            processes.add(new Process(process.getPackageName()));
        }
        return processes;
    }

    public static class Process {
        private final String packageName;

        Process(String packageName) {
            this.packageName = packageName;
        }

        public String getPackageName() {
            return packageName;
        }
    }
}
