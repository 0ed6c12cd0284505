// Stand-in for the TTLock SDK (a lock, keypad and gateway device SDK that no registry serves): the hotel, building and floor a hotel lock belongs to.
package com.ttlock.bl.sdk.entity;

public class HotelData {
    private String hotelInfo;
    private int buildingNumber;
    private int floorNumber;

    public void setHotelInfo(String hotelInfo) {
        this.hotelInfo = hotelInfo;
    }

    public void setBuildingNumber(int buildingNumber) {
        this.buildingNumber = buildingNumber;
    }

    public void setFloorNumber(int floorNumber) {
        this.floorNumber = floorNumber;
    }
}
