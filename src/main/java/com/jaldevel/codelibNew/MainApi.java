/*
 * Exposes lock operations as static methods, each forwarding its arguments to exactly one static
 * method on LockCommandFactory and returning that String unchanged. No state is kept, so the calls
 * are independent and can be made in any order. Several names come as overload pairs where the
 * shorter form passes null for a pwd or aesKey argument of the same builder. Non-Sdk and
 * Sdk-suffixed methods with matching names usually take the same arguments but reach different
 * builders. The notes at each method mark where arguments are reordered or dropped.
 */
package com.jaldevel.codelibNew;

public class MainApi {
    /**
     * Forwards all five arguments in the order received to buildRebindWithTypePacket, with
     * needForBindNewEkey passed through as an int.
     */
    public static String lockOperation(String keyFrom, String keyAccess, String ekey, String LockTimezo, int needForBindNewEkey) {
        String openLock = LockCommandFactory.buildRebindWithTypePacket(keyFrom, keyAccess, ekey, LockTimezo, needForBindNewEkey);
        return openLock;
    }

    /**
     * Takes no access key or time zone: only keyFrom and pwdInfo reach
     * LockCommandFactory.getLockType.
     */
    public static String getLockTypeFromSnInfo(String keyFrom, String pwdInfo) {
        String lockType = LockCommandFactory.getLockType(keyFrom, pwdInfo);
        return lockType;
    }

    /**
     * Short overload that calls buildQueryKeyPacket with null in the pwd slot, the same call the
     * four-argument form makes when given a null pwd.
     */
    public static String changeStateBeforUpgradeLock(String keyFrom, String keyAccess, String LockTimezo) {
        String lockState = LockCommandFactory.buildQueryKeyPacket(keyFrom, keyAccess, null, LockTimezo);
        return lockState;
    }

    /**
     * Puts pwd in the third slot of buildQueryKeyPacket, ahead of LockTimezo.
     */
    public static String changeStateBeforUpgradeLock(String keyFrom, String keyAccess, String pwd, String LockTimezo) {
        String lockState = LockCommandFactory.buildQueryKeyPacket(keyFrom, keyAccess, pwd, LockTimezo);
        return lockState;
    }

    /**
     * Has the same three-argument shape as several methods below, such as
     * getFingerPrintDistribution and registeFingerPrint, so only the chosen builder, here
     * buildReplyPacket, tells these calls apart.
     */
    public static String getLockConfigurationInfo(String keyFrom, String keyAccess, String LockTimezo) {
        String lockConFig = LockCommandFactory.buildReplyPacket(keyFrom, keyAccess, LockTimezo);
        return lockConFig;
    }

    /**
     * All eleven arguments reach buildLongTermPacket in the order received. logEndTime,
     * sensorValue and btPrate stay long, so nothing is narrowed here.
     */
    public static String configLock(String keyFrom, String keyAccess, String LockTimezo, String mcuVersion, int hasBattery, int haveLogHold, long logEndTime, int sensorState, long sensorValue, long btPrate, int unusedBeforeBind) {
        String configurationLock = LockCommandFactory.buildLongTermPacket(keyFrom, keyAccess, LockTimezo, mcuVersion, hasBattery, haveLogHold, logEndTime, sensorState, sensorValue, btPrate, unusedBeforeBind);
        return configurationLock;
    }

    /**
     * Passes no time zone, unlike most methods here: ekey and then pwd follow the two keys into
     * buildKeyUpdatePacket.
     */
    public static String initializeTheDevice(String keyFrom, String keyAccess, String ekey, String pwd) {
        String deviceLock = LockCommandFactory.buildKeyUpdatePacket(keyFrom, keyAccess, ekey, pwd);
        return deviceLock;
    }

    /**
     * Single-argument call in which samWaveChipId is the only input to buildRawPacket.
     */
    public static String getLockBoxRecords(String samWaveChipId) {
        String Box = LockCommandFactory.buildRawPacket(samWaveChipId);
        return Box;
    }

    /**
     * Takes neither keyFrom nor keyAccess: keyRlim and adminPwd go to buildLockCommandPacket.
     * createDayKey is the variant that also passes a long cM.
     */
    public static String createTempKey(String keyRlim, String adminPwd) {
        String Key = LockCommandFactory.buildLockCommandPacket(keyRlim, adminPwd);
        return Key;
    }

    /**
     * Shares buildSecretKeyPacket with the three-argument deleteLockRecords further down, which
     * passes null where this one passes pwd.
     */
    public static String deleteLockRecords(String keyFrom, String keyAccess, String pwd, String LockTimezo) {
        String deleteLockRecords = LockCommandFactory.buildSecretKeyPacket(keyFrom, keyAccess, pwd, LockTimezo);
        return deleteLockRecords;
    }

    /**
     * Six-argument call to buildDualKeyPacket. keyboardDeviceConnectLock takes the same six
     * parameters in the same order but calls buildDualSyncPacket.
     */
    public static String fingerPrintDeviceConnectLock(String keyFrom, String keyAccess, String mpwd, String LockTimezo, String pwdInfo, String ltime) {
        String connectLock = LockCommandFactory.buildDualKeyPacket(keyFrom, keyAccess, mpwd, LockTimezo, pwdInfo, ltime);
        return connectLock;
    }

    /**
     * Uses buildQueryPacket, while fingerPrintDeviceDisconnectLockSdk passes identical arguments
     * to buildInfoPacket.
     */
    public static String fingerPrintDeviceDisconnectLock(String keyFrom, String keyAccess, String LockTimezo) {
        String dDisconnectLock = LockCommandFactory.buildQueryPacket(keyFrom, keyAccess, LockTimezo);
        return dDisconnectLock;
    }

    /**
     * Uses buildHeartbeatPacket, while getFingerPrintDistributionSdk passes identical arguments to
     * buildNotifyPacket.
     */
    public static String getFingerPrintDistribution(String keyFrom, String keyAccess, String LockTimezo) {
        String fingerPrintDistribution = LockCommandFactory.buildHeartbeatPacket(keyFrom, keyAccess, LockTimezo);
        return fingerPrintDistribution;
    }

    /**
     * Uses buildSyncPacket, while registeFingerPrintSdk passes identical arguments to
     * buildAckPacket.
     */
    public static String registeFingerPrint(String keyFrom, String keyAccess, String LockTimezo) {
        String registeFingerPrint = LockCommandFactory.buildSyncPacket(keyFrom, keyAccess, LockTimezo);
        return registeFingerPrint;
    }

    /**
     * Forwards all eight arguments unchanged to buildScheduledPasscodePacket, with cycleValueHh
     * and cycleValueEh kept as long. addpasswordSdk has the same shape but calls
     * buildTimedLimitPacket.
     */
    public static String addpassword(String keyFrom, String keyAccess, String LockTimezo, int passwordType, String passwordInf, long cycleValueHh, long cycleValueEh, int passwordState) {
        String addPassword = LockCommandFactory.buildScheduledPasscodePacket(keyFrom, keyAccess, LockTimezo, passwordType, passwordInf, cycleValueHh, cycleValueEh, passwordState);
        return addPassword;
    }

    /**
     * Uses buildSecretLimitPacket, while deletepasswordSdk passes the same five arguments to
     * buildReplyLimitPacket.
     */
    public static String deletepassword(String keyFrom, String keyAccess, String LockTimezo, int passwordType, int passwordWahtToCg) {
        String deletePassword = LockCommandFactory.buildSecretLimitPacket(keyFrom, keyAccess, LockTimezo, passwordType, passwordWahtToCg);
        return deletePassword;
    }

    /**
     * Three-argument form that gives buildReplyKeyPacket null as pwd. The four-argument overload
     * further down fills that slot.
     */
    public static String getLockRecords(String keyFrom, String keyAccess, String LockTimezo) {
        String getLockRecords = LockCommandFactory.buildReplyKeyPacket(keyFrom, keyAccess, null, LockTimezo);
        return getLockRecords;
    }

    /**
     * Passes seven arguments to buildTimeWindowPacket in the order received. numberRecords and Re
     * are adjacent ints, so swapping them at a call site still compiles.
     */
    public static String getLockRecordsNew(String keyFrom, String keyAccess, String LockTimezo, int type, int numberRecords, int Re, String LDeviceNumber) {
        String getLockRecordsNew = LockCommandFactory.buildTimeWindowPacket(keyFrom, keyAccess, LockTimezo, type, numberRecords, Re, LDeviceNumber);
        return getLockRecordsNew;
    }

    /**
     * Here cM is a String, unlike createDayKey where it is a long. It goes with passwordState to
     * buildKeyUpdateWithTypePacket.
     */
    public static String updateTongueTime(String keyFrom, String keyAccess, String LockTimezo, String cM, int passwordState) {
        String updateTongueTime = LockCommandFactory.buildKeyUpdateWithTypePacket(keyFrom, keyAccess, LockTimezo, cM, passwordState);
        return updateTongueTime;
    }


    /**
     * Uses buildSerialPacket, while resetPositionSdk passes the same three arguments to
     * buildBindPacket.
     */
    public static String resetPosition(String keyFrom, String keyAccess, String LockTimezo) {
        String cl = LockCommandFactory.buildSerialPacket(keyFrom, keyAccess, LockTimezo);
        return cl;
    }

    /**
     * Needs only keyFrom and pwdInfo, like getLockTypeFromSnInfo, but reads through
     * getLockSnFromReply instead of getLockType.
     */
    public static String getSnFromSnInfo(String keyFrom, String pwdInfo) {
        String getSnFromSnInfo = LockCommandFactory.getLockSnFromReply(keyFrom, pwdInfo);
        return getSnFromSnInfo;
    }


    /**
     * Overload of getLockRecords that passes pwd through to buildReplyKeyPacket rather than null.
     */
    public static String getLockRecords(String keyFrom, String keyAccess, String pwd, String LockTimezo) {
        String getLockRecords = LockCommandFactory.buildReplyKeyPacket(keyFrom, keyAccess, pwd, LockTimezo);
        return getLockRecords;
    }

    /**
     * Same parameter list as fingerPrintDeviceConnectLock, but built by buildDualSyncPacket.
     */
    public static String keyboardDeviceConnectLock(String keyFrom, String keyAccess, String mpwd, String LockTimezo, String pwdInfo, String ltime) {
        String keyboardDeviceConnectLock = LockCommandFactory.buildDualSyncPacket(keyFrom, keyAccess, mpwd, LockTimezo, pwdInfo, ltime);
        return keyboardDeviceConnectLock;
    }

    /**
     * Uses buildLockCommandV2Packet, while getLockPwdModelSdk passes the same arguments to
     * buildSecretPacket.
     */
    public static String getLockPwdModel(String keyFrom, String keyAccess, String LockTimezo) {
        String model = LockCommandFactory.buildLockCommandV2Packet(keyFrom, keyAccess, LockTimezo);
        return model;
    }

    /**
     * Passes index first, ahead of keyFrom, to buildTempPacket. Every other argument keeps its
     * order.
     */
    public static String lockOperation_wifi(int index, String keyFrom, String keyAccess, String LockTimezo, int passwordWahtToCg) {
        String operationWifi = LockCommandFactory.buildTempPacket(index, keyFrom, keyAccess, LockTimezo, passwordWahtToCg);
        return operationWifi;

    }

    /**
     * Forwards to buildKeyStatePacket with numberRecordsNew following passwordWahtToCg.
     */
    public static String updateLockRecordsNumberNew(String keyFrom, String keyAccess, String LockTimezo, int passwordWahtToCg, int numberRecordsNew) {
        String updateLockRecordsNumberNew = LockCommandFactory.buildKeyStatePacket(keyFrom, keyAccess, LockTimezo, passwordWahtToCg, numberRecordsNew);
        return updateLockRecordsNumberNew;
    }

    /**
     * Uses buildLimitPacket, while deleteFingerPrintSdk passes the same five arguments to
     * buildPermissionPacket.
     */
    public static String deleteFingerPrint(String keyFrom, String keyAccess, String LockTimezo, int passwordWahtToCg, int what) {
        String deleteFingerPrint = LockCommandFactory.buildLimitPacket(keyFrom, keyAccess, LockTimezo, passwordWahtToCg, what);
        return deleteFingerPrint;
    }

    /**
     * Passes six arguments to buildPasscodeConfigPacket, with LDeviceNumber as the trailing
     * String, matching its place in getLockRecordsNew.
     */
    public static String updateLockRecordsNumber(String keyFrom, String keyAccess, String LockTimezo, int passwordWahtToCg, int numberRecords, String LDeviceNumber) {
        String updateLockRecordsNumber = LockCommandFactory.buildPasscodeConfigPacket(keyFrom, keyAccess, LockTimezo, passwordWahtToCg, numberRecords, LDeviceNumber);
        return updateLockRecordsNumber;
    }

    /**
     * Places the long cM between keyRlim and adminPwd for buildTimedPasscode.
     */
    public static String createDayKey(String keyRlim, long cM, String adminPwd) {
        String Key = LockCommandFactory.buildTimedPasscode(keyRlim, cM, adminPwd);
        return Key;
    }

    /**
     * Takes no keyAccess: passwordWahtToCg sits second, followed by pwd and LockTimezo, for
     * buildMainKeyPacket.
     */
    public static String upgrade(String keyFrom, int passwordWahtToCg, String pwd, String LockTimezo) {
        String upgrade = LockCommandFactory.buildMainKeyPacket(keyFrom, passwordWahtToCg, pwd, LockTimezo);
        return upgrade;
    }

    /**
     * Three-argument overload that sends null as pwd to buildMainKeyPacket.
     */
    public static String upgrade(String keyFrom, int passwordWahtToCg, String LockTimezo) {
        String upgrade = LockCommandFactory.buildMainKeyPacket(keyFrom, passwordWahtToCg, null, LockTimezo);
        return upgrade;
    }

    /**
     * Passes pwd in the fourth slot of buildDeviceConfigPacket. The overload below sends null
     * there instead.
     */
    public static String lockOperationSdk(String keyFrom, String keyAccess, int passwordWahtToCg, String pwd, String LockTimezo) {
        String Lock = LockCommandFactory.buildDeviceConfigPacket(keyFrom, keyAccess, passwordWahtToCg, pwd, LockTimezo);
        return Lock;
    }

    public static String lockOperationSdk(String keyFrom, String keyAccess, int passwordWahtToCg, String LockTimezo) {
        String Lock = LockCommandFactory.buildDeviceConfigPacket(keyFrom, keyAccess, passwordWahtToCg, null, LockTimezo);
        return Lock;
    }

    /**
     * Calls buildStatusKeyPacket with pwd placed ahead of LockTimezo.
     */
    public static String getLockTime(String keyFrom, String keyAccess, String pwd, String LockTimezo) {
        String cl = LockCommandFactory.buildStatusKeyPacket(keyFrom, keyAccess, pwd, LockTimezo);
        return cl;
    }

    /**
     * Passes five arguments to buildTwoKeyPacket and, unlike the six-argument connect calls, takes
     * no ltime.
     */
    public static String resetkeySdk(String keyFrom, String keyAccess, String mpwd, String LockTimezo, String pwdInfo) {
        String connectLock = LockCommandFactory.buildTwoKeyPacket(keyFrom, keyAccess, mpwd, LockTimezo, pwdInfo);
        return connectLock;
    }

    /**
     * Calls buildFullConfigPacket with null inserted as aesKey just before lockTime. The overload
     * below is the one that supplies a key.
     */
    public static String configLockSdk(String keyFrom, String keyAccess, int is100ma, int hasLogHold, long mcuVersion, int hasBattery, long doorOpenTime, int isSupportEkey, long sensorState, String lockTime) {
        String cfg = LockCommandFactory.buildFullConfigPacket(keyFrom, keyAccess, is100ma, hasLogHold, mcuVersion, hasBattery, doorOpenTime, isSupportEkey, sensorState, null, lockTime);
        return cfg;
    }

    /**
     * Passes aesKey through and is otherwise identical to the overload above.
     */
    public static String configLockSdk(String keyFrom, String keyAccess, int is100ma, int hasLogHold, long mcuVersion, int hasBattery, long doorOpenTime, int isSupportEkey, long sensorState, String aesKey, String lockTime) {
        String cfg = LockCommandFactory.buildFullConfigPacket(keyFrom, keyAccess, is100ma, hasLogHold, mcuVersion, hasBattery, doorOpenTime, isSupportEkey, sensorState, aesKey, lockTime);
        return cfg;
    }

    public static String deletepasswordSdk(String keyFrom, String keyAccess, String LockTimezo, int passwordType, int passwordWahtToCg) {
        String deletePassword = LockCommandFactory.buildReplyLimitPacket(keyFrom, keyAccess, LockTimezo, passwordType, passwordWahtToCg);
        return deletePassword;
    }

    /**
     * Places the long values timedStartTime and timedEndTime where addpassword puts its cycle
     * values.
     */
    public static String addpasswordSdk(String keyFrom, String keyAccess, String LockTimezo, int passwordType, String passwordInf, long timedStartTime, long timedEndTime, int passwordState) {
        String addPassword = LockCommandFactory.buildTimedLimitPacket(keyFrom, keyAccess, LockTimezo, passwordType, passwordInf, timedStartTime, timedEndTime, passwordState);
        return addPassword;
    }

    /**
     * Uses buildRebindPacket, while deleteBindkeySdk passes the same four arguments to
     * buildAuthPacket.
     */
    public static String setBindkeySdk(String keyFrom, String keyAccess, String mpwd, String LockTimezo) {
        String connectLock = LockCommandFactory.buildRebindPacket(keyFrom, keyAccess, mpwd, LockTimezo);
        return connectLock;
    }

    public static String deleteBindkeySdk(String keyFrom, String keyAccess, String mpwd, String LockTimezo) {
        String connectLock = LockCommandFactory.buildAuthPacket(keyFrom, keyAccess, mpwd, LockTimezo);
        return connectLock;
    }

    public static String getLockPwdModelSdk(String keyFrom, String keyAccess, String LockTimezo) {
        String model = LockCommandFactory.buildSecretPacket(keyFrom, keyAccess, LockTimezo);
        return model;
    }

    /**
     * Three-argument form that sends null as pwd to buildSecretKeyPacket.
     */
    public static String deleteLockRecords(String keyFrom, String keyAccess, String LockTimezo) {
        String deleteLockRecords = LockCommandFactory.buildSecretKeyPacket(keyFrom, keyAccess, null, LockTimezo);
        return deleteLockRecords;
    }

    public static String resetPositionSdk(String keyFrom, String keyAccess, String LockTimezo) {
        String cl = LockCommandFactory.buildBindPacket(keyFrom, keyAccess, LockTimezo);
        return cl;
    }

    /**
     * Uses buildSyncKeyPacket, while syncPwdTime passes identical arguments to buildInfoKeyPacket.
     */
    public static String syncPwdTimeSdk(String keyFrom, String keyAccess, String pwd, String LockTimezo) {
        String setLockTime = LockCommandFactory.buildSyncKeyPacket(keyFrom, keyAccess, pwd, LockTimezo);
        return setLockTime;
    }

    public static String syncPwdTime(String keyFrom, String keyAccess, String pwd, String LockTimezo) {
        String setLockTime = LockCommandFactory.buildInfoKeyPacket(keyFrom, keyAccess, pwd, LockTimezo);
        return setLockTime;
    }

    public static String fingerPrintDeviceDisconnectLockSdk(String keyFrom, String keyAccess, String LockTimezo) {
        String cl = LockCommandFactory.buildInfoPacket(keyFrom, keyAccess, LockTimezo);
        return cl;
    }

    /**
     * Uses buildStatusPacket, while getLockConfigurationInfo passes the same arguments to
     * buildReplyPacket.
     */
    public static String getLockConfigurationInfoSdk(String keyFrom, String keyAccess, String LockTimezo) {
        String cl = LockCommandFactory.buildStatusPacket(keyFrom, keyAccess, LockTimezo);
        return cl;
    }

    /**
     * Four-argument overload that sends null as the fourth argument and this method's pwd as the
     * fifth, which is the slot the five-argument overload fills with LockTimezo.
     * passwordStateString is a long.
     */
    public static String setLocalTime(String keyFrom, String keyAccess, long passwordStateString, String pwd) {
        String setLocalTime = LockCommandFactory.buildTimeOffsetPacket(keyFrom, keyAccess, passwordStateString, null, pwd);
        return setLocalTime;
    }

    /**
     * Passes pwd fourth and LockTimezo fifth to buildTimeOffsetPacket.
     */
    public static String setLocalTime(String keyFrom, String keyAccess, long passwordStateString, String pwd, String LockTimezo) {
        String setLocalTime = LockCommandFactory.buildTimeOffsetPacket(keyFrom, keyAccess, passwordStateString, pwd, LockTimezo);
        return setLocalTime;
    }

    /**
     * Five-argument variant without ltime, built by buildClockSyncPacket.
     */
    public static String fingerPrintDeviceConnectLockSdk(String keyFrom, String keyAccess, String mpwd, String LockTimezo, String pwdInfo) {
        String connectLock = LockCommandFactory.buildClockSyncPacket(keyFrom, keyAccess, mpwd, LockTimezo, pwdInfo);
        return connectLock;
    }

    /**
     * Takes no cM or passwordState, unlike updateTongueTime. passwordWahtToCg is the only extra
     * argument passed to buildLandlordPacket.
     */
    public static String updateTongueTimeSdk(String keyFrom, String keyAccess, String LockTimezo, int passwordWahtToCg) {
        String updateTongueTime = LockCommandFactory.buildLandlordPacket(keyFrom, keyAccess, LockTimezo, passwordWahtToCg);
        return updateTongueTime;
    }

    public static String getFingerPrintDistributionSdk(String keyFrom, String keyAccess, String LockTimezo) {
        String fingerPrintDistribution = LockCommandFactory.buildNotifyPacket(keyFrom, keyAccess, LockTimezo);
        return fingerPrintDistribution;
    }

    public static String deleteFingerPrintSdk(String keyFrom, String keyAccess, String LockTimezo, int passwordWahtToCg, int what) {
        String deleteFingerPrint = LockCommandFactory.buildPermissionPacket(keyFrom, keyAccess, LockTimezo, passwordWahtToCg, what);
        return deleteFingerPrint;
    }

    public static String registeFingerPrintSdk(String keyFrom, String keyAccess, String LockTimezo) {
        String registeFingerPrint = LockCommandFactory.buildAckPacket(keyFrom, keyAccess, LockTimezo);
        return registeFingerPrint;
    }
}
