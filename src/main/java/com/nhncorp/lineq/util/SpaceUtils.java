/*
 * Formats byte counts as short KB, MB or GB strings, and reports free bytes on external storage,
 * returning -1 when that storage is not mounted. The two parts work independently, and callers can
 * pass the free-space result to the formatter.
 */
package com.nhncorp.lineq.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;

public class SpaceUtils {
    private final static String TAG = "SpaceUtil";

	/** 
	 * 주어진 파일 크기를 단위에 맞게 계산하여 반환하는 메소드.
	 */
	public static String getUnitFileSize(double fileSize) {
		return getUnitFileSize(fileSize, null);
	}
	
	/** 
	 * 주어진 파일 크기를 단위에 맞게 계산하여 반환하는 메소드
	 */
	public static String getUnitFileSize(double fileSize, String pattern) { 
	            String sizeStr = null;
	            // A null pattern falls back to grouping with at most one decimal, so whole values
	            // print without a fraction: 2048 bytes gives "2KB".
	            String pat = (pattern == null ? "###,###.#" : pattern);
	            StringBuilder sb = new StringBuilder(16);
	            double size = fileSize;
	            DecimalFormat myFormatter = new DecimalFormat(pat);
	             
	            // Each unit step divides by 1024: 5,000,000 bytes gives 4882.8 KB, then 4.77 MB,
	            // formatted as "4.8MB". Zero becomes "0.0MB", and any count below 1024 bytes,
	            // negative ones included, shows as "1.0KB". The MB branch takes values up to and
	            // including 1024, so exactly 1 GiB shows "1,024MB".
	            size /= 1024.0;
	            if(size == 0)
	            {
	                sb.append("0.0").append("MB");
	            }
	            else if(size < 1.0)
	            {
	                sb.append("1.0").append("KB");
	            }
	            else if(size < 1024.0)
	            {
	                sizeStr = myFormatter.format(size);
	                sb.append(sizeStr).append("KB");
	            }
	            else 
	            {
	                size /= 1024.0;
	                if(size <= 1024.0)
	                {
	                    sizeStr = myFormatter.format(size);
	                    sb.append(sizeStr).append("MB");
	                }
	                else
	                {
	                    size /= 1024.0;
	                    sizeStr = myFormatter.format(size);
	                    sb.append(sizeStr).append("GB");
	                }
	            }
	             
	            return sb.toString(); 
	}
	
	/** 
	 * 외부 공간의 Mount 상태를 파악하는 메서드.
	 *
	 * @return boolean(mounted->true, not->false)
	 */
	public static boolean externalMemoryAvailable() { 
	            // Only the fully mounted, writable state counts; a read-only mount returns false.
	            return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	 
	/** 
	 * 외부메모리 용량을 리턴하는 메서드 
	 * 
	 * @return long
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public static long getAvailableExternalMemorySize() { 
        if (externalMemoryAvailable()) { 
        	long blockSize;
        	long availableBlocks;
        	
            File path = Environment.getExternalStorageDirectory(); 
            StatFs stat = new StatFs(path.getPath());
            
            // The long getters exist from JELLY_BEAN_MR2. Below that, the int results are widened to long
            // before multiplying, so the product does not overflow int.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            	blockSize = stat.getBlockSizeLong();
            	availableBlocks = stat.getAvailableBlocksLong();
            } else { 
            	blockSize = stat.getBlockSize();
            	availableBlocks = stat.getAvailableBlocks();
            }
            // Free space in bytes: 1000 free blocks of 4096 bytes give 4,096,000, which
            // getUnitFileSize shows as "3.9MB".
            return availableBlocks * blockSize; 
        } else { 
            return -1; 
        } 
	}
}
