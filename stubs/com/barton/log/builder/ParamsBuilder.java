/*
 * Stand-in for the BI service's event parameters.
 */
package com.barton.log.builder;

import java.util.Map;
import java.util.TreeMap;

public class ParamsBuilder {

    private final Map<String, Object> params = new TreeMap<>();

    public static ParamsBuilder newInstance() {
        return new ParamsBuilder();
    }

    /** A null map adds nothing. */
    public ParamsBuilder append(Map<String, ?> map) {
        if (map != null) {
            params.putAll(map);
        }
        return this;
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
