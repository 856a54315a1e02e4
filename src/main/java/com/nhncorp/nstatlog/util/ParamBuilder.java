/*
 * Small factory for String-keyed HashMap parameter sets, built empty, from one key and value, or
 * from pair() elements.
 */
package com.nhncorp.nstatlog.util;

import java.util.HashMap;
import java.util.Map;

public class ParamBuilder {

    public static Map<String, Object> newParams() {
        return new HashMap<String, Object>();
    }

    public static Map<String, Object> newParams(String key, String value) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(key, value);
        return params;
    }

    public static Map<String, Object> newParams(ParamElement... elements) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Elements are put in order, so for a repeated key the last value wins; an empty argument
        // list gives an empty map.
        for (ParamElement elem : elements) {
            params.put(elem.getKey(), elem.getValue());
        }
        return params;
    }

    public static ParamElement pair(String key, Object value) {
        return new ParamElement(key, value);
    }

    /**
     * Key and value holder with getters only; from outside this package it is created through
     * pair().
     */
    public static class ParamElement {
        private String key;
        private Object value;

        ParamElement(String key, Object value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public Object getValue() {
            return value;
        }
    }
}
