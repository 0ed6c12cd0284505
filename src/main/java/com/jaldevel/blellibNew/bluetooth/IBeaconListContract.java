/*
 * Receives each locker model that passes the advertised serial-number filter.
 */
package com.jaldevel.blellibNew.bluetooth;

import com.jaldevel.blellibNew.datafactory.LockerModel;

public interface IBeaconListContract {
    void updataBeaconListView(LockerModel model);
}
