/*
 * Stand-in for AppLovin MAX's ad view formats.
 */
package com.applovin.mediation;

public enum MaxAdFormat {
    MREC
}
