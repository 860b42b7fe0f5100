/*
 * Reads two system markers: the kernel's per-boot id and the /data/data access time; both methods
 * return an empty string on failure.
 */
package com.example.yyt_discover_plugin;

import android.os.Build;
import android.system.Os;
import android.system.StructStat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class BootUtil {
    public String getBootMark() {

        String bootId = "";

        FileInputStream is = null ;

        try {

            File bootFile = new File("/proc/sys/kernel/random/boot_id");

            if (!bootFile.exists())
                return bootId;

            is = new FileInputStream(bootFile);

            // An empty file makes readLine return null; the Throwable branch catches that, leaving
            // bootId empty.
            bootId = new BufferedReader(new InputStreamReader(is)).readLine().trim();

            try {

                // A line under 36 characters makes substring throw; that is ignored, so the whole
                // trimmed line is kept.
                bootId = bootId.substring(0, 36);

            } catch (Throwable e) {

            }

        } catch (IOException e) {

        } catch (Throwable e) {

            e.printStackTrace();

        } finally {

            try {

                if (is != null)

                    is.close();

            } catch (IOException e) {

                e.printStackTrace();

            }

        }

        return bootId;

    }

    public String getUpdateMark() {

        try {



            StructStat structStat = Os.stat("/data/data");

            // From API 27, seconds and nanoseconds are joined, e.g. 1700 and 5 give "1700.5";
            // otherwise ".0" follows whole seconds.
            if(android.os.Build.VERSION.SDK_INT >= 27)

                return structStat.st_atim.tv_sec+"."+structStat.st_atim.tv_nsec;

            else

                return structStat.st_atime+".0";

        } catch (Throwable e) {

            e.printStackTrace();

        }

        return "";

    }

}
