/*
 * Gathers device details for logs: the country code of the network a TelephonyManager reports, the
 * default locale's language code, and a root check handed to one shared RootChecker; a null
 * TelephonyManager yields "Unknown".
 */
package com.nhncorp.nelo2.android.util;

import android.telephony.TelephonyManager;

import java.util.Locale;

public class AndroidUtil {
  private static RootChecker rootChecker = new RootChecker();
  public static String getCountry(TelephonyManager telephonyManager){
    if(telephonyManager == null){
      return "Unknown";
    } else {
      return StringUtils.defaultIsNull(telephonyManager.getNetworkCountryIso(), "Unknown");
    }
  }
  
  public static String getLocale(){
    Locale systemLocale = Locale.getDefault();
    return StringUtils.defaultIsNull(systemLocale.getLanguage(), "Unknown");
  }

  
  public static boolean isRooted(){
    return rootChecker.isRootAvailable();
  }
  
}
