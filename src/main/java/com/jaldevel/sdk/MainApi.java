/*
 * Public entry point that owns one LockController, built from the context, app id and app key.
 * Every call is forwarded to that controller with the same arguments in the same order, sometimes
 * under a different method name. No other state is held and no checks are added, so null or
 * out-of-range values reach the controller unchanged. Only getLockTypeFromSnInfo, getSnFromSnInfo
 * and MD5 return a value directly. The other void operations can report back only through the
 * callback they are given.
 */
package com.jaldevel.sdk;

import android.content.Context;

import com.jaldevel.sdk.callback.IAddfingerprintCallback;
import com.jaldevel.sdk.callback.IAddpwdCallback;
import com.jaldevel.sdk.callback.IAssociateDeviceCallback;
import com.jaldevel.sdk.callback.IConfigCallback;
import com.jaldevel.sdk.callback.IConfigLatchTimeCallback;
import com.jaldevel.sdk.callback.IConnectDeviceCallback;
import com.jaldevel.sdk.callback.IDeletefingerprintCallback;
import com.jaldevel.sdk.callback.IDeletepwdCallback;
import com.jaldevel.sdk.callback.IDeleterecordsCallback;
import com.jaldevel.sdk.callback.IDeviceStatusCallback;
import com.jaldevel.sdk.callback.IGetDeviceStatusCallback;
import com.jaldevel.sdk.callback.IGetDeviceVoltageCallback;
import com.jaldevel.sdk.callback.IGetDynamicPasswordCallback;
import com.jaldevel.sdk.callback.IGetOtptimeCallback;
import com.jaldevel.sdk.callback.IGetRecordCallback;
import com.jaldevel.sdk.callback.IGetfingerprintDistributionCallback;
import com.jaldevel.sdk.callback.IGettimeCallback;
import com.jaldevel.sdk.callback.ILockCallback;
import com.jaldevel.sdk.callback.IResetKeyCallback;
import com.jaldevel.sdk.callback.ISyncpwdtimeCallback;
import com.jaldevel.sdk.callback.ISynctimeCallback;
import com.jaldevel.sdk.callback.IUnassociateDeviceCallback;
import com.jaldevel.sdk.callback.IUnlockCallback;

import java.security.NoSuchAlgorithmException;

public class MainApi {

    /**
     * Assigned once in the constructor and never replaced, so all calls on one MainApi share one
     * controller.
     */
    private LockController lockController;


    public MainApi(Context context, String appId, String appKey) {
        lockController = new LockController(context, appId, appKey);
    }


    /**
     * Both callbacks are handed over together in this one call; no other method here registers a
     * device-status callback.
     */
    public void connect(IConnectDeviceCallback connectCallback, IDeviceStatusCallback deviceStatusCallback) {
        lockController.connect(connectCallback, deviceStatusCallback);
    }

    /**
     * No serial and no callback are passed, so nothing reports completion through this API.
     */
    public void disconnect(){
        lockController.disconnect();
    }

    public void getDynamicPassword(String lockSn, IGetDynamicPasswordCallback iGetDynamicPasswordCallback){
        lockController.getDynamicPassword(lockSn, iGetDynamicPasswordCallback);
    }


    /**
     * currentTime is a String here, unlike syncTime, which takes a long; it is forwarded to
     * syncPwdTime as given.
     */
    public void syncPwdtime(String lockSn, String currentTime, ISyncpwdtimeCallback iSyncpwdtimeCallback){
        lockController.syncPwdTime(lockSn, currentTime, iSyncpwdtimeCallback);
    }


    /**
     * Synchronous, unlike most methods here: the controller parses sninfo with key and the lock
     * type comes straight back.
     */
    public String getLockTypeFromSnInfo(String sninfo, String key) {
        return lockController.parseLockType(sninfo, key);
    }

    /**
     * Takes the same sninfo and key as getLockTypeFromSnInfo but returns the serial through
     * parseLockSn.
     */
    public String getSnFromSnInfo(String sninfo, String key) {
        return lockController.parseLockSn(sninfo, key);
    }

    public void getOtptime(String lockSn, IGetOtptimeCallback iGetOtptimeCallback){
        lockController.getOtpTime(lockSn, iGetOtptimeCallback);
    }




    /**
     * Forwards to getRecords; pageSize gets no range check here, so zero or negative values reach
     * the controller.
     */
    public void getRrecord(String lockSn, int pageSize, IGetRecordCallback iGetRecordCallback){
        lockController.getRecords(lockSn, pageSize, iGetRecordCallback);
    }
    /**
     * Delete all records
     */

    public void deleteRecords(String lockSn, IDeleterecordsCallback iDeleterecordsCallback){
        lockController.deleteRecords(lockSn, iDeleterecordsCallback);
    }

    /**
     * Get lock power
     */
    public void getDeviceVoltage(String lockSn, IGetDeviceVoltageCallback iGetDeviceVoltageCallback){
        lockController.getDeviceVoltage(lockSn, iGetDeviceVoltageCallback);
    }





    /**
     * The parameter order matches configLock exactly, with timeZone between the two open-to-close
     * times. Several neighbouring parameters share the types int and long, so a swapped argument
     * still compiles.
     */
    public void config(String lockSn, int direction, int autoClose, long timeOpenToClose1, 
    		int timeZone, long timeOpenToClose2, int upgradeState, 
    		IConfigCallback iConfigCallback) {
        lockController.configLock(lockSn, direction, autoClose, timeOpenToClose1, timeZone, timeOpenToClose2, upgradeState, iConfigCallback);
    }


    /**
     * latchTime goes to updateTongueTime unchanged; only the method name differs.
     */
    public void configLatchTime(String lockSn, long latchTime, IConfigLatchTimeCallback iConfigLatchTimeCallback) {
        lockController.updateTongueTime(lockSn, latchTime, iConfigLatchTimeCallback);
    }




    public void associateDevice(String lockSn, String userSn, String lockKey, IAssociateDeviceCallback iAssociateDeviceCallback) {
        lockController.associateDevice(lockSn, userSn, lockKey, iAssociateDeviceCallback);
    }


    /**
     * Needs only the lock serial, whereas associateDevice also takes userSn and lockKey.
     */
    public void unAssociateDevice(String lockSn, IUnassociateDeviceCallback iUnassociateDeviceCallback) {
        lockController.unassociateDevice(lockSn, iUnassociateDeviceCallback);
    }




    /**
     * Add a password
     */
    public void addPwd(String lockSn,int pwdType, String pwd, long startTime, long endTime, int keyType, IAddpwdCallback iAddpwdCallback) {
        // pwdType and keyType are raw ints with no enum here, and startTime and endTime are passed
        // untouched. The controller alone decides which values are valid.
        lockController.addPassword(lockSn, pwdType, pwd, startTime, endTime, keyType, iAddpwdCallback);
    }

    /**
     * Add fingerprint
     */
    public void addFingerprint(String lockSn, IAddfingerprintCallback iAddfingerprintCallback) {
        // Only the serial is given; the caller picks no number or position, unlike
        // deleteFingerprint.
        lockController.addFingerprint(lockSn, iAddfingerprintCallback);
    }

    /**
     * Delete a password
     */
    public void deletePwd(String lockSn, int pwdType, int pwdRank, IDeletepwdCallback iDeletepwdCallback) {
        lockController.deletePassword(lockSn, pwdType, pwdRank, iDeletepwdCallback);
    }

    /**
     * Delete fingerprint
     */
    public void deleteFingerprint(String lockSn, int fingerprintNumber, int fingerprintPositionCode, IDeletefingerprintCallback iDeletefingerprintCallback) {
        // A fingerprint is identified by both its number and a position code, and both are passed
        // through unchecked.
        lockController.deleteFingerprint(lockSn, fingerprintNumber, fingerprintPositionCode, iDeletefingerprintCallback);
    }


    /**
     * times is passed as given; no unit conversion happens here.
     */
    public void syncTime(String lockSn, long times, ISynctimeCallback iSynctimeCallback) {
        lockController.syncTime(lockSn, times, iSynctimeCallback);
    }

    public void getTime(String lockSn, IGettimeCallback iGettimeCallback) {
        lockController.getTime(lockSn, iGettimeCallback);
    }

    /**
     * Both keys are forwarded as given; nothing here checks that they differ or are non-empty.
     */
    public void resetKey(String lockSn, String oldKey, String newKey, IResetKeyCallback iResetKeyCallback) {
        lockController.resetKey(lockSn,oldKey,newKey, iResetKeyCallback);
    }

    /**
     * NoSuchAlgorithmException is not handled here and propagates from the controller to the
     * caller.
     */
    public String  MD5(String algorithmData,String md5Key) throws NoSuchAlgorithmException {
        return  lockController.computeMd5(algorithmData, md5Key);
    }

    /**
     * Get lock status
     */
    public void getDeviceStatus(String lockSn, IGetDeviceStatusCallback iGetDeviceStatusCallback) {
        lockController.getDeviceStatus(lockSn, iGetDeviceStatusCallback);
    }

    /**
     * Get lock list of fingerprints
     */
    public void getFingerprintDistribution(String lockSn, IGetfingerprintDistributionCallback iGetfingerprintDistributionCallback){
        lockController.getFingerprintDistribution(lockSn, iGetfingerprintDistributionCallback);
    }

    /**
     * Like lock, takes only the serial and a callback.
     */
    public void unlock(String lockSn,  IUnlockCallback iUnlockCallback) {
        lockController.unlock(lockSn, iUnlockCallback);
    }

    public void lock(String lockSn, ILockCallback iLockCallback){
        lockController.lock(lockSn, iLockCallback);
    }



}
