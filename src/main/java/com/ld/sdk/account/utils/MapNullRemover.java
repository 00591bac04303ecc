/*
 * Removes, in place, map entries whose value is null or exactly "". It removes through the key-set
 * iterator, so the map must support iterator removal.
 */
package com.ld.sdk.account.utils;

import java.util.Iterator;
import java.util.Map;

public class MapNullRemover {
    public static void removeNullValue(Map map) {
        Iterator it = map.keySet().iterator();
        while (it.hasNext()) {
            Object key = it.next();
            Object value = map.get(key);
            MapNullRemover.removeNullOrEmptyValue(value, it);
        }
    }
 
    /**
     * Whitespace-only strings are kept.
     */
    private static void removeNullOrEmptyValue(Object value, Iterator it) {
        if (value instanceof String) {
            String tempStr = (String) value;
            if (tempStr.equals("")) {
                it.remove();
            }
        }
        else {
            if (value == null) {
                it.remove();
            }
        }
    }
}
