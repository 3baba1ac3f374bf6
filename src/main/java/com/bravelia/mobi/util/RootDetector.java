/*
 * Decides whether the device appears rooted and caches the answer after the first check. The
 * checks run in order and stop at the first hit: a "test-keys" build tag, a Superuser.apk file,
 * then several "which su" commands.
 */
package com.bravelia.mobi.util;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class RootDetector {
    private static boolean rootChecked = false;
    private static boolean rootedResult = false;

    public static boolean isDeviceRooted() {
        // The cached result is returned without running the checks again.
        if (rootChecked) {
            return rootedResult;
        }
        
        rootedResult = hasRootBinaries();
        rootChecked = true;
        return rootedResult;
    }

    private static boolean hasRootBinaries() {

        final String buildTags = Build.TAGS;
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }

        try {
            if (new File("/system/app/Superuser.apk").exists()) {
                return true;
            }
        } catch (Exception e) {
        }

        // The || operator stops at the first command that finds su, so later commands run only if
        // earlier ones print nothing.
        return runCommandSucceeds("/system/xbin/which su")
                || runCommandSucceeds("/system/bin/which su")
                || runCommandSucceeds("which su")
                || runCommandSucceeds("busybox which su");
    }

    /**
     * Counts as success when the command writes at least one line to standard output. A command
     * that fails to start returns false, and the process is always destroyed afterwards.
     */
    private static boolean runCommandSucceeds(String command) {
        boolean success = false;
        Process process = null;
        String line;

        try {
            process = Runtime.getRuntime().exec(command);
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));

            if ((line = in.readLine()) != null) {
                success = true;
            }
        } catch (Exception ignored) {
        } finally {
            if (process != null) {
                    process.destroy();
            }
        }
        
        return success;
    }
}
