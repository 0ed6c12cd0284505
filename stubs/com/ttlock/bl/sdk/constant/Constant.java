// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): the vendor name the app sets.
package com.ttlock.bl.sdk.constant;

public class Constant {
    public static String VENDOR = "";
}
