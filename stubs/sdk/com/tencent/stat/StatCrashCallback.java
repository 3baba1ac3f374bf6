// Stand-in for Tencent MTA's StatCrashCallback: a plain stand-in on this machine.
package com.tencent.stat;

/**
 * Told about each crash that StatCrashReporter catches.
 */
public interface StatCrashCallback {

    void onJniNativeCrash(String tombstoneInfo);

    void onJavaCrash(Thread thread, Throwable throwable);
}
