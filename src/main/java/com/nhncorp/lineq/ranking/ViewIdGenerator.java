package com.nhncorp.lineq.ranking;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * ViewIdGenerator.java
 * 
 * android view widget 에 id 를 설정하기 위한 class 
 */

public class ViewIdGenerator {

    /**
     * Holds the next id to hand out; values stay within 1 to 0x00FFFFFF.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * Generate a value suitable for use in {@link View#setId(int)}. This value will not collide with ID values generated at build time by aapt for R.id.
     * 
     * @return a generated ID value
     */
    @SuppressLint("NewApi")
    public static int generateViewId() {
        // Below API 17 the platform method is missing, so ids come from this counter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            for (;;) {
                final int result = sNextGeneratedId.get();
                // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
                int newValue = result + 1;
                if (newValue > 0x00FFFFFF) {
                	newValue = 1; // Roll over to 1, not 0.
                }
                
                // Retries if another thread changed the counter between the read and the update,
                // so no id is returned twice.
                if (sNextGeneratedId.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        } else {
            return View.generateViewId();
        }
    }
}
