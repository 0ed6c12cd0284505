package rayo.logicsdk.data;

import java.util.Date;

/**
 * Validity window of a Bluetooth opening, handed to the native lockBleOpen.
 */
public class LockBleOpenData {

    private Date beginTime = new Date(0);
    private Date endTime = new Date(0);

    public void setBeginTime(Date beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }
}
