/*
 * Works out a size by adding up file lengths recursively and formats it in the largest fitting
 * binary unit. It also empties the app cache directory recursively, and both operations walk the
 * tree with listFiles.
 */
package com.talriria.sx.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * des:缓存大小的计算与清理
 */
public class DataCleanManager {

    /**
     * 目录下所有文件的大小，格式化为 KB/MB/GB/TB
     */
    public static String getCacheSize(File file) throws Exception {
        return getFormatSize(getFolderSize(file));
    }

    /**
     * 清除本应用内部缓存（/data/data/包名/cache）
     */
    public static void cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
    }

    private static long getFolderSize(File file) throws Exception {
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null for a plain file or an unreadable path, and then that path's own
        // length is counted.
        if (files == null) {
            return file.length();
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    private static void deleteFilesByDirectory(File directory) {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteFilesByDirectory(f);
            }
            // A subdirectory is emptied first because File.delete only removes empty directories;
            // the top cache directory itself is kept.
            f.delete();
        }
    }

    private static String getFormatSize(double size) {
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024;
        int i = 0;
        // Bytes are first turned into KB: 1536000 bytes is 1500 KB, which is 1024 or more, so it
        // becomes 1.46 MB and prints "1.5MB"; TB is the top unit.
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }
}
