/*
 * Stand-in for the BI service's endpoints: the China one and the international one.
 */
package com.barton.log.ebarton;

public enum BaseUrl {
    INTERNAL,
    INTERNATIONAL
}
