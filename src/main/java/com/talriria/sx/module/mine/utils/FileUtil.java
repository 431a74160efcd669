/*
 * Creates the directory and any missing parents if absent, then returns the given path unchanged
 * whether or not creation succeeded.
 */
package com.talriria.sx.module.mine.utils;

import java.io.File;

/**
 * des:文件目录工具
 */
public class FileUtil {

    /**
     * 目录不存在则创建，返回该目录
     */
    public static String checkDirPath(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dirPath;
    }
}
