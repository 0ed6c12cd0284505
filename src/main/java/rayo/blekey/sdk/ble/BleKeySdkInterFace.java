package rayo.blekey.sdk.ble;

import android.content.Context;

import java.util.Date;

import rayo.blekey.sdk.data.AuxiliaryKeyInfo;
import rayo.blekey.sdk.data.BlackListKeyInfo;
import rayo.blekey.sdk.data.SettingKeyInfo;
import rayo.blekey.sdk.data.SystemCodeKeyInfo;
import rayo.blekey.sdk.data.UserKeyInfo;

/**
 * 功能：SDK对外接口
 **/
public interface BleKeySdkInterFace {

    /**
     * 初始化
     *
     * @param mContext 上下文
     * @param mac mac地址
     * @param aesKey 锁密钥（/16个字十六进制/）
     * @param callback 回调
     */
    void init(Context mContext,String mac,String aesKey, BleKeySdkCallback callback);


    /**
     * 连接蓝牙
     *
     * @param mac mac地址 6个字节
     * @param phoneId 手机码 50字节
     */
    void connect(byte[] mac, byte[] phoneId,byte[] aesKey,boolean rssiFilter, int rssi, boolean isPairing);

    /**
     * Result is delivered through BleKeySdkCallback.disConnect.
     */
    void disconnect();
    /**
     * 初始化锁
     *
     * @param RegisterCardKeyID 注册卡 6个字节
     * @param systemCode 系统码 32/字节/
     * @param systemId 系统ID
     */
    void registerKey(byte[] RegisterCardKeyID, byte[] systemCode, byte[] systemId);

    /**
     * 系统初始化
     *
     * @param keyID 用户ID
     * @param info 系统码信息
     * @param startTime 生效时间
     * @param endTime 过期时间
     */
    void setRegisterKey(int keyID, SystemCodeKeyInfo info, Date startTime, Date endTime);

    /**
     * 获取钥匙信息
     *
     */
    void getKeyInfo();

    /**
     * 高级用户卡
     *
     * @param keyID 用户ID
     * @param startTime 生效时间
     * @param endTime 过期时间
     */
    void setAdvancedKey(int keyID, Date startTime, Date endTime);

    /**
     * 辅助用户卡
     *
     * @param keyID 用户ID
     * @param startTime 生效时间
     * @param endTime 过期时间
     * @param info 辅助用户卡信息
     */
    void setAuxiliaryKey(int keyID, Date startTime, Date endTime, AuxiliaryKeyInfo info);

    /**
     * 用户卡
     *
     * @param keyID 用户ID
     * @param startTime 生效时间
     * @param endTime 过期时间
     * @param customerKeyID 客户卡ID
     * @param state 是否生效
     * @param userKeyInfo 用户卡信息
     * @param password 开锁密码
     */
    void setUserKey(int keyID, Date startTime, Date endTime, int customerKeyID, boolean state, UserKeyInfo userKeyInfo, String password);

    /**
     * 黑名单卡
     *
     * @param keyID 用户ID
     * @param info 黑名单卡信息
     */
    void setBlackListKey(int keyID, BlackListKeyInfo info, Date startTime, Date endTime);

    /**
     * 审计卡
     * 巡检卡
     * 检验卡
     * 胁迫卡
     * 生效日期
     * 过期日期
     */
    void setAuditKey(int keyID, Date startTime, Date endTime);

    /**
     * Takes the same arguments as setAuditKey: a key ID and its validity window.
     */
    void setTraceKey(int keyID, Date startTime, Date endTime);

    void setVerifyKey(int keyID, Date startTime, Date endTime);

    void setEmergencyKey(int keyID, Date startTime, Date endTime);

    /**
     * 限时卡
     *
     * @param keyID 用户ID
     * @param info 限时卡信息
     */
    void setSettingKey(int keyID, SettingKeyInfo info, Date startTime, Date endTime);

    void setElectricityKey(int keyID, Date startTime, Date endTime);

    void setConstructionKey(int keyID, Date startTime, Date endTime);

    /**
     * The start and end dates bound the validity window, as in the other key setters.
     */
    void setOnlineOpen(int keyID, Date startTime, Date endTime, int KeyNum, int DoorNum, String password);

    /**
     * 清空
     */
    void cleanKeyEvent();

    /**
     * 读取锁内信息
     */
    void readKeyEvent(int index);


    /**
     * 释放操作
     */
    void destroy();

    /**
     * Result is delivered through BleKeySdkCallback.resetKey.
     */
    void resetKey();
}
