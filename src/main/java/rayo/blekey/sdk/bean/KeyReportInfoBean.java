package rayo.blekey.sdk.bean;

import java.util.Date;

import rayo.blekey.sdk.data.KeyEventType;

/**
 * One event a key reported on its own: lock, key, time, event type and, for lock reads, the data
 * read as hex.
 */
public class KeyReportInfoBean {

    private int lockId;
    private int keyId;
    private Date time;
    private KeyEventType keyEventType;
    private String data;

    public void setLockId(int lockId) {
        this.lockId = lockId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public KeyEventType getKeyEventType() {
        return keyEventType;
    }

    public void setKeyEventType(KeyEventType keyEventType) {
        this.keyEventType = keyEventType;
    }

    public void setData(String data) {
        this.data = data;
    }
}
