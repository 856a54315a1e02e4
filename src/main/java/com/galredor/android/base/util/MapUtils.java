package com.galredor.android.base.util;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MapUtils {

    /**
     * One pair per entry, the value as String.valueOf(value) (a null value stays null).
     */
    public static List<NameValuePair> convertMapToNameValuePairList(Map<String, ?> map) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                Object value = entry.getValue();
                list.add(new BasicNameValuePair(entry.getKey(), value == null ? null : String.valueOf(value)));
            }
        }
        return list;
    }

    /**
     * In list order; a later pair with the same name replaces an earlier one.
     */
    public static Map<String, Object> convertNameValuePairListToMap(List<NameValuePair> list) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        if (list != null) {
            for (NameValuePair pair : list) {
                map.put(pair.getName(), pair.getValue());
            }
        }
        return map;
    }
}
