package rayo.blekey.sdk.ble;

import rayo.blekey.sdk.bean.KeyInfoBean;
import rayo.blekey.sdk.bean.KeyReportInfoBean;
import rayo.blekey.sdk.bean.ResultBean;
import rayo.blekey.sdk.data.KeyEventInfo;

/**
 * 功能：SDK对外接口回调
 **/
public interface BleKeySdkCallback {
    /**
     * 初始化回调
     * @param bean response
     */
    void init(ResultBean bean);

    /**
     * 蓝牙连接回调
     * @param bean response
     */
    void connect(ResultBean bean);

    /**
     * 断开蓝牙回调
     * @param bean response
     */
    void disConnect(ResultBean bean);

    /**
     * reset回调
     * @param bean response
     */
    void resetKey( ResultBean bean);

    /**
     * 注册回调
     * @param bean response
     */
    void registerKey(ResultBean bean);

    /**
     * 系统初始化回调
     * @param bean response
     */
    void setRegisterKey(ResultBean bean);

    /**
     * 获取钥匙信息回调
     * @param bean response
     */
    void getKeyInfo(ResultBean<KeyInfoBean> bean);

    /**
     * 高级用户卡回调
     * @param bean response
     */
    void setAdvancedKey(ResultBean bean);

    /**
     * 辅助用户卡回调
     * @param bean response
     */
    void setAuxiliaryKey(ResultBean bean);

    /**
     * 用户卡回调
     * @param bean response
     */
    void setUserKey(ResultBean bean);

    /**
     * 黑名单卡回调
     * @param bean response
     */
    void setBlackListKey(ResultBean bean);

    /**
     * 审计卡回调
     * @param bean response
     */
    void setAuditKey(ResultBean bean);

    /**
     * 巡检卡回调
     * @param bean response
     */
    void setTraceKey(ResultBean bean);

    /**
     * 检验卡回调
     * @param bean response
     */
    void setVerifyKey(ResultBean bean);

    /**
     * 胁迫卡回调
     * @param bean response
     */
    void setEmergencyKey(ResultBean bean);

    /**
     * 限时卡回调
     * @param bean response
     */
    void setSettingKey(ResultBean bean);

    /**
     * 限电卡回调
     * @param bean response
     */
    void setElectricityKey(ResultBean bean);

    /**
     * 施工卡回调
     * @param bean response
     */
    void setConstructionKey(ResultBean bean);

    /**
     * 在线授权回调
     * @param bean response
     */
    void setOnlineOpen(ResultBean bean);

    /**
     * 清空回调
     * @param bean response
     */
    void cleanKeyEvent(ResultBean<KeyReportInfoBean> bean);

    /**
     * 读取锁内信息回调
     * @param bean response
     */
    void readKeyEvent(ResultBean<KeyEventInfo> bean);

    /**
     * 上报的数据
     * @param bean response
     */
    void onReport(ResultBean<KeyReportInfoBean> bean);

    /**
     * 获取rssi
     */
    void rssi(int rssi);
}
