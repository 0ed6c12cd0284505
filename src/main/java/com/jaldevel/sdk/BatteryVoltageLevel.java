/*
 * Holds three float voltage thresholds for each constant, stored by the constructor and read back
 * through the getters. Nothing in this enum compares a measured value against them. In every
 * constant the values rise from low to mid to high, and several constants share the same triple.
 */
package com.jaldevel.sdk;

/**
 * Battery voltage level
 * */
public enum BatteryVoltageLevel {
    U104(3.6f, 3.7f, 3.8f),
    M530(7.5f, 7.8f, 8.7f),
    G200(2.5f, 2.6f, 2.9f),
    S100(3.6f, 3.7f, 3.8f),
    U302(3.6f, 3.7f, 3.8f),
    U102(3.6f, 3.7f, 3.8f),
    U101(3.6f, 3.7f, 3.8f),
    F100(3.6f, 3.7f, 3.8f),
    F101(2.5f, 2.6f, 2.9f),
    B300(2.5f, 2.6f, 2.9f),
    B200(2.5f, 2.6f, 2.9f),
    B100(2.5f, 2.6f, 2.9f),
    M531(7.5f, 7.8f, 8.7f),
    M521(7.5f, 7.8f, 8.7f),
    M520(7.5f, 7.8f, 8.7f),
    M510(7.5f, 7.8f, 8.7f),
    M501(7.5f, 7.8f, 8.7f),
    M500(2.5f, 2.6f, 2.9f),
    M300(2.5f, 2.6f, 2.9f);

    /**
     * Only the constructor assigns these fields and there are no setters, so each constant keeps
     * its declared values.
     */
    private float lowVoltage;
    private float midVoltage;
    private float highVoltage;

    BatteryVoltageLevel(float lowVoltage, float midVoltage, float highVoltage) {
        this.lowVoltage = lowVoltage;
        this.midVoltage = midVoltage;
        this.highVoltage = highVoltage;
    }


    public float getLowVoltage() {
        return lowVoltage;
    }

    public float getMidVoltage() {
        return midVoltage;
    }

    public float getHighVoltage() {
        return highVoltage;
    }


}
