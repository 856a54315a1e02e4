/*
 * Answers network questions for the logger from ConnectivityManager and the JVM's interface list.
 * It reports whether any of ten connection types, or Wi-Fi alone, is connected; whether a send
 * mode allows sending logs now; a label for the active network; and an address to report.
 * checkNeloCanSendLog builds on the two connection checks. Each public check passes true and false
 * into a private variant that returns one of those two values. A null context or
 * ConnectivityManager is logged as a warning and treated as no connection.
 */
package com.nhncorp.nelo2.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.nhncorp.nelo2.android.NeloSendMode;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkUtil {
  private static final String  TAG = "[NELO2]" + " NetworkUtils";

  // Connectivity network types
  private static final int TYPE_MOBILE = 0;
  /**
   * These match the int values that ConnectivityManager.getNetworkInfo takes and
   * NetworkInfo.getType returns, and are used for both.
   */
  private static final int TYPE_WIFI = 1;
  private static final int TYPE_MOBILE_MMS = 2;
  private static final int TYPE_MOBILE_SUPL = 3;
  private static final int TYPE_MOBILE_DUN = 4;
  private static final int TYPE_MOBILE_HIPRI = 5;
  private static final int TYPE_WIMAX = 6;
  private static final int TYPE_BLUETOOTH = 7;
  private static final int TYPE_DUMMY = 8;
  private static final int TYPE_ETHERNET = 9;

  /**
   * Prefixes matched with startsWith against interface display names, so "wlan" covers "wlan0".
   * "eth" is in both lists, and which list applies depends on the active network's type name.
   */
  public static final String[] CELL_INTERFACES = {"rmnet", "ppp", "pdp", "pnp", "rmnet_sdio", "uwbr", "wimax", "vsnet", "usb", "ccmni", "eth"};
  public static final String[] WIFI_INTERFACES = {"wlan", "eth", "tiwlan", "athwlan", "ra"};

  /**
   * Non-final flags handed to the private variants as their yes and no results.
   */
  private static boolean NETWORK_CHECK_TRUE = true;
  private static boolean NETWORK_CHECK_FALSE = false;
  private static boolean WIFI_CHECK_TRUE = true;
  private static boolean WIFI_CHECK_FALSE = false;


  public static boolean isNetworkConnected(Context context) {
    return isNetworkConnectedWithParams(context, NETWORK_CHECK_TRUE, NETWORK_CHECK_FALSE);
  }

  /**
   * @param context android context
   * @param network_true value returned when a network is connected
   * @param network_false value returned otherwise
   */
  private static boolean isNetworkConnectedWithParams(Context context,
                                                      boolean network_true,
                                                      boolean network_false) {
    if (context == null) {
      Log.w(TAG, "isNetworkConnected :  context is null ");
      return network_false;
    } else {
      ConnectivityManager connectivityManager =
              (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      if (connectivityManager == null) {
        Log.w(TAG, "isNetworkConnected :  connectivityManager is null ");
        return network_false;
      } else {
        NetworkInfo niMobile = connectivityManager.getNetworkInfo(TYPE_MOBILE);
        NetworkInfo niWifi = connectivityManager.getNetworkInfo(TYPE_WIFI);
        NetworkInfo niMms = connectivityManager.getNetworkInfo(TYPE_MOBILE_MMS);
        NetworkInfo niSupl = connectivityManager.getNetworkInfo(TYPE_MOBILE_SUPL);
        NetworkInfo niDun = connectivityManager.getNetworkInfo(TYPE_MOBILE_DUN);
        NetworkInfo niHipri = connectivityManager.getNetworkInfo(TYPE_MOBILE_HIPRI);
        NetworkInfo niWimax = connectivityManager.getNetworkInfo(TYPE_WIMAX);
        NetworkInfo niBlueTooth = connectivityManager.getNetworkInfo(TYPE_BLUETOOTH);
        NetworkInfo niDummy = connectivityManager.getNetworkInfo(TYPE_DUMMY);
        NetworkInfo niEthernet = connectivityManager.getNetworkInfo(TYPE_ETHERNET);

        // One connected type is enough. getNetworkInfo returns null for types the device lacks,
        // hence each null check. On a phone with only Wi-Fi up, niWifi alone makes this true.
        if ((niMobile != null && niMobile.isConnected()) ||
                (niWifi != null && niWifi.isConnected()) ||
                (niMms != null && niMms.isConnected()) ||
                (niSupl != null && niSupl.isConnected()) ||
                (niDun != null && niDun.isConnected()) ||
                (niHipri != null && niHipri.isConnected()) ||
                (niWimax != null && niWimax.isConnected()) ||
                (niBlueTooth != null && niBlueTooth.isConnected()) ||
                (niDummy != null && niDummy.isConnected()) ||
                (niEthernet != null && niEthernet.isConnected())) {
          return network_true;
        }
      }
    }
    return network_false;
  }

  public static boolean isWIFIConnected(Context context) {
    return isWIFIConnectedWithParams(context, WIFI_CHECK_TRUE, WIFI_CHECK_FALSE);
  }

  /**
   * @param context android context
   */
  private static boolean isWIFIConnectedWithParams(Context context,
                                                   boolean wifi_true,
                                                   boolean wifi_false) {
    if (context == null) {
      Log.w(TAG, "isWIFIConnected :  context is null ");
      return wifi_false;
    } else {
      ConnectivityManager connectivityManager =
              (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      if (connectivityManager == null) {
        Log.w(TAG, "isWIFIConnected :  connectivityManager is null ");
        return wifi_false;
      } else {
        NetworkInfo niWifi = connectivityManager.getNetworkInfo(TYPE_WIFI);
        if ((niWifi != null && niWifi.isConnected())) {
          return wifi_true;
        }
      }
    }

    return wifi_false;
  }

  public static boolean checkNeloCanSendLog(Context androidContext, NeloSendMode neloSendMode) {
    return checkNeloCanSendLogWithParam( androidContext, neloSendMode, NETWORK_CHECK_TRUE, NETWORK_CHECK_FALSE);
  }


  private static boolean checkNeloCanSendLogWithParam(Context androidContext,
                                                      NeloSendMode neloSendMode,
                                                      boolean network_true,
                                                      boolean network_false)
  {
    // SESSION_BASE never sends on a connectivity change, whatever the network.
    if (neloSendMode == NeloSendMode.SESSION_BASE) {
      // not support send mode on network connected
      return false;
    } else {
      // Wi-Fi is checked first with the fixed flags, not network_true and network_false, and
      // allows sending in every mode except SESSION_BASE. Only ALL falls back to any connected
      // type, so other modes return false without Wi-Fi.
      boolean isWifiConnected = isWIFIConnected(androidContext);

      if (isWifiConnected) {
        return true;
      } else {
        if (neloSendMode == NeloSendMode.ALL) {
          return isNetworkConnectedWithParams(androidContext, network_true, network_false);
        } else {
          return false;
        }
      }
    }
  }

  /**
   *
   * @param context android context
   * @return Gets the current active network
   */
  public static String getCurrentNetwork(Context context) {

    // This stays the result when the context, manager or active network is missing, or when the
    // active type gets no label below for this SDK level, as with TYPE_DUMMY.
    String networkType = "No Connection";

    if (context == null) {
      Log.w(TAG, "getCurrentNetwork  context is null : " + networkType);
    } else {
      ConnectivityManager connectivityManager =
              (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      if (connectivityManager == null) {
        Log.w(TAG, "getCurrentNetwork  connectivityManager is null : " + networkType);
      } else {
        NetworkInfo netList = connectivityManager.getActiveNetworkInfo();

        if (netList == null) {
          Log.w(TAG, "getCurrentNetwork  networlList is null : " + networkType);
        } else {
          int type = netList.getType();

          // Version level
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            switch (type) {
              case TYPE_BLUETOOTH:
                networkType = "Bluetooth";
                break;
              case TYPE_ETHERNET:
                networkType = "Ethernet";
                break;
            }
          }

          // The three switches cover disjoint types, so at most one assigns. Example: type 5 on
          // FROYO or later becomes "Cellular".
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            switch (type) {
              case TYPE_MOBILE_MMS:
              case TYPE_MOBILE_SUPL:
              case TYPE_MOBILE_DUN:
              case TYPE_MOBILE_HIPRI:
                networkType = "Cellular";
                break;
              case TYPE_WIMAX:
                networkType = "WIMAX";
                break;
            }
          }
          // Mobile and Wi-Fi are labelled on every SDK level.
          switch (type) {
            case TYPE_MOBILE:
              networkType = "Cellular";
              break;
            case TYPE_WIFI:
              networkType = "Wi-Fi";
              break;
          }
        }
      }
    }

    return networkType;
  }

  /**
   * Gets the current interfaces IP addresses
   *
   * @param context android context
   * @return String IP address or host name
   */
  public static String getCurrentNetworkIPAddress(Context context) {
    String localHostString = "localhost";
    String ipString = localHostString;

    if (context == null) {
      Log.w(TAG, "getCurrentNetworkIPAddress  context is null: " + ipString);
      return ipString;
    } else {
      ConnectivityManager connectivityManager =
              (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      if (connectivityManager == null) {
        Log.w(TAG, "getCurrentNetworkIPAddress  connectivityManager is null: " + ipString);
        return ipString;
      } else {
        // May be null; the type-name tests below then match nothing and the scan finishes without
        // returning.
        NetworkInfo netList = connectivityManager.getActiveNetworkInfo();

        try {
          Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
          while (en.hasMoreElements()) {
            NetworkInterface intf = en.nextElement();

            Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
            while (enumIpAddr.hasMoreElements()) {
              InetAddress inetAddress = enumIpAddr.nextElement();
              // Only IPv4 addresses that are not loopback qualify.
              if (!(inetAddress instanceof Inet6Address)) {
                if (!inetAddress.isLoopbackAddress()) {

                  // The active network's type name picks the prefix list, and the first qualifying
                  // address on an interface whose display name starts with one of those prefixes
                  // is returned. Example: with Wi-Fi active and an IPv4 address on wlan0, that
                  // address is returned. Type names other than "WIFI" and "MOBILE" never match
                  // here.
                  if (netList != null && netList.getTypeName() != null && netList.getTypeName().equalsIgnoreCase("WIFI")) {
                    for (String wifi : WIFI_INTERFACES) {
                      if (intf.getDisplayName().startsWith(wifi)) {
                        ipString = inetAddress.getHostAddress();
                        return ipString;
                      }
                    }
                  } else if (netList != null && netList.getTypeName() != null && netList.getTypeName().equalsIgnoreCase("MOBILE")) {
                    for (String cell : CELL_INTERFACES) {
                      if (intf.getDisplayName().startsWith(cell)) {
                        ipString = inetAddress.getHostAddress();
                        return ipString;
                      }
                    }
                  }
                }
              }
            }
          }
        } catch (SocketException ex) {
          // A SocketException abandons the scan and falls through to the host-name lookup.
          Log.w(TAG, "[getCurrentNetworkIPAddress] SocketException : " +
                    ex.toString() + " / message : " + ex.getMessage());
        }
        try {
          // Reached when no interface matched. The local host name is reported instead of an
          // address, and "localhost" if that lookup throws.
          ipString = java.net.InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
          Log.w(TAG, "[getCurrentNetworkIPAddress] error occur when get HostName : " +
                    e.toString() + " / message : " + e.getMessage());
          ipString = localHostString;
        }
      }
    }

    return ipString;
  }
}
