/*
 * Checks a log's MD5 by recomputing it from logData and appPasswordId with BaseUtils.MD5 and
 * comparing the result to the supplied value.
 */
package com.jaldevel.codelibNew.crypto;

import com.jaldevel.codelibNew.bluetoothKeyUtils.BaseUtils;

import java.security.NoSuchAlgorithmException;

/**
 * MD5校验
 */
public class Md5Verifier {

    /**
     * 用logData和appPasswordId计算MD5，与参数logMd5进行对比
     * @param logData
     * @param logMd5
     * @param appPasswordId
     * @return 校验结果，计算MD5失败时返回false
     */
    public static boolean verify(String logData, String logMd5, String appPasswordId){
        String logMd52 = null;
        try {
            logMd52 = BaseUtils.MD5(logData, appPasswordId);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return false;
        }
        // The comparison is case-sensitive, and a null logMd5 throws NullPointerException because
        // it is the receiver.
        if (logMd5.equals(logMd52)){
            return true;
        }
        return false;
    }

}
