/*
 * Reacts to connectivity broadcasts. When the active network is connected or connecting, it walks
 * every logger instance registered with NeloLog. For each initialized instance whose send mode
 * NetworkUtil allows on the current network, it starts an asynchronous send of stored log files.
 * Failures are caught and printed only when NeloLog's debug flag is on.
 */
package com.nhncorp.nelo2.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.nhncorp.nelo2.android.FileHandler;
import com.nhncorp.nelo2.android.NeloLog;
import com.nhncorp.nelo2.android.NeloLogInstance;

import java.util.Map;

public class NetworkStatusReceiver extends BroadcastReceiver {
  private final static String TAG = "[NELO2]";

  @Override
  public void onReceive(Context context, Intent intent) {
    boolean debugOption = NeloLog.getDebug();

    ConnectivityManager connectivityManager =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // Null when no network is active, which makes the check below skip any resend.
    NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
    if (intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
      if (ni != null && ni.isConnectedOrConnecting()) {
        // Network Connected
        try {
          printDebugMsg(debugOption, "Network " + ni.getTypeName() + " connected");

          for (Map.Entry<String, NeloLogInstance> item : NeloLog.getInstanceList().entrySet()) {
            String nid = item.getKey();
            NeloLogInstance neloLogInstance = item.getValue();

            if (neloLogInstance != null && neloLogInstance.isInit()) {
              FileHandler fileHandler = neloLogInstance.getFileHandler();
              // Decided per instance, since each carries its own send mode.
              boolean canSendLog = NetworkUtil.checkNeloCanSendLog(context, neloLogInstance.getNeloSendMode());
              if (canSendLog) {
                // Send any stored log files
                fileHandler.checkExistingLogAsync();
              }
            }
          }
        } catch (Exception e) {
          // The try wraps the whole loop, so an exception stops the walk and instances after the
          // failing one are not sent this time.
          printDebugMsg(debugOption,"Network check error occur : " + e.toString() + " / message : " + e.getMessage());
        }
      }
    }
  }

  private void printDebugMsg(boolean isDebug, String msg) {
    if (isDebug) {
      Log.d(TAG, msg);
    }
  }
}
