package com.jaldevel.blellibNew.datafactory;

/**
 * One record read from the lock: its time and its two-digit hex type.
 */
public class PowerOffRecord {
    private int time;
    private String type;

    public void setTime(int time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }
}
