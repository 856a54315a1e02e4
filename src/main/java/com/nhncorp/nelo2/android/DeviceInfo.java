/*
 * Builds a plain-text device report as bytes: build properties, the app package, Java heap, system
 * and per-process memory, internal storage space, display details and, if given, a stack trace.
 * getDeviceInformationString writes each line through a PrintStream into an in-memory buffer and
 * calls getDiskSpaceInfo for the storage line. Any exception stops the report early, but the lines
 * already written are still returned.
 */
package com.nhncorp.nelo2.android;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.nhncorp.nelo2.android.util.DisplayUtil;
import com.nhncorp.nelo2.android.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

/**
 * Holds no state; both methods are static and use only their arguments and Android system APIs.
 */
class DeviceInfo {

    private static final String TAG = "[NELO2]";


    /**
     * Either argument may be null: a null handle or context leaves out the package line and prints
     * a "No Information" memory line, and a null throwable leaves out the trace. The result is
     * never null, even after a failure.
     */
    public static byte[] getDeviceInformationString(NeloHandle neloHandle, Throwable thr) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(baos);
        try {
            ps.println("Product: " + Build.PRODUCT);
            ps.println("CPU_ABI: " + Build.CPU_ABI);
            ps.println("TAGS: " + Build.TAGS);
            ps.println("VERSION_CODES.BASE: " + Build.VERSION_CODES.BASE);
            ps.println("MODEL: " + Build.MODEL);
            ps.println("SDK: " + Build.VERSION.SDK_INT);
            ps.println("VERSION.RELEASE: " + Build.VERSION.RELEASE);
            ps.println("DEVICE: " + Build.DEVICE);
            ps.println("DISPLAY: " + Build.DISPLAY);
            ps.println("BRAND: " + Build.BRAND);
            ps.println("BOARD: " + Build.BOARD);
            ps.println("FINGERPRINT: " + Build.FINGERPRINT);

            // The package line is printed only when a context exists and its package name is
            // non-empty; otherwise it is left out entirely rather than printed blank.
            if (neloHandle != null && neloHandle.androidContext != null) {
                if (StringUtils.isNotEmpty(neloHandle.androidContext.getPackageName())) {
                    ps.println("PACKAGE: " + neloHandle.androidContext.getPackageName());
                }
            }

            ps.println("ID: " + Build.ID);
            ps.println("MANUFACTURER: " + Build.MANUFACTURER);
            ps.println("USER: " + Build.USER);

            Runtime rt = Runtime.getRuntime();
            // Byte counts become kB by integer division before the int cast, e.g. 268435456 bytes
            // gives 262144 kB; used is then total minus free, so 262144 - 65536 free gives 196608
            // used.
            int totalMemory = (int) (rt.totalMemory() / 1024);
            int freeMemory = (int) (rt.freeMemory() / 1024);
            int usedMemory = totalMemory - freeMemory;
            ps.println("[Runtime memory] total: " + totalMemory + "kB, used: " + usedMemory + "kB, free: " + freeMemory
                    + "kB");

            // Both branches print the same fallback, so a missing context and a missing
            // ActivityManager look alike in the report.
            if (neloHandle != null && neloHandle.androidContext != null) {
                ActivityManager activityManager = (ActivityManager) neloHandle.androidContext
                        .getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager != null) {
                    ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
                    activityManager.getMemoryInfo(memInfo);
                    // availMem is system-wide available memory in bytes, so it is divided by 1024
                    // to match the other kB figures.
                    int availMem = (int) (memInfo.availMem / 1024);
                    boolean lowMemory = memInfo.lowMemory;
                    ps.println("[MemoryInfo] availMem: " + availMem + "kB, lowMemory: " + lowMemory);
                } else {
                    ps.println("[MemoryInfo] No Information");
                }
            } else {
                ps.println("[MemoryInfo] No Information");
            }

            // Debug.MemoryInfo fields are already in kB, so they are printed without conversion.
            Debug.MemoryInfo memInfo = new Debug.MemoryInfo();
            Debug.getMemoryInfo(memInfo);
            ps.println("[Debug.MemoryInfo] dalvikPss: " + memInfo.dalvikPss + "kB, dalvikPrivateDirty: "
                    + memInfo.dalvikPrivateDirty + "kB, dalvikSharedDirty: " + memInfo.dalvikSharedDirty
                    + "kB, nativePss: " + memInfo.nativePss + "kB, nativePrivateDirty: " + memInfo.nativePrivateDirty
                    + "kB, nativeSharedDirty: " + memInfo.nativeSharedDirty + "kB, otherPss: " + memInfo.otherPss
                    + "kB, otherPrivateDirty: " + memInfo.otherPrivateDirty + "kB, otherSharedDirty: "
                    + memInfo.otherSharedDirty + "kB");

            // Only the data partition is measured, and it is reported under the label "Internal
            // Disk".
            File filesDir = Environment.getDataDirectory();

            getDiskSpaceInfo("Internal Disk", ps, filesDir);

            if (neloHandle != null) {
                // Uses print, not println, so whatever DisplayUtil returns sets the line ending
                // before the stack trace.
                ps.print("[Display] " + DisplayUtil.collectDisplays(neloHandle.androidContext));
            }

            // The trace goes last so that it follows all device lines in the same buffer.
            if (thr != null) {
                thr.printStackTrace(ps);
            }
        } catch (Exception e) {
            Log.e(TAG, "[DeviceInfo] getDeviceInformationString error occur : " + e.getMessage());
        }
        // Reached on both the normal and the failure path, so the PrintStream is always closed
        // before the buffer is read.
        ps.close();

        return baos.toByteArray();
    }

    @SuppressWarnings("deprecation")
    private static void getDiskSpaceInfo(String name, PrintStream ps, File filesDir) {
        StatFs fs;
        try {
            if (filesDir != null) {
                fs = new StatFs(filesDir.getPath());
                if (fs != null) {
                    long blockSize = fs.getBlockSize();
                    long blockCount = fs.getBlockCount();
                    long availCount = fs.getAvailableBlocks();

                    // Sizes are computed in bytes before dividing, e.g. 4096-byte blocks, 1000000
                    // total and 250000 available give 4000000 kB total, 1000000 kB free and
                    // 3000000 kB used.
                    long totalSize = blockSize * blockCount;
                    long availSize = blockSize * availCount;
                    long usedSize = totalSize - availSize;
                    totalSize /= 1024;
                    availSize /= 1024;
                    usedSize /= 1024;

                    ps.println("[DiskInfo." + name + "] total: " + totalSize + "kB, used: "
                            + usedSize + "kB, free: " + availSize + "kB");
                } else {
                    ps.println("[DiskInfo." + name + "] No information");
                }

            } else {
                ps.println("[DiskInfo." + name + "] No information");
            }
        } catch (Exception e) {
            ps.println("[DiskInfo] " + name + " No information");
        }
    }
}
