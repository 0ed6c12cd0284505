/*
 * Serializable callback receiving locker model lists while a search updates and when it stops.
 */
package com.jaldevel.blellibNew.bluetooth;

import com.jaldevel.blellibNew.datafactory.LockerModel;

import java.io.Serializable;
import java.util.List;

public interface ISearchCallBack extends Serializable {


    void onSearchStopped(List<LockerModel> lockerModelList);

    void updateDevicesList(List<LockerModel> lockerModelList);

}
