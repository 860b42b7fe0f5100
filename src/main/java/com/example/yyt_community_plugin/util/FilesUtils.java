/*
 * A path that is missing or names a folder gives 0, so an empty file and an absent one look alike.
 */
package com.example.yyt_community_plugin.util;

import java.io.File;

/** File helpers for picked media. */
public class FilesUtils {

    /** Size of the file at {@code path} in bytes; 0 when there is none. */
    public static long getFileSize(String path) {
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }
}
