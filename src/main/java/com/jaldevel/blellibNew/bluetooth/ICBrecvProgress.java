/*
 * Receives OAD firmware upgrade progress as a fraction of the image sent.
 */
package com.jaldevel.blellibNew.bluetooth;

public interface ICBrecvProgress {
    void upgradeProgress(float progress);
}
