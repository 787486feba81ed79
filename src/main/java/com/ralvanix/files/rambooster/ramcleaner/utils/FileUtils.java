package com.ralvanix.files.rambooster.ramcleaner.utils;

import java.io.File;

/**
 * Sizes and deletes files; a folder counts, and goes, with all it holds.
 */
public class FileUtils {

    /**
     * A folder's size is the sum of all files below it. A folder that cannot be listed counts 0.
     */
    public static long getFileSize(File file) {
        if (file.isDirectory()) {
            long size = 0;
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    size += getFileSize(child);
                }
            }
            return size;
        }
        return file.length();
    }

    /**
     * Returns whether the file or folder itself was deleted.
     */
    public static boolean deleteFile(File file) {
        // Children go first, since a folder that still holds something cannot be deleted. A child
        // that fails is skipped, and then the folder's own delete fails and returns false.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
