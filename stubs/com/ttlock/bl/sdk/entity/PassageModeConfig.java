// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): a time window in which a lock stays open.
package com.ttlock.bl.sdk.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class PassageModeConfig {
    private PassageModeType modeType;
    private String repeatWeekOrDays;
    private int month;
    private int startDate;
    private int endDate;

    public void setModeType(PassageModeType modeType) {
        this.modeType = modeType;
    }

    public void setRepeatWeekOrDays(String repeatWeekOrDays) {
        this.repeatWeekOrDays = repeatWeekOrDays;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setStartDate(int startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(int endDate) {
        this.endDate = endDate;
    }

    /** As getPassageMode reports it. */
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("modeType", String.valueOf(modeType)).put("repeatWeekOrDays", repeatWeekOrDays)
                .put("month", month).put("startDate", startDate).put("endDate", endDate);
    }
}
