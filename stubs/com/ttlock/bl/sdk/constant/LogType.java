// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): which records getOperationLog reads (no caller names one yet).
package com.ttlock.bl.sdk.constant;

public class LogType {
}
