/*
 * Maps the byte codes 0 to 3 to unset, card-only, lock-only and combined permission checks, and
 * back again. Lookups go through a map filled once all constants are constructed.
 */
package rayo.logicsdk.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 验证权限模式
 */
public enum VerifyPermissionModeEnum {
    UN_SET_ENUM(((byte) 0x00)),//未设置
    CARD_PERMISSION_ENUM(((byte) 0x01)),//卡权限认证
    LOCK_PERMISSION_ENUM(((byte) 0x02)),//锁权限认证
    BOTH_PERMISSION_ENUM(((byte) 0x03))//两个权限同时认证
    ;
    private byte nCode;

    VerifyPermissionModeEnum(byte code) {
        this.nCode = code;
    }

    @Override
    public String toString() {
        return String.valueOf(this.nCode);
    }

    private static final Map<Byte, VerifyPermissionModeEnum> map = new HashMap<>();

    static {
        for (VerifyPermissionModeEnum legEnum : VerifyPermissionModeEnum.values()) {
            map.put(legEnum.nCode, legEnum);
        }
    }

    public static VerifyPermissionModeEnum fromInt(int legValue) {
        // The cast drops the upper bits, so fromInt(0x103) returns BOTH_PERMISSION_ENUM and
        // fromInt(4) returns null.
        return map.get((byte) legValue);
    }

    public static VerifyPermissionModeEnum fromByte(byte legValue) {
        return map.get(legValue);
    }

    public int toInteger() {
        // Widens the stored byte to int, so BOTH_PERMISSION_ENUM gives 3.
        return Integer.valueOf(this.nCode);
    }

    public byte toByte() {
        return this.nCode;
    }
}
