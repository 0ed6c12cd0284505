/*
 * Translates lock event codes between one byte and constants through a map filled once when the
 * enum loads. Unlike the similar enums in this package, any code without a constant comes back as
 * UN_KNOW_ENUM instead of null.
 */
package rayo.logicsdk.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 蓝牙锁的开锁事件枚举
 */
public enum LockEventEnum {
    UN_KNOW_ENUM(((byte) 0x00)),//未知
    PERMISSION_OPEN_ENUM(((byte) 0x02)),//权限开锁
    NO_PERMISSION_OPEN_ENUM(((byte) 0x03)),//非权限开锁
    FORBID_ENUM(((byte) 0x04)),//禁用设备
    BLACK_LIST_ENUM(((byte) 0x05)),//非法卡黑名单
    SYSTEM_CODE_ERROR_ENUM(((byte) 0x06)),//系统码错误
    UN_REGISTER_ENUM(((byte) 0x07)),//未注册
    CARD_DATA_ERROR_ENUM(((byte) 0x08)),//卡数据无效
    SETTING_SUCCESSFULLY_ENUM(((byte) 0x09)),//设置成功
    SETTING_FAILED_ENUM(((byte) 0x0a)),//设置失败
    CONSTRUCTION_CARD_OPEN_ENUM(((byte) 0x0b)),//施工卡开锁
    BLE_OPEN_ENUM(((byte) 0x0d)),//蓝牙开锁
    ;
    private byte nCode;

    LockEventEnum(byte code) {
        this.nCode = code;
    }

    @Override
    public String toString() {
        // Returns the numeric code in decimal, for example "13" for BLE_OPEN_ENUM, not the
        // constant name, so valueOf cannot parse the result back.
        return String.valueOf(this.nCode);
    }

    private static final Map<Byte, LockEventEnum> map = new HashMap<>();

    static {
        for (LockEventEnum legEnum : LockEventEnum.values()) {
            map.put(legEnum.nCode, legEnum);
        }
    }


    public static LockEventEnum fromInt(int legValue) {
        // The mask keeps the low byte. The missing codes 0x01 and 0x0c, like any other unlisted
        // value, fall back to UN_KNOW_ENUM. Code 0 also maps to UN_KNOW_ENUM, so the two cases
        // cannot be told apart.
        LockEventEnum value = map.get((byte) (legValue & 0xFF));
        if (value == null) {
            value = LockEventEnum.UN_KNOW_ENUM;
        }
        return value;
    }

    public static LockEventEnum fromByte(byte legValue) {
        LockEventEnum value = map.get(legValue);
        if (value == null) {
            value = LockEventEnum.UN_KNOW_ENUM;
        }
        return value;
    }

    public int toInteger() {
        return Integer.valueOf(this.nCode);
    }

    public byte toByte() {
        return this.nCode;
    }
}
