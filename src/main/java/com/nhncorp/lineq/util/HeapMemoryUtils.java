package com.nhncorp.lineq.util;

import android.util.Log;

public class HeapMemoryUtils {

    public static final String TAG = "HeapMemoryUtils";

    public static boolean notEnoughHeapMemory() {

        // All sizes are truncated to whole megabytes. The method reports low memory once allocated
        // memory reaches two thirds of the maximum. For example, with a maximum of 192 MB, 128 MB
        // allocated plus a 64 MB reserve returns true.
        int heapSize = (int) (Runtime.getRuntime().maxMemory() / (1024 * 1024));
        int affordableHeapSize = heapSize / 3;
        int allocatedSize = (int) ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / (1024 * 1024));

        Log.d(TAG, "total memory : " + Runtime.getRuntime().totalMemory() / (1024 * 1024) + "MB");
        Log.d(TAG, "max memory : " + Runtime.getRuntime().maxMemory() / (1024 * 1024) + "MB");
        Log.d(TAG, "allocated memory : " + allocatedSize + "MB");

        //요청한 용량이 할당된 용량과 이미지 처리시 필요한 용량을 더한 값이 힙메모리의 최대 사이즈와 같거나 그 이상일 경우
        return heapSize <= allocatedSize + affordableHeapSize;
    }
}
