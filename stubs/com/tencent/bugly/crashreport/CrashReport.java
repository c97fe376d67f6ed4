/*
 * Stand-in for the crash-report service's crash tests: the Java and native tests throw as a crash
 * does (a native crash needs Android's native library), the ANR test holds the calling thread for
 * a bounded while, as a hang does.
 */
package com.tencent.bugly.crashreport;

public class CrashReport {

    public static void testJavaCrash() {
        throw new RuntimeException("CrashReport test Java crash");
    }

    public static void testANRCrash() {
        try {
            Thread.sleep(6000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void testNativeCrash() {
        throw new RuntimeException("CrashReport test native crash");
    }
}
