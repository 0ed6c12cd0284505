/*
 * Turns a server reply, a lock's advertisement hex and caller-supplied keys into lock command
 * packets returned as hex strings. Most builders follow one path: they split the reply into a body
 * and its last 32 characters, check both with a key through Md5Verifier.verify, and decode the
 * body with BaseUtils.dispose. They then require returnCode to equal ResultCode.OK's code, fill a
 * KeyRequest from the decoded map and pack it with PackMaker. The remaining builders skip the
 * reply and combine caller keys with values read from a LockInfo built from the advertisement
 * bytes. Every method is static and no fields exist, so calls can come in any order. Failure comes
 * back as null or as the string "500".
 */
package com.jaldevel.codelibNew;

import com.jaldevel.codelibNew.crypto.Md5Verifier;
import com.jaldevel.codelibNew.bluetoothKeyUtils.BaseUtils;
import com.jaldevel.codelibNew.bluetoothKeyUtils.OTAFactory;
import com.jaldevel.codelibNew.bluetoothKeyUtils.PackMaker;
import com.jaldevel.codelibNew.lockdata.KeyRequest;
import com.jaldevel.codelibNew.lockdata.LockInfo;
import com.jaldevel.codelibNew.otp.OtpGenerator;

import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Holds only static builders and no fields, so each call builds its KeyRequest from scratch and no
 * call affects another.
 */
public class LockCommandFactory {

    /**
     * 生成临时锁包
     * @param keyVersion 版本号
     * @param updateMainKey mainkey
     * @param setPincode 锁Sn
     * @param secretKey 中心密钥
     * @param landlordSerial 只接受 1 或 2，否则返回 null
     */
    public static String buildTempPacket(int keyVersion, String updateMainKey, String setPincode, String secretKey,int landlordSerial)
    {

        // Only serials 1 and 2 produce a packet. The serial is added to 16 to form the command
        // selector, so 1 gives 17 and 2 gives 18. Any other value returns null before a KeyRequest
        // is created.
        if(landlordSerial==1||landlordSerial==2) {
            KeyRequest keyRequest = new KeyRequest();
            keyRequest.setKeyVersion(keyVersion);
            keyRequest.setPinCode(setPincode);
            // updateMainKey goes into the secret-key slot and secretKey fills both auth slots A
            // and B, so callers must keep this argument order.
            keyRequest.setSecretKey(updateMainKey);
            keyRequest.setAuthKeyB(secretKey);
            keyRequest.setAuthKeyA(secretKey);
            // The time offset is fixed at zero here, while buildRebindWithTypePacket puts the
            // current epoch seconds into the same 16-plus command.
            keyRequest.setTimeOffset(0L);
            // Packed by the V3 packer with selectors (3, 3, 16 + serial), and the hex text of the
            // resulting bytes is returned.
            byte[] temppacket = PackMaker.makePackageV3(keyRequest, 3, 3, 16 + landlordSerial);
            String cmdtemppacket = OTAFactory.Bytes2HexString(temppacket);
            return cmdtemppacket;
        }
        return null;
    }


    /**
     * 直接打包给定数据
     * @param  detailInfo 要写入的数据
     */
    public static String buildRawPacket(String detailInfo)
    {
        // Uses the V3 overload that takes the payload string directly, with selectors 0, 2 and 3.
        // No KeyRequest, lock Sn or key is involved, and detailInfo is packed exactly as given.
        byte[] write_op_paremeter =  PackMaker.makePackageV3(0, 2, 3, detailInfo);
        return OTAFactory.Bytes2HexString(write_op_paremeter);
    }

    /**
     * 生成要写入锁的mainkey和secretkey
     * @param  WebReturnString 服务器返回数据（末尾32位为MD5）
     * @param  initkeyversion mainkey版本号
     * @param powerObtainMuKey 要更新的mainkey，为空时使用服务器返回的mainKey
     * @param  bleHttpApiHost 校验用的key
     */
    public static String buildMainKeyPacket(String WebReturnString, int initkeyversion, String powerObtainMuKey, String bleHttpApiHost)
    {
        // The last 32 characters are the check value and everything before them is the body. For a
        // 40-character reply, the body is indexes 0 to 7 and the check value is indexes 8 to 39. A
        // reply shorter than 32 characters makes substring throw StringIndexOutOfBoundsException,
        // and a null reply throws NullPointerException.
        String reponse = WebReturnString.substring(WebReturnString.length() - 32);
        String detailInfo = WebReturnString.substring(0, WebReturnString.length() - 32);
        // Body and check value are tested with the same key that is later passed to
        // BaseUtils.dispose. A failed check returns null before anything is decoded.
        boolean isResponse= Md5Verifier.verify(detailInfo, reponse, bleHttpApiHost);
        if(!isResponse) {
            return null;
        }
        // The decoded map is used without a returnCode test, so lockSn, mainKey and secretKey must
        // all be present. If one is missing, get returns null and the toString call throws
        // NullPointerException.
        Map<String, Object> detailmap = BaseUtils.dispose(detailInfo, bleHttpApiHost);
        KeyRequest keyRequest = new KeyRequest();
        // The key version comes from the caller because this builder takes no advertisement to
        // read a timestamp from.
        keyRequest.setKeyVersion(initkeyversion);
        keyRequest.setPinCode(detailmap.get("lockSn").toString());
        // A non-empty override replaces the reply's mainKey as the secret key. Null or empty falls
        // through to the map value below.
        if(null!=powerObtainMuKey&&!"".equals(powerObtainMuKey)){
            // 十六进制key + 32位MD5校验
            String secreKey=powerObtainMuKey;
            // The override needs at least one character before its 32-character check suffix.
            // Anything 32 characters or shorter returns "500" rather than null, so callers can
            // tell a rejected override from a rejected reply.
            if(secreKey.length()>32){
                try {

                    // Splits the override into a hex key and a 32-character suffix, then compares
                    // the suffix with BaseUtils.MD5 of the hex part using String.equals, which is
                    // case-sensitive. For example, a 40-character override yields an 8-character
                    // hex key plus the suffix, and any mismatch returns "500".
                    String md5 = secreKey.substring(secreKey.length() - 32);
                    secreKey =secreKey.substring(0, (secreKey.length() - 32));
                    String md5ed = BaseUtils.MD5(secreKey,"");
                    if(!md5ed.equals(md5)){
                        return "500";
                    }
                    // The hex key is decoded to bytes, and new String turns those bytes into text
                    // with the platform default charset. An 8-hex-digit key therefore becomes 4
                    // bytes before conversion.
                    byte[] key = OTAFactory.hexStr2Byte(secreKey);

                    keyRequest.setSecretKey(new String(key));
                }catch (NoSuchAlgorithmException se){
                }

            }else{
                return "500";
            }

        }else{
            // Without an override, the reply's mainKey text is used as the secret key unchanged.
            keyRequest.setSecretKey(detailmap.get("mainKey").toString());
        }

        // Both auth slots receive the same reply secretKey, which is the pattern every
        // reply-driven builder in this class follows.
        keyRequest.setAuthKeyB(detailmap.get("secretKey").toString());
        keyRequest.setAuthKeyA(detailmap.get("secretKey").toString());
        // Selectors (4, 3, 4) are also used by buildQueryKeyPacket, which fills the same slots but
        // reads its key version from an advertisement.
        byte[] mainKeyPacket = PackMaker.makePackageV3(keyRequest, 4, 3, 4);
        String resultmainKeyPacket = OTAFactory.Bytes2HexString(mainKeyPacket);
        return resultmainKeyPacket;
    }

    /**
     * 生成临时密码（10分钟一个时间段）
     */
    public static String buildTimedPasscode(String webReturnString ,long timeLeft, String bleHttpApiHost){
        List<String> otpList=new Vector<>();
        // 分割字符串
        String reponse = webReturnString.substring(webReturnString.length() - 32);
        String detailInfo = webReturnString.substring(0, webReturnString.length() - 32);
        boolean isResponse= Md5Verifier.verify(detailInfo, reponse, bleHttpApiHost);
        if(!isResponse) {
            return null;
        }
        Map<String, Object> detailmap = BaseUtils.dispose(detailInfo, bleHttpApiHost);
        // The map must both contain returnCode and have it match ResultCode.OK's code; otherwise
        // the method returns null. The comparison is on text, so a numeric or string returnCode
        // matches as long as its toString equals the OK code in decimal.
        if (detailmap.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(detailmap.get("returnCode").toString())) {
            // timeZone must be whole hours written as integer text, or Integer.parseInt throws
            // NumberFormatException.
            int initTimezone = Integer.parseInt(detailmap.get("timeZone").toString());
            // The time index counts 10-minute slots: the time-zone hours are turned into
            // milliseconds, added to timeLeft, and the sum is divided by 600,000 with truncation.
            // Example: timeLeft 1,200,000 and timeZone 8 give 1,200,000 + 28,800,000 = 30,000,000,
            // which is slot 50. The code is built from the reply's mainKey and lockSn, the
            // literals 20 and 0, and the bytes of "00".
            String otp = OtpGenerator.generateTimeCode(detailmap.get("mainKey").toString(), 20, 0, detailmap.get("lockSn").toString(), "00".getBytes(), (timeLeft + initTimezone * 60 * 60 * 1000L) / (10 * 60 * 1000));
            return otp;

        }else{
            return null;
        }
    }


    /**
     * Verifies a reply and returns only its lockSn. It returns null when the check fails or
     * returnCode is not OK, and it builds no packet and needs no advertisement.
     */
    public static String getLockSnFromReply(String WebReturnString, String bleHttpApiHost){
        // 分割字符串
        String reponse = WebReturnString.substring(WebReturnString.length() - 32);
        String detailInfo = WebReturnString.substring(0, WebReturnString.length() - 32);
        boolean isResponse= Md5Verifier.verify(detailInfo, reponse, bleHttpApiHost);
        if(!isResponse) {
            return null;
        }
        Map<String, Object> detailmap = BaseUtils.dispose(detailInfo, bleHttpApiHost);
        if (detailmap.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(detailmap.get("returnCode").toString())) {
            return  detailmap.get("lockSn").toString() ;

        }else{
            return null;
        }
    }



    /**
     * Builds the full configuration packet from the verified reply, the advertisement's LockInfo
     * and many caller values. It picks one of three packers from the lock's V2 flag, protocol
     * type, firmware version and lock number, always with command selector 6.
     */
    public static String buildFullConfigPacket(String advHex, String WebReturnString, int initKeyVersion, int maxUser, long initpulsetime, int slotIndex, long initpackettime, int openCount, long timeOffset, String keyString, String bleHttpApiHost){
        // 分割字符串
        String reponse = WebReturnString.substring(WebReturnString.length() - 32);
        String detailInfo = WebReturnString.substring(0, WebReturnString.length() - 32);
        boolean isResponse= Md5Verifier.verify(detailInfo, reponse, bleHttpApiHost);
        if(!isResponse) {
            return null;
        }
        Map<String, Object> detailmap = BaseUtils.dispose(detailInfo, bleHttpApiHost);
        // 使用自定义工具类解析锁返回信息
        byte[] bytes = OTAFactory.hexStr2Byte(advHex);
        // The advertisement is parsed before returnCode is checked, and its fields are used both
        // for the key version and for the packer choice below.
        LockInfo lockInfo = new LockInfo(bytes);
        if (detailmap.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(detailmap.get("returnCode").toString())) {
            KeyRequest keyRequest = new KeyRequest();
            // The key version is LockInfo's timestamp turned into text and parsed back.
            // Integer.parseInt throws NumberFormatException if that value lies outside int range.
            keyRequest.setKeyVersion(Integer.parseInt(String.valueOf(lockInfo.getTimestamp())));
            keyRequest.setPinCode(detailmap.get("lockSn").toString());
            // Same override rule as buildMainKeyPacket. Null or empty uses the reply mainKey,
            // while a value of 32 characters or fewer, or one with a mismatched MD5 suffix,
            // returns "500".
            if(null!=keyString&&!"".equals(keyString)){
                String secreKey=keyString;
                if(secreKey.length()>32){
                    try {
                        String md5 = secreKey.substring(secreKey.length() - 32);
                        secreKey =secreKey.substring(0, (secreKey.length() - 32));
                        String md5ed = BaseUtils.MD5(secreKey,"");
                        if(!md5ed.equals(md5)){
                            return "500";
                        }
                        byte[] b = OTAFactory.hexStr2Byte(secreKey);

                        keyRequest.setSecretKey(new String(b));
                    }catch (NoSuchAlgorithmException se){

                    }

                }else{
                    return "500";
                }
            }else {
                keyRequest.setSecretKey(detailmap.get("mainKey").toString());
            }
            keyRequest.setAuthKeyB(detailmap.get("secretKey").toString());
            keyRequest.setAuthKeyA(detailmap.get("secretKey").toString());
            // The reply must carry timeZone and landlordSerial as integer text, or parseInt throws
            // NumberFormatException.
            keyRequest.setTimeZone(Integer.parseInt(detailmap.get("timeZone").toString()));
            keyRequest.setLandlordSerial(Integer.parseInt(detailmap.get("landlordSerial").toString()));
            keyRequest.setTimeOffset(timeOffset);
            // initKeyVersion fills the device-count field, while the key version itself came from
            // LockInfo above.
            keyRequest.setDeviceCount(initKeyVersion);
            keyRequest.setMaxUsers(maxUser);
            // initpulsetime is written to both the pulse-time and pulse-duration fields.
            // slotIndex, initpackettime, maxUser and openCount are copied without range checks.
            keyRequest.setPulseTime(initpulsetime);
            keyRequest.setPulseDuration(initpulsetime);
            keyRequest.setSlotIndex(slotIndex);
            keyRequest.setPacketTime(initpackettime);
            // The acknowledgement flag mirrors whether LockInfo came from a V2 advertisement,
            // which is also the first branch of the packer choice.
            keyRequest.setAckRequired(lockInfo.isFromV2Packet());
            keyRequest.setOpenCount(openCount);
            byte[] packet = null;
            if (lockInfo.isFromV2Packet()) {

                int lockNumber = lockInfo.getLockNumber();

                // For V2 advertisements, the first selector is 4 only when the reply lockType is
                // exactly "M300" and the lock number is below 66304; everything else gets 3. For
                // example, lock number 66303 gives (4, 1, 6) and 66304 gives (3, 1, 6). The equals
                // test is case-sensitive, and lockType must exist in the map.
                if ((detailmap.get("lockType").toString().equals("M300") && lockNumber < 66304)) {

                    packet = PackMaker.makePackageV3(keyRequest, 4, 1, 6);

                } else {
                    packet = PackMaker.makePackageV3(keyRequest, 3, 1, 6);
                }

            } else {

                // For non-V2 locks, the oldest packer is used only when the lock number is below
                // 13 and the lock is either protocol 2 with firmware 3 or lower, or protocol 3
                // with firmware 0 or 1. For example, protocol 3, firmware 1, lock 12 uses
                // makePackage, while firmware 2 or lock 13 falls to makePackageV2.
                if ((lockInfo.getProtocolType() == 2 && lockInfo.getFirmwareVersion() <= 3 && lockInfo.getLockNumber() < 13)
                        || ((lockInfo.getProtocolType() == 3 && (lockInfo.getFirmwareVersion() == 0 || lockInfo.getFirmwareVersion() == 1) && (lockInfo.getLockNumber() < 13)))) {

                    packet = PackMaker.makePackage(keyRequest, 4, 1, 6);


                } else {

                    // Every other non-V2 combination, including protocol types other than 2 and 3,
                    // uses the V2 packer with the same (4, 1, 6) selectors.
                    packet = PackMaker.makePackageV2(keyRequest, 4, 1, 6);
                }

            }
            String cmdsystemtime = OTAFactory.Bytes2HexString(packet);

            return cmdsystemtime;
        }else{
            return null;
        }

    }

    /**
     * lockType 只接受 1 或 2，否则返回 null
     */
    public static String buildDeviceConfigPacket(String advHex, String WebReturnString, int lockType, String keyString, String bleHttpApiHost){
        // 分割字符串
        String reponse = WebReturnString.substring(WebReturnString.length() - 32);
        String detailInfo = WebReturnString.substring(0, WebReturnString.length() - 32);
        boolean isResponse= Md5Verifier.verify(detailInfo, reponse, bleHttpApiHost);
        if(!isResponse) {
            return null;
        }
        // 使用自定义工具类解析锁返回信息
        byte[] bytes = OTAFactory.hexStr2Byte(advHex);
        LockInfo lockInfo = new LockInfo(bytes);
        Map<String, Object> detailmap = BaseUtils.dispose(detailInfo, bleHttpApiHost);
        if (detailmap.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(detailmap.get("returnCode").toString())) {
            // The lockType range is checked only after the reply is verified and returnCode is OK,
            // and an out-of-range value also yields null. Values 1 and 2 become commands 17 and
            // 18.
            if (!(lockType == 1 || lockType == 2)) {
                return null;
            }
            KeyRequest keyRequest = new KeyRequest();
            keyRequest.setKeyVersion(Integer.parseInt(String.valueOf(lockInfo.getTimestamp())));
            keyRequest.setPinCode(detailmap.get("lockSn").toString());
            if(null!=keyString&&!"".equals(keyString)){
                String secreKey=keyString;
                if(secreKey.length()>32){
                    try {
                        String md5 = secreKey.substring(secreKey.length() - 32);
                        secreKey =secreKey.substring(0, (secreKey.length() - 32));
                        String md5ed = BaseUtils.MD5(secreKey,"");
                        if(!md5ed.equals(md5)){
                            return "500";
                        }
                        byte[] b = OTAFactory.hexStr2Byte(secreKey);

                        keyRequest.setSecretKey(new String(b));
                    }catch (NoSuchAlgorithmException se){

                    }

                }else{
                    return "500";
                }
            }else {
                keyRequest.setSecretKey(detailmap.get("mainKey").toString());
            }
            keyRequest.setAuthKeyB(detailmap.get("secretKey").toString());
            keyRequest.setAuthKeyA(detailmap.get("secretKey").toString());
            keyRequest.setTimeZone(Integer.parseInt(detailmap.get("timeZone").toString()));
            keyRequest.setLandlordSerial(Integer.parseInt(detailmap.get("landlordSerial").toString()));
            // The time offset is the current time in whole epoch seconds: milliseconds divided by
            // 1000 and truncated. It is read at packing time, so repeated calls produce different
            // packets.
            long settime = System.currentTimeMillis() / 1000L;
            keyRequest.setTimeOffset(settime);
            // Uses the same (3, 3, 16 + type) selectors as buildTempPacket, but with the reply's
            // keys, time zone and landlord serial, and with a live timestamp instead of zero.
            byte[] setlocktime_packet = PackMaker.makePackageV3(keyRequest, 3, 3, 16 + lockType);
            String cmdsystemtime = OTAFactory.Bytes2HexString(setlocktime_packet);
            return cmdsystemtime;
        }else{
            return null;
        }

    }


    /**
     * 生成校准设备时间的命令
     */
    public static String buildTimeOffsetPacket(String advHex,String WebReturnString,long initCorrectionTime,String keywwww,String bleHttpApiHost){
                // 分割字符串
                String reponse = WebReturnString.substring(WebReturnString.length() - 32);
                String detailInfo = WebReturnString.substring(0, WebReturnString.length() - 32);
                boolean isResponse = Md5Verifier.verify(detailInfo, reponse, bleHttpApiHost);
                if (!isResponse) {
                    return null;
                }
                // 使用自定义工具类解析锁返回信息
                byte[] bytes = OTAFactory.hexStr2Byte(advHex);
                LockInfo lockInfo = new LockInfo(bytes);
                Map<String, Object> detailmap = BaseUtils.dispose(detailInfo, bleHttpApiHost);

                if (detailmap.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(detailmap.get("returnCode").toString())) {
                    KeyRequest keyRequest = new KeyRequest();

                    keyRequest.setKeyVersion(Integer.parseInt(String.valueOf(lockInfo.getTimestamp())));
                    keyRequest.setPinCode(detailmap.get("lockSn").toString());
                    if(null!=keywwww&&!"".equals(keywwww)){
                        String secreKey=keywwww;
                        if(secreKey.length()>32){
                            try {
                                String md5 = secreKey.substring(secreKey.length() - 32);
                                secreKey =secreKey.substring(0, (secreKey.length() - 32));
                                String md5ed = BaseUtils.MD5(secreKey,"");
                                if(!md5ed.equals(md5)){
                                    return "500";
                                }
                                byte[] b = OTAFactory.hexStr2Byte(secreKey);

                                keyRequest.setSecretKey(new String(b));
                            }catch (NoSuchAlgorithmException se){

                            }

                        }else{
                            return "500";
                        }
                    }else {
                        keyRequest.setSecretKey(detailmap.get("mainKey").toString());
                    }
                    keyRequest.setAuthKeyB(detailmap.get("secretKey").toString());
                    keyRequest.setAuthKeyA(detailmap.get("secretKey").toString());
                    keyRequest.setTimeZone(Integer.parseInt(detailmap.get("timeZone").toString()));
                    keyRequest.setLandlordSerial(Integer.parseInt(detailmap.get("landlordSerial").toString()));
                    int initTimezone = Integer.parseInt(detailmap.get("timeZone").toString());

                    // The correction value is stored unchanged. Unlike buildDeviceConfigPacket,
                    // this method does not read the current clock.
                    keyRequest.setTimeOffset(initCorrectionTime);
                    int lockNumber = lockInfo.getLockNumber();
                    byte[] setlocktime_packet = null;
                    // The first selector is chosen only by the M300 lock-number test;
                    // isFromV2Packet is not consulted. Every lock therefore goes through
                    // makePackageV3, with (4, 1, 3) for M300 below 66304 and (3, 1, 3) otherwise.
                    if (detailmap.get("lockType").toString().equals("M300") && lockNumber < 66304) {
                        setlocktime_packet = PackMaker.makePackageV3(keyRequest, 4, 1, 3);
                    } else {
                        setlocktime_packet = PackMaker.makePackageV3(keyRequest, 3, 1, 3);
                    }
                    String cmdsystemtime = OTAFactory.Bytes2HexString(setlocktime_packet);

                    return cmdsystemtime;
                }else{
                    return null;
                }

    }


    /**
     * 生成获取当前锁Sn的命令
     */
    public static String buildSerialPacket(String advHex,String mainkeyString,String initpassword){

                // 使用自定义工具类解析锁返回信息
                byte[] bytes = OTAFactory.hexStr2Byte(advHex);
                // No reply is checked here: the lock Sn and key version come from the
                // advertisement and both keys come from the caller. The method has no null or
                // "500" return of its own.
                LockInfo lockInfo = new LockInfo(bytes);
                KeyRequest keyRequest = new KeyRequest();
                keyRequest.setKeyVersion(Integer.parseInt(String.valueOf(lockInfo.getTimestamp())));
                keyRequest.setPinCode(lockInfo.getLockSn());
                // mainkeyString fills the secret key and initpassword fills both auth slots.
                keyRequest.setSecretKey(mainkeyString);
                keyRequest.setAuthKeyB(initpassword);
                keyRequest.setAuthKeyA(initpassword);


                // Selectors (4, 3, 8) are shared with buildBindPacket, which takes the Sn and keys
                // from a verified reply instead.
                byte[] op_register_getsn = PackMaker.makePackageV3(keyRequest, 4, 3, 8);
                String cmdop_getsn = OTAFactory.Bytes2HexString(op_register_getsn);

                return cmdop_getsn;
    }

    /**
     * Uses initpassword both as the check key and as the decode key. It then packs the reply's
     * landlord serial and keys with initTemporary into a (4, 1, 9) packet whose ack flag follows
     * the advertisement's V2 flag.
     */
    public static String buildLandlordPacket(String advHex, String WebReturnString, String initpassword, int initTemporary){
        // 分割字符串
        String reponse = WebReturnString.substring(WebReturnString.length() - 32);
        String detailInfo = WebReturnString.substring(0, WebReturnString.length() - 32);
        boolean isResponse = Md5Verifier.verify(detailInfo, reponse, initpassword);
        if (!isResponse) {
            return null;
        }
        // 使用自定义工具类解析锁返回信息
        byte[] bytes = OTAFactory.hexStr2Byte(advHex);
        LockInfo lockInfo = new LockInfo(bytes);
        Map<String, Object> detailmap = BaseUtils.dispose(detailInfo, initpassword);
        if (detailmap.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(detailmap.get("returnCode").toString())) {
            KeyRequest keyRequest = new KeyRequest();
            // landlordSerial is parsed first, so non-integer text throws NumberFormatException
            // before any other field is set.
            keyRequest.setLandlordSerial(Integer.parseInt(detailmap.get("landlordSerial").toString()));
            keyRequest.setKeyVersion(Integer.parseInt(String.valueOf(lockInfo.getTimestamp())));
            keyRequest.setPinCode(detailmap.get("lockSn").toString());
            keyRequest.setSecretKey(detailmap.get("mainKey").toString());
            keyRequest.setAuthKeyB(detailmap.get("secretKey").toString());
            keyRequest.setAuthKeyA(detailmap.get("secretKey").toString());
            keyRequest.setAckRequired(lockInfo.isFromV2Packet());
            // initTemporary goes into the packet-length field without a range check.
            // buildKeyUpdateWithTypePacket fills the same field and selectors from caller keys.
            keyRequest.setPacketLength(initTemporary);


            byte[] op_register_deviceinfo = PackMaker.makePackageV3(keyRequest, 4,1, 9);
            String cmdop_register_deviceinfo = OTAFactory.Bytes2HexString(op_register_deviceinfo);

            return cmdop_register_deviceinfo;
        }else{
            return null;
        }
    }

    /**
     * A verified-reply builder with no key override: the reply mainKey is always the secret key.
     * mtu and heartbeat go into the MTU-size and channel fields of a (3, 3, 7) packet, and x
     * serves as both check key and decode key.
     */
    public static String buildKeyStatePacket(String advHex,String WebReturnString,String x , int mtu, int heartbeat){

        // 分割字符串
        String reponse = WebReturnString.substring(WebReturnString.length() - 32);
        String detailInfo = WebReturnString.substring(0, WebReturnString.length() - 32);
        boolean isResponse = Md5Verifier.verify(detailInfo, reponse, x);
        if (!isResponse) {
            return null;
        }

        Map<String, Object> detailmap = BaseUtils.dispose(detailInfo, x);
        // LockInfo is needed here only for its timestamp, which becomes the key version below.
        LockInfo lockInfo = new LockInfo(OTAFactory.hexStr2Byte(advHex));
        if (detailmap.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(detailmap.get("returnCode").toString())) {

            KeyRequest keyRequest = new KeyRequest();
            keyRequest.setPinCode(detailmap.get("lockSn").toString());
            keyRequest.setSecretKey(detailmap.get("mainKey").toString());
            keyRequest.setAuthKeyB(detailmap.get("secretKey").toString());
            keyRequest.setAuthKeyA(detailmap.get("secretKey").toString());
            keyRequest.setKeyVersion(Integer.parseInt(String.valueOf(lockInfo.getTimestamp())));

            keyRequest.setLandlordSerial(Integer.parseInt(detailmap.get("landlordSerial").toString()));
            keyRequest.setMtuSize(mtu);
            // heartbeat is stored through setChannel, so the channel field carries the caller's
            // heartbeat value.
            keyRequest.setChannel(heartbeat);
            byte[] setlocktime_packet = PackMaker.makePackageV3(keyRequest, 3, 3, 7);
            String x2 = OTAFactory.Bytes2HexString(setlocktime_packet);

            return x2;
        }else{
                return null;
        }
    }

    /**
     * Produces the same (3, 3, 7) packet as buildKeyStatePacket, but keyString can override the
     * reply mainKey under the MD5-suffix rule. The check key here is the last parameter, x.
     */
    public static String buildPasscodeConfigPacket(String advHex,String WebReturnString,String keyString,int mtu, int heartbeat,String x){

                // 分割字符串
                String reponse = WebReturnString.substring(WebReturnString.length() - 32);
                String detailInfo = WebReturnString.substring(0, WebReturnString.length() - 32);
                boolean isResponse = Md5Verifier.verify(detailInfo, reponse, x);
                if (!isResponse) {
                    return null;
                }
                Map<String, Object> detailmap = BaseUtils.dispose(detailInfo, x);
                // 使用自定义工具类解析锁返回信息
                byte[] bytes = OTAFactory.hexStr2Byte(advHex);
                LockInfo lockInfo = new LockInfo(bytes);
                if (detailmap.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(detailmap.get("returnCode").toString())) {
                    KeyRequest keyRequest = new KeyRequest();
                    keyRequest.setPinCode(detailmap.get("lockSn").toString());

                    // Null or empty keyString keeps the reply mainKey. Any other value must pass
                    // the suffix check or the method returns "500".
                    if(null!=keyString&&!"".equals(keyString)){
                        String secreKey=keyString;
                        if(secreKey.length()>32){
                            try {
                                String md5 = secreKey.substring(secreKey.length() - 32);
                                secreKey =secreKey.substring(0, (secreKey.length() - 32));
                                String md5ed = BaseUtils.MD5(secreKey,"");
                                if(!md5ed.equals(md5)){
                                    return "500";
                                }
                                byte[] b = OTAFactory.hexStr2Byte(secreKey);

                                keyRequest.setSecretKey(new String(b));
                            }catch (NoSuchAlgorithmException se){

                            }

                        }else{
                            return "500";
                        }
                    }else {
                        keyRequest.setSecretKey(detailmap.get("mainKey").toString());
                    }


                    keyRequest.setAuthKeyB(detailmap.get("secretKey").toString());
                    keyRequest.setAuthKeyA(detailmap.get("secretKey").toString());
                    keyRequest.setKeyVersion(Integer.parseInt(String.valueOf(lockInfo.getTimestamp())));

                    keyRequest.setLandlordSerial(Integer.parseInt(detailmap.get("landlordSerial").toString()));
                    keyRequest.setMtuSize(mtu);
                    keyRequest.setChannel(heartbeat);
                    byte[] setlocktime_packet = PackMaker.makePackageV3(keyRequest, 3, 3, 7);
                    String x2 = OTAFactory.Bytes2HexString(setlocktime_packet);

                    return x2;
                }else {
                    return null;
                }

    }

    /**
     * Verifies and decodes with keyString, while x is the optional secret-key override.
     * batteryLevel, channel and key go into the battery-level, connect-timeout and retry-count
     * fields of a (3, 2, 7) packet.
     */
    public static String buildTimeWindowPacket(String advHex,String WebReturnString,String x ,int batteryLevel, int channel , int key ,String keyString){


        // 分割字符串
        String reponse = WebReturnString.substring(WebReturnString.length() - 32);
        String detailInfo = WebReturnString.substring(0, WebReturnString.length() - 32);
        // Argument order matters: passing the override where the check key belongs makes
        // verification fail and returns null.
        boolean isResponse = Md5Verifier.verify(detailInfo, reponse, keyString);
        if (!isResponse) {
            return null;
        }


        Map<String, Object> detailmap = BaseUtils.dispose(detailInfo, keyString);
        LockInfo lockInfo = new LockInfo(OTAFactory.hexStr2Byte(advHex));
        if (detailmap.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(detailmap.get("returnCode").toString())) {

            KeyRequest keyRequest = new KeyRequest();
            keyRequest.setPinCode(detailmap.get("lockSn").toString());
            if(null!=x&&!"".equals(x)){
                String secreKey=x;
                if(secreKey.length()>32){
                    try {
                        String md5 = secreKey.substring(secreKey.length() - 32);
                        secreKey =secreKey.substring(0, (secreKey.length() - 32));
                        String md5ed = BaseUtils.MD5(secreKey,"");
                        if(!md5ed.equals(md5)){
                            return "500";
                        }
                        byte[] b = OTAFactory.hexStr2Byte(secreKey);

                        keyRequest.setSecretKey(new String(b));
                    }catch (NoSuchAlgorithmException se){

                    }

                }else{
                    return "500";
                }
            }else {
                keyRequest.setSecretKey(detailmap.get("mainKey").toString());
            }
            keyRequest.setAuthKeyB(detailmap.get("secretKey").toString());
            keyRequest.setAuthKeyA(detailmap.get("secretKey").toString());
            keyRequest.setKeyVersion(Integer.parseInt(String.valueOf(lockInfo.getTimestamp())));
            keyRequest.setLandlordSerial(Integer.parseInt(detailmap.get("landlordSerial").toString()));

            keyRequest.setBatteryLevel(batteryLevel);
            // channel is stored as the connect timeout and key as the retry count, with no range
            // checks.
            keyRequest.setConnectTimeout(channel);
            keyRequest.setRetryCount(key);
            byte[] setlocktime_packet = PackMaker.makePackageV3(keyRequest, 3, 2, 7);
            String x2 = OTAFactory.Bytes2HexString(setlocktime_packet);

            return x2;
        }else{
            return null;
        }
    }

    /**
     * Builds a (4, 3, 64) packet from caller values with a start and end window, reading the key
     * version and Sn from the advertisement. landlordSerial fills the secret key, landlordkey
     * fills both auth slots and initKeyVersion fills the lock-count field.
     */
    public static String buildScheduledPasscodePacket(String advHex,String landlordSerial,String landlordkey,int loopCount,String detailInfo,long initstartTime,long initEndTime, int initKeyVersion){

                // 使用自定义工具类解析锁返回信息
                byte[] bytes = OTAFactory.hexStr2Byte(advHex);
                LockInfo lockInfo = new LockInfo(bytes);
                KeyRequest keyRequest = new KeyRequest();
                keyRequest.setKeyVersion(Integer.parseInt(String.valueOf(lockInfo.getTimestamp())));
                keyRequest.setPinCode(lockInfo.getLockSn());
                keyRequest.setSecretKey(landlordSerial);
                keyRequest.setAuthKeyB(landlordkey);
                keyRequest.setAuthKeyA(landlordkey);
                // 毫秒转换为分钟
                keyRequest.setStartTime(initstartTime/1000/60);
                keyRequest.setEndTime(initEndTime/1000/60);
                // detailInfo is stored as the key record exactly as passed, and loopCount is
                // copied without a range check.
                keyRequest.setKeyRecord(detailInfo);
                keyRequest.setLoopCount(loopCount);
                keyRequest.setLockCount(initKeyVersion);

                byte[] setlocktime_packet = PackMaker.makePackageV3(keyRequest, 4, 3, 64);
                String cmdsystemtime = OTAFactory.Bytes2HexString(setlocktime_packet);
                return cmdsystemtime;
    }

    /**
     * Builds a (4, 1, 7) packet from caller values. pinString fills the pin code instead of the
     * advertised Sn, lockNameString fills both auth slots, mainKeyString fills the secret key, and
     * the ack flag follows the advertisement's V2 flag.
     */
    public static String buildKeyUpdatePacket(String advHex,String mainKeyString,String lockNameString, String pinString){

                // 使用自定义工具类解析锁返回信息
                byte[] bytes = OTAFactory.hexStr2Byte(advHex);
                LockInfo lockInfo = new LockInfo(bytes);
                KeyRequest keyRequest = new KeyRequest();
                keyRequest.setKeyVersion(Integer.parseInt(String.valueOf(lockInfo.getTimestamp())));
                keyRequest.setPinCode(pinString);
                keyRequest.setAuthKeyB(lockNameString);
                keyRequest.setAuthKeyA(lockNameString);
                keyRequest.setAckRequired(lockInfo.isFromV2Packet());
                keyRequest.setSecretKey(mainKeyString);

                byte[] setlocktime_packet = PackMaker.makePackageV3(keyRequest, 4,1, 7);
                String cmdsystemtime = OTAFactory.Bytes2HexString(setlocktime_packet);
                return cmdsystemtime;
    }
    /**
     * A caller-key counterpart of buildLandlordPacket's (4, 1, 9) packet. initpassword fills the
     * pin code, mainkeyString the secret key, lockNameString both auth slots, and the int
     * landlordSerial the packet-length field.
     */
    public static String buildKeyUpdateWithTypePacket(String advHex,String mainkeyString,String initpassword,String lockNameString,int landlordSerial){

                // 使用自定义工具类解析锁返回信息
                byte[] bytes = OTAFactory.hexStr2Byte(advHex);
                LockInfo lockInfo = new LockInfo(bytes);
                KeyRequest keyRequest = new KeyRequest();
                keyRequest.setKeyVersion(Integer.parseInt(String.valueOf(lockInfo.getTimestamp())));
                keyRequest.setPinCode(initpassword);
                keyRequest.setSecretKey(mainkeyString);
                keyRequest.setAuthKeyB(lockNameString);
                keyRequest.setAuthKeyA(lockNameString);
                keyRequest.setAckRequired(lockInfo.isFromV2Packet());
                keyRequest.setPacketLength(landlordSerial);

                byte[] setlocktime_packet = PackMaker.makePackageV3(keyRequest, 4,1, 9);
                String cmdsystemtime = OTAFactory.Bytes2HexString(setlocktime_packet);
                return cmdsystemtime;
    }



    /**
     * A caller-key counterpart of buildFullConfigPacket with the same field layout and packer
     * choice. It has no reply, no time zone or landlord serial, and no M300 test for V2 locks.
     */
    public static String buildLongTermPacket(String advHex,String pinString,String mainKeyString,String keyWord,int initDeviceCount,int initMaxUsers, long initPulseDuration,int initKeyVersion, long initstartTime, long timeOffset,int openCount){
                // 使用自定义工具类解析锁返回信息
                byte[] bytes = OTAFactory.hexStr2Byte(advHex);
                LockInfo lockInfo = new LockInfo(bytes);
                KeyRequest keyRequest = new KeyRequest();
                keyRequest.setKeyVersion(Integer.parseInt(String.valueOf(lockInfo.getTimestamp())));
                // mainKeyString fills the pin code and pinString fills the secret key, so callers
                // must pass them in this order.
                keyRequest.setPinCode(mainKeyString);
                keyRequest.setSecretKey(pinString);
                keyRequest.setAuthKeyB(keyWord);
                keyRequest.setAuthKeyA(keyWord);
                keyRequest.setTimeOffset(timeOffset);
                keyRequest.setDeviceCount(initDeviceCount);
                keyRequest.setMaxUsers(initMaxUsers);
                keyRequest.setPulseTime(initPulseDuration);
                keyRequest.setPulseDuration(initPulseDuration);
                // initKeyVersion fills the slot index, initstartTime the packet time, and
                // initPulseDuration both pulse fields.
                keyRequest.setSlotIndex(initKeyVersion);
                keyRequest.setPacketTime(initstartTime);
                keyRequest.setAckRequired(lockInfo.isFromV2Packet());
                keyRequest.setOpenCount(openCount);

                byte[] packet = null;
                // V2 advertisements always take makePackageV3 with (4, 1, 6), because this builder
                // has no reply lockType to test.
                if (lockInfo.isFromV2Packet()) {
                    packet = PackMaker.makePackageV3(keyRequest, 4, 1, 6);

                } else {

                    // Uses the same non-V2 rule as buildFullConfigPacket: a lock number below 13
                    // with protocol 2 and firmware up to 3, or protocol 3 with firmware 0 or 1,
                    // selects makePackage; everything else selects makePackageV2.
                    if ((lockInfo.getProtocolType() == 2 && lockInfo.getFirmwareVersion() <= 3 && lockInfo.getLockNumber() < 13)
                            || ((lockInfo.getProtocolType() == 3 && (lockInfo.getFirmwareVersion() == 0 || lockInfo.getFirmwareVersion() == 1) && (lockInfo.getLockNumber() < 13)))) {

                        packet = PackMaker.makePackage(keyRequest, 4, 1, 6);


                    } else {

                        packet = PackMaker.makePackageV2(keyRequest, 4, 1, 6);
                    }

                }



                String cmdsystemtime = OTAFactory.Bytes2HexString(packet);

                return cmdsystemtime;
    }


    /**
     * 生成两个key
     */
    public static String buildTwoKeyPacket(String advHex,String WebReturnString,String y,String keyString,String bleHttpApiHost){

        // 分割字符串
        String reponse = WebReturnString.substring(WebReturnString.length() - 32);
        // Builds a command-8 packet that can carry two separately checked keys: y overrides the
        // secret key and keyString supplies the lock name. The packer is chosen from the
        // advertisement as in buildFullConfigPacket.
        String detailInfo = WebReturnString.substring(0, WebReturnString.length() - 32);
        boolean isResponse = Md5Verifier.verify(detailInfo, reponse, bleHttpApiHost);
        if (!isResponse) {
            return null;
        }
        Map<String, Object> detailmap = BaseUtils.dispose(detailInfo, bleHttpApiHost);
        // 使用自定义工具类解析锁返回信息
        byte[] bytes = OTAFactory.hexStr2Byte(advHex);
        LockInfo lockInfo = new LockInfo(bytes);

        if (detailmap.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(detailmap.get("returnCode").toString())) {
            KeyRequest keyRequest = new KeyRequest();
            keyRequest.setKeyVersion(Integer.parseInt(String.valueOf(lockInfo.getTimestamp())));
            keyRequest.setPinCode(detailmap.get("lockSn").toString());
            keyRequest.setAuthKeyB(detailmap.get("secretKey").toString());
            keyRequest.setAuthKeyA(detailmap.get("secretKey").toString());
            keyRequest.setTimeZone(Integer.parseInt(detailmap.get("timeZone").toString()));
            keyRequest.setLandlordSerial(Integer.parseInt(detailmap.get("landlordSerial").toString()));
            keyRequest.setAckRequired(lockInfo.isFromV2Packet());
            // The first override, y, replaces the reply mainKey as the secret key under the usual
            // MD5-suffix rule; a failure returns "500".
            if(null!=y&&!"".equals(y)){
                String secreKey=y;
                if(secreKey.length()>32){
                    try {
                        String md5 = secreKey.substring(secreKey.length() - 32);
                        secreKey =secreKey.substring(0, (secreKey.length() - 32));
                        String md5ed = BaseUtils.MD5(secreKey,"");
                        if(!md5ed.equals(md5)){
                            return "500";
                        }
                        byte[] b = OTAFactory.hexStr2Byte(secreKey);

                        keyRequest.setSecretKey(new String(b));
                    }catch (NoSuchAlgorithmException se){

                    }

                }else{
                    return "500";
                }
            }else {
                keyRequest.setSecretKey(detailmap.get("mainKey").toString());
            }
            // The second override, keyString, is optional: null or empty leaves the lock-name
            // field unset. Otherwise the same suffix check applies, and the decoded text becomes
            // the lock name.
            if(null!=keyString&&!"".equals(keyString)){
                String secreKey=keyString;
                if(secreKey.length()>32){
                    try {
                        String md52 = secreKey.substring(secreKey.length() - 32);
                        secreKey =secreKey.substring(0, (secreKey.length() - 32));
                        String md5ed = BaseUtils.MD5(secreKey,"");
                        if(!md5ed.equals(md52)){
                            return "500";
                        }
                        byte[] b = OTAFactory.hexStr2Byte(secreKey);

                        keyRequest.setLockName(new String(b));
                    }catch (NoSuchAlgorithmException se){
                        // Unlike the first override, a NoSuchAlgorithmException while checking
                        // this key returns "500".
                        return "500";
                    }

                }else{
                    return "500";
                }
            }

            byte[] packet = null;
            // V2 advertisements use makePackageV3 with (4, 1, 8), and the reply must still carry
            // lockType for the test inside to run.
            if (lockInfo.isFromV2Packet()) {

                int lockNumber = lockInfo.getLockNumber();

                if ((detailmap.get("lockType").toString().equals("M300") && lockNumber < 66304)) {

                    packet = PackMaker.makePackageV3(keyRequest, 4, 1, 8);

                } else {
                    packet = PackMaker.makePackageV3(keyRequest, 4, 1, 8);
                }

            } else {

                // The non-V2 packer choice matches buildFullConfigPacket, with selectors (4, 1,
                // 8).
                if ((lockInfo.getProtocolType() == 2 && lockInfo.getFirmwareVersion() <= 3 && lockInfo.getLockNumber() < 13)
                        || ((lockInfo.getProtocolType() == 3 && (lockInfo.getFirmwareVersion() == 0 || lockInfo.getFirmwareVersion() == 1) && (lockInfo.getLockNumber() < 13)))) {

                    packet = PackMaker.makePackage(keyRequest, 4, 1, 8);


                } else {

                    packet = PackMaker.makePackageV2(keyRequest, 4, 1, 8);
                }

            }
            String cmdsystemtime = OTAFactory.Bytes2HexString(packet);

            return cmdsystemtime;
        } else {
            return null;
        }
    }

    /**
     * Builds a (4, 1, 49) packet from caller strings without a reply. keyValid is the secret key,
     * inityfrom fills both auth slots, bitIndicesString the MAC field, bleHttpApiHost the device
     * id and initpassword the OTA version. buildClockSyncPacket fills those three fields from a
     * second verified reply.
     */
    public static String buildDualKeyPacket(String advHex,String keyValid,String inityfrom,String bleHttpApiHost,String bitIndicesString,String initpassword){
        // 使用自定义工具类解析锁返回信息
        byte[] bytes = OTAFactory.hexStr2Byte(advHex);
        LockInfo lockInfo = new LockInfo(bytes);

        KeyRequest keyRequest = new KeyRequest();
        keyRequest.setKeyVersion(Integer.parseInt(String.valueOf(lockInfo.getTimestamp())));
        keyRequest.setPinCode(lockInfo.getLockSn());
        keyRequest.setSecretKey(keyValid);
        keyRequest.setAuthKeyB(inityfrom);
        keyRequest.setAuthKeyA(inityfrom);
        keyRequest.setMac(bitIndicesString);
        keyRequest.setDeviceId(bleHttpApiHost);
        keyRequest.setOtaVersion(initpassword);


        byte[] op_register_time_cycle = PackMaker.makePackageV3(keyRequest, 4, 1, 49);
        String cmdop_register_time_cycle = OTAFactory.Bytes2HexString(op_register_time_cycle);
        return cmdop_register_time_cycle;

    }


    /**
     * Verifies a reply and returns its lockType text, or null on a failed check or non-OK
     * returnCode. A verified OK reply that lacks lockType throws NullPointerException.
     */
    public static String getLockType(String WebReturnString, String bleHttpApiHost){
        // 分割字符串
        String reponse = WebReturnString.substring(WebReturnString.length() - 32);
        String detailInfo = WebReturnString.substring(0, WebReturnString.length() - 32);
        boolean isResponse = Md5Verifier.verify(detailInfo, reponse, bleHttpApiHost);
        if (!isResponse) {
            return null;
        }
        // 使用自定义工具类解析锁返回信息
        Map<String, Object> detailmap = BaseUtils.dispose(detailInfo, bleHttpApiHost);
        if (detailmap.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(detailmap.get("returnCode").toString())) {
            return detailmap.get("lockType").toString();
        }else{
            return null;
        }

    }

   /**
     * 生成绑定命令
     * @param  advHex 锁广播信息
     * @param  WebReturnString 服务器返回数据（末尾32位为MD5）
     * @param  x 校验用的key
     */
    public static String buildBindPacket(String advHex,String WebReturnString,String x ){

                // 分割字符串
                String reponse = WebReturnString.substring(WebReturnString.length() - 32);
                // The body and check value are split here so that verification and decoding both
                // run on the body alone, with x as the key for both.
                String detailInfo = WebReturnString.substring(0, WebReturnString.length() - 32);


                boolean isResponse = Md5Verifier.verify(detailInfo, reponse, x);
                if (!isResponse) {
                    return null;
                }

                // 使用自定义工具类解析锁返回信息
                byte[] bytes = OTAFactory.hexStr2Byte(advHex);
                LockInfo lockInfo = new LockInfo(bytes);
                Map<String, Object> detailmap = BaseUtils.dispose(detailInfo, x);

                // Unlike buildSerialPacket, the Sn and keys here come from the verified reply;
                // only the key version is read from the advertisement.
                if (detailmap.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(detailmap.get("returnCode").toString())) {


                    KeyRequest keyRequest = new KeyRequest();
                    keyRequest.setLandlordSerial(Integer.parseInt(detailmap.get("landlordSerial").toString()));
                    keyRequest.setKeyVersion(Integer.parseInt(String.valueOf(lockInfo.getTimestamp())));
                    keyRequest.setPinCode(detailmap.get("lockSn").toString());
                    keyRequest.setSecretKey(detailmap.get("mainKey").toString());
                    keyRequest.setAuthKeyB(detailmap.get("secretKey").toString());
                    keyRequest.setAuthKeyA(detailmap.get("secretKey").toString());

                    // Uses the same (4, 3, 8) selectors as buildSerialPacket, so the two produce
                    // the same command from different key sources.
                    byte[] write_op_paremeter = PackMaker.makePackageV3(keyRequest, 4, 3, 8);
                    String aa = OTAFactory.Bytes2HexString(write_op_paremeter);
                    return aa;
                }else {
                    return null;
                }
    }


    /**
     * A verified-reply builder for selectors (4, 1, 1), with an optional mainKeyString override
     * and the same three-way packer choice as buildFullConfigPacket. x is both check key and
     * decode key.
     */
    public static String buildRebindPacket(String advHex,String WebReturnString,String mainKeyString ,String x){
        // 分割字符串
        String reponse = WebReturnString.substring(WebReturnString.length() - 32);
        String detailInfo = WebReturnString.substring(0, WebReturnString.length() - 32);
        boolean isResponse = Md5Verifier.verify(detailInfo, reponse, x);
        if (!isResponse) {
            return null;
        }
        // 使用自定义工具类解析锁返回信息
        Map<String, Object> detailmap = BaseUtils.dispose(detailInfo, x);
        byte[] bytes = OTAFactory.hexStr2Byte(advHex);
        LockInfo lockInfo = new LockInfo(bytes);
        if (detailmap.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(detailmap.get("returnCode").toString())) {
            KeyRequest keyRequest = new KeyRequest();
            keyRequest.setKeyVersion(Integer.parseInt(String.valueOf(lockInfo.getTimestamp())));
            keyRequest.setPinCode(detailmap.get("lockSn").toString());

            // Null or empty mainKeyString keeps the reply mainKey. Otherwise the value needs more
            // than 32 characters and a matching MD5 suffix, or the method returns "500".
            if(null!=mainKeyString&&!"".equals(mainKeyString)){
                String secreKey=mainKeyString;
                if(secreKey.length()>32){
                    try {
                        String md5 = secreKey.substring(secreKey.length() - 32);
                        secreKey =secreKey.substring(0, (secreKey.length() - 32));
                        String md5ed = BaseUtils.MD5(secreKey,"");
                        if(!md5ed.equals(md5)){
                            return "500";
                        }
                        byte[] b = OTAFactory.hexStr2Byte(secreKey);

                        keyRequest.setSecretKey(new String(b));
                    }catch (NoSuchAlgorithmException se){

                    }

                }else{
                    return "500";
                }
            }else {
                keyRequest.setSecretKey(detailmap.get("mainKey").toString());
            }

            keyRequest.setAuthKeyB(detailmap.get("secretKey").toString());
            keyRequest.setAuthKeyA(detailmap.get("secretKey").toString());
            keyRequest.setTimeZone(Integer.parseInt(detailmap.get("timeZone").toString()));
            keyRequest.setLandlordSerial(Integer.parseInt(detailmap.get("landlordSerial").toString()));





            keyRequest.setAckRequired(lockInfo.isFromV2Packet());

            byte[] packet = null;
            // V2 advertisements go straight to makePackageV3 with no lockType test, so the reply
            // does not need a lockType entry here.
            if (lockInfo.isFromV2Packet()) {
                packet = PackMaker.makePackageV3(keyRequest, 4, 1, 1);

            } else {

                if ((lockInfo.getProtocolType() == 2 && lockInfo.getFirmwareVersion() <= 3 && lockInfo.getLockNumber() < 13)
                        || ((lockInfo.getProtocolType() == 3 && (lockInfo.getFirmwareVersion() == 0 || lockInfo.getFirmwareVersion() == 1) && (lockInfo.getLockNumber() < 13)))) {

                    packet = PackMaker.makePackage(keyRequest, 4, 1, 1);


                } else {

                    packet = PackMaker.makePackageV2(keyRequest, 4, 1, 1);
                }

            }
            String cmdsystemtime = OTAFactory.Bytes2HexString(packet);

            return cmdsystemtime;
        }else{
            return null;
        }

    }


    /**
     * A caller-key builder for the 16-plus command. initTemporary 1 or 2 gives 17 or 18 and any
     * other value returns null, and the time offset is the current epoch seconds.
     */
    public static String buildRebindWithTypePacket(String advHex,String secretKey,String pinString,String keywordString,int initTemporary){
        // 使用自定义工具类解析锁返回信息
        byte[] bytes = OTAFactory.hexStr2Byte(advHex);
        LockInfo lockInfo = new LockInfo(bytes);
        // The range check runs after the advertisement is decoded but before any KeyRequest is
        // built.
        if(!(initTemporary==1||initTemporary==2)) {
            return null;
        }
        KeyRequest keyRequest = new KeyRequest();
        keyRequest.setKeyVersion(Integer.parseInt(String.valueOf(lockInfo.getTimestamp())));
        keyRequest.setPinCode(pinString);
        keyRequest.setSecretKey(secretKey);
        keyRequest.setAuthKeyB(keywordString);
        keyRequest.setAuthKeyA(keywordString);
        // Whole seconds since the epoch, truncated from milliseconds, are taken at call time, so
        // two calls a second apart give different packets.
        keyRequest.setTimeOffset(System.currentTimeMillis() / 1000L);
        byte[] temppacket = PackMaker.makePackageV3(keyRequest, 3, 3, 16 + initTemporary);
        String cmdtemppacket = OTAFactory.Bytes2HexString(temppacket);
        return cmdtemppacket;
    }

    /**
     * 使用两份服务器返回数据生成命令，任一校验失败返回 "500"
     */
    public static String buildClockSyncPacket(String advHex,String WebReturnString,String x ,String WebReturnString2, String x2){
        // 分割字符串
                String reponse = WebReturnString.substring(WebReturnString.length() - 32);
                // Unlike the other verified builders, a failed check on either reply returns "500"
                // rather than null. Null here means both checks passed but a returnCode was
                // missing or not OK.
                String detailInfo = WebReturnString.substring(0, WebReturnString.length() - 32);

                boolean isResponse = Md5Verifier.verify(detailInfo, reponse, x);
                if (!isResponse) {
                    return "500";
                }
                // The second reply is split and checked with its own key x2, so the two replies
                // may use different keys. The first check runs first, so a bad first reply returns
                // before the second is examined.
                String reponse2 = WebReturnString2.substring(WebReturnString2.length() - 32);
                String detailInfo2 = WebReturnString2.substring(0, WebReturnString2.length() - 32);

                boolean isResponse2 = Md5Verifier.verify(detailInfo2, reponse2, x2);
                if (!isResponse2) {
                    return "500";
                }
                // 使用自定义工具类解析锁返回信息
                byte[] bytes = OTAFactory.hexStr2Byte(advHex);
                LockInfo lockInfo = new LockInfo(bytes);
                Map<String, Object> detailmap = BaseUtils.dispose(detailInfo, x);
                Map<String, Object> detailmap2 = BaseUtils.dispose(detailInfo2, x2);

                // Both decoded maps must carry returnCode equal to the OK code; a failure in
                // either one returns null.
                if (detailmap.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(detailmap.get("returnCode").toString())&&
                        detailmap2.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(detailmap2.get("returnCode").toString())) {


                    KeyRequest keyRequest = new KeyRequest();
                    keyRequest.setLandlordSerial(Integer.parseInt(detailmap.get("landlordSerial").toString()));
                    keyRequest.setKeyVersion(Integer.parseInt(String.valueOf(lockInfo.getTimestamp())));
                    keyRequest.setPinCode(detailmap.get("lockSn").toString());
                    keyRequest.setSecretKey(detailmap.get("mainKey").toString());

                    keyRequest.setAuthKeyB(detailmap.get("secretKey").toString());
                    keyRequest.setAuthKeyA(detailmap.get("secretKey").toString());

                    // The second reply's secretKey, mainKey and lockSn fill the MAC, device-id and
                    // OTA-version fields, the same slots buildDualKeyPacket fills from caller
                    // strings.
                    keyRequest.setMac(detailmap2.get("secretKey").toString());
                    keyRequest.setDeviceId(detailmap2.get("mainKey").toString());
                    keyRequest.setOtaVersion(detailmap2.get("lockSn").toString());
                    byte[] op_register_time_cycle = PackMaker.makePackageV3(keyRequest, 4,1, 49);
                    String cmdop_register_time_cycle = OTAFactory.Bytes2HexString(op_register_time_cycle);
                    return cmdop_register_time_cycle;
                }else {
                    return null;
                }
    }

    /**
     * Works like buildDualKeyPacket but with command selector 50. keyword is the secret key,
     * keywordLandlordSerial fills both auth slots, register the device id, register2 the MAC and
     * register3 the OTA version.
     */
    public static String buildDualSyncPacket(String advHex,String keyword,String keywordLandlordSerial,String register,String register2,String register3){
        // 使用自定义工具类解析锁返回信息
        byte[] bytes = OTAFactory.hexStr2Byte(advHex);
        LockInfo lockInfo = new LockInfo(bytes);

        KeyRequest keyRequest = new KeyRequest();
        keyRequest.setKeyVersion(Integer.parseInt(String.valueOf(lockInfo.getTimestamp())));
        keyRequest.setPinCode(lockInfo.getLockSn());
        keyRequest.setSecretKey(keyword);
        keyRequest.setAuthKeyB(keywordLandlordSerial);
        keyRequest.setAuthKeyA(keywordLandlordSerial);
        keyRequest.setMac(register2);
        keyRequest.setDeviceId(register);
        keyRequest.setOtaVersion(register3);


        byte[] op_register_time_cycle = PackMaker.makePackageV3(keyRequest, 4, 1, 50);
        String cmdop_register_time_cycle = OTAFactory.Bytes2HexString(op_register_time_cycle);
        return cmdop_register_time_cycle;
    }

    /**
     * A caller-key builder for (4, 3, 50). changpoalu fills the session id and keywwwww the
     * wake-up count, and buildPermissionPacket builds the same packet from a verified reply.
     */
    public static String buildLimitPacket(String advHex,String keyword,String secretKey,int keywwwww, int changpoalu){
        // 使用自定义工具类解析锁返回信息
        byte[] bytes = OTAFactory.hexStr2Byte(advHex);
        LockInfo lockInfo = new LockInfo(bytes);

        KeyRequest keyRequest = new KeyRequest();
        keyRequest.setKeyVersion(Integer.parseInt(String.valueOf(lockInfo.getTimestamp())));
        keyRequest.setPinCode(lockInfo.getLockSn());
        keyRequest.setSecretKey(keyword);
        keyRequest.setAuthKeyB(secretKey);
        keyRequest.setAuthKeyA(secretKey);
        keyRequest.setSessionId(changpoalu);
        keyRequest.setWakeupCount(keywwwww);

        byte[] op_register_time_cycle = PackMaker.makePackageV3(keyRequest, 4, 3, 50);
        String cmdop_register_time_cycle = OTAFactory.Bytes2HexString(op_register_time_cycle);
        return cmdop_register_time_cycle;
    }

    /**
     * A verified-reply version of buildScheduledPasscodePacket. keywwww is the check key,
     * changpoalu and ccccc are the start and end in milliseconds, x is the key record, keywwwww
     * the loop count and keyVersion the lock count.
     */
    public static String buildTimedLimitPacket(String advHex, String WebReturnString,String keywwww, int keywwwww,String x, long changpoalu, long ccccc, int keyVersion ){
        String reponse = WebReturnString.substring(WebReturnString.length() - 32);
        String detailInfo = WebReturnString.substring(0, WebReturnString.length() - 32);
        boolean isResponse= Md5Verifier.verify(detailInfo, reponse, keywwww);
        if(!isResponse) {
            return null;
        }
        // 使用自定义工具类解析锁返回信息
        byte[] bytes = OTAFactory.hexStr2Byte(advHex);
        LockInfo lockInfo = new LockInfo(bytes);
        Map<String, Object> detailmap = BaseUtils.dispose(detailInfo, keywwww);
        if (detailmap.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(detailmap.get("returnCode").toString())) {
            KeyRequest keyRequest = new KeyRequest();
            keyRequest.setLandlordSerial(Integer.parseInt(detailmap.get("landlordSerial").toString()));
            keyRequest.setKeyVersion(Integer.parseInt(String.valueOf(lockInfo.getTimestamp())));
            keyRequest.setPinCode(detailmap.get("lockSn").toString());
            keyRequest.setSecretKey(detailmap.get("mainKey").toString());
            keyRequest.setAuthKeyB(detailmap.get("secretKey").toString());
            keyRequest.setAuthKeyA(detailmap.get("secretKey").toString());
            // 毫秒转换为分钟
            keyRequest.setStartTime(changpoalu/1000/60);
            keyRequest.setEndTime(ccccc/1000/60);
            keyRequest.setKeyRecord(x);
            keyRequest.setLoopCount(keywwwww);
            keyRequest.setLockCount(keyVersion);

            byte[] setlocktime_packet = PackMaker.makePackageV3(keyRequest, 4, 3, 64);
            String cmdsystemtime = OTAFactory.Bytes2HexString(setlocktime_packet);
            return cmdsystemtime;
        }else{
            return null;
        }
    }

    /**
     * Returns a password string from OtpGenerator.generatePassword instead of a packet. It uses
     * the reply's timeZone, mainKey and lockSn with the same 20 and 0 literals as
     * buildTimedPasscode, but takes no time argument.
     */
    public static String buildLockCommandPacket(String WebReturnString,String keywwww){
        // 分割字符串
        String reponse = WebReturnString.substring(WebReturnString.length() - 32);
        String detailInfo = WebReturnString.substring(0, WebReturnString.length() - 32);
        boolean isResponse= Md5Verifier.verify(detailInfo, reponse, keywwww);
        if(!isResponse) {
            return null;
        }
        // 使用自定义工具类解析锁返回信息
        Map<String, Object> detailmap = BaseUtils.dispose(detailInfo, keywwww);
        if (detailmap.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(detailmap.get("returnCode").toString())){
            // timeZone is parsed as an int before the call, so non-integer text throws
            // NumberFormatException.
            return OtpGenerator.generatePassword(Integer.parseInt(detailmap.get("timeZone").toString()),detailmap.get("mainKey").toString() ,20,0,detailmap.get("lockSn").toString());
        }else{
            return null;
        }

    }

    /**
     * A caller-key (4, 2, 67) packet: mainkeyString is the secret key and initpassword fills both
     * auth slots. buildSecretPacket builds the same selectors from a verified reply.
     */
    public static String buildLockCommandV2Packet(String advHex,String mainkeyString,String initpassword){
            // 使用自定义工具类解析锁返回信息
            byte[] bytes = OTAFactory.hexStr2Byte(advHex);
            LockInfo lockInfo = new LockInfo(bytes);
            KeyRequest keyRequest = new KeyRequest();
            keyRequest.setKeyVersion(Integer.parseInt(String.valueOf(lockInfo.getTimestamp())));
            keyRequest.setPinCode(lockInfo.getLockSn());

            keyRequest.setSecretKey(mainkeyString);
            keyRequest.setAuthKeyB(initpassword);
            keyRequest.setAuthKeyA(initpassword);
            byte[] op_lock_command = PackMaker.makePackageV3(keyRequest, 4,2, 67);
            String aa = OTAFactory.Bytes2HexString(op_lock_command);
            return aa;
    }

    /**
     * A verified-reply version of buildLimitPacket's (4, 3, 50) packet, with keywwww as the check
     * key, changpoalu as the session id and keywwwww as the wake-up count.
     */
    public static String buildPermissionPacket(String advHex,String WebReturnString,String keywwww,int keywwwww, int changpoalu){
        // 分割字符串
        String reponse = WebReturnString.substring(WebReturnString.length() - 32);
        String detailInfo = WebReturnString.substring(0, WebReturnString.length() - 32);
        boolean isResponse= Md5Verifier.verify(detailInfo, reponse, keywwww);
        if(!isResponse) {
            return null;
        }
        // 使用自定义工具类解析锁返回信息
                byte[] bytes = OTAFactory.hexStr2Byte(advHex);
                LockInfo lockInfo = new LockInfo(bytes);
                Map<String, Object> detailmap = BaseUtils.dispose(detailInfo, keywwww);
                if (detailmap.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(detailmap.get("returnCode").toString())) {
                            KeyRequest keyRequest = new KeyRequest();
                            keyRequest.setLandlordSerial(Integer.parseInt(detailmap.get("landlordSerial").toString()));
                             keyRequest.setKeyVersion(Integer.parseInt(String.valueOf(lockInfo.getTimestamp())));
                            keyRequest.setPinCode(detailmap.get("lockSn").toString());
                            keyRequest.setSecretKey(detailmap.get("mainKey").toString());
                             keyRequest.setAuthKeyB(detailmap.get("secretKey").toString());
                           keyRequest.setAuthKeyA(detailmap.get("secretKey").toString());;
                            keyRequest.setSessionId(changpoalu);
                            keyRequest.setWakeupCount(keywwwww);
                            byte[] setlocktime_packet = PackMaker.makePackageV3(keyRequest, 4, 3, 50);
                            String cmdsystemtime = OTAFactory.Bytes2HexString(setlocktime_packet);
                            return cmdsystemtime;
                        }else{
                            return null;
                        }
    }
    /**
     * 生成身份验证数据包
     */
    public static String buildAuthPacket(String advHex, String WebReturnString, String bleHttpApiHost, String keywwww){
        // 分割字符串
        String reponse = WebReturnString.substring(WebReturnString.length() - 32);
        // keywwww is both the check key and the decode key, while bleHttpApiHost is only the
        // optional secret-key override. Swapping the two makes verification fail and returns null.
        String detailInfo = WebReturnString.substring(0, WebReturnString.length() - 32);
        boolean isResponse= Md5Verifier.verify(detailInfo, reponse, keywwww);
        if(!isResponse) {
            return null;
        }
        // 使用自定义工具类解析锁返回信息
        Map<String, Object> detailmap = BaseUtils.dispose(detailInfo, keywwww);
        byte[] bytes = OTAFactory.hexStr2Byte(advHex);
        LockInfo lockInfo = new LockInfo(bytes);

        if (detailmap.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(detailmap.get("returnCode").toString())){
            KeyRequest keyRequest = new KeyRequest();
            keyRequest.setKeyVersion(Integer.parseInt(String.valueOf(lockInfo.getTimestamp())));
            keyRequest.setPinCode(detailmap.get("lockSn").toString());
            if(null!=bleHttpApiHost&&!"".equals(bleHttpApiHost)) {
                String secreKey = bleHttpApiHost;
                if (secreKey.length() > 32) {
                    try {
                        String md5 = secreKey.substring(secreKey.length() - 32);
                        secreKey = secreKey.substring(0, (secreKey.length() - 32));
                        String md5ed = BaseUtils.MD5(secreKey, "");
                        if (!md5ed.equals(md5)) {
                            return "500";
                        }
                        byte[] b = OTAFactory.hexStr2Byte(secreKey);

                        keyRequest.setSecretKey(new String(b));
                    } catch (NoSuchAlgorithmException se) {

                    }

                } else {
                    return "500";
                }
            }else {
                keyRequest.setSecretKey(detailmap.get("mainKey").toString());
            }

            keyRequest.setAuthKeyB(detailmap.get("secretKey").toString());
            keyRequest.setAuthKeyA(detailmap.get("secretKey").toString());
            keyRequest.setTimeZone(Integer.parseInt(detailmap.get("timeZone").toString()));
            keyRequest.setLandlordSerial(Integer.parseInt(detailmap.get("landlordSerial").toString()));
            keyRequest.setAckRequired(lockInfo.isFromV2Packet());

            byte[] packet = null;

            // V2 advertisements use makePackageV3 with (3, 3, 5), with no lockType test.
            if (lockInfo.isFromV2Packet()) {

                packet = PackMaker.makePackageV3(keyRequest, 3, 3, 5);


            } else {

                // Non-V2 locks follow the same protocol, firmware and lock-number rule as
                // buildFullConfigPacket, with selectors (3, 3, 5).
                if ((lockInfo.getProtocolType() == 2 && lockInfo.getFirmwareVersion() <= 3 && lockInfo.getLockNumber() < 13)
                        || ((lockInfo.getProtocolType() == 3 && (lockInfo.getFirmwareVersion() == 0 || lockInfo.getFirmwareVersion() == 1) && (lockInfo.getLockNumber() < 13)))) {

                    packet = PackMaker.makePackage(keyRequest, 3, 3, 5);


                } else {

                    packet = PackMaker.makePackageV2(keyRequest, 3, 3, 5);
                }

            }
            String cmdsystemtime = OTAFactory.Bytes2HexString(packet);
            return cmdsystemtime;
        } else {
            return null;
        }

    }

    /**
     * Verifies and decodes with mainkeyString as the key, then packs the reply's Sn, mainKey,
     * secretKey and landlord serial into a (4, 2, 67) packet.
     */
    public static String buildSecretPacket(String advHex,String WebReturnString,String mainkeyString){
        // 分割字符串
        String reponse = WebReturnString.substring(WebReturnString.length() - 32);
        String detailInfo = WebReturnString.substring(0, WebReturnString.length() - 32);
        boolean isResponse= Md5Verifier.verify(detailInfo, reponse, mainkeyString);
        if(!isResponse) {
            return null;
        }
        // 使用自定义工具类解析锁返回信息
        byte[] bytes = OTAFactory.hexStr2Byte(advHex);
        LockInfo lockInfo = new LockInfo(bytes);
        Map<String, Object> detailmap = BaseUtils.dispose(detailInfo, mainkeyString);

        if (detailmap.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(detailmap.get("returnCode").toString())){
            KeyRequest keyRequest = new KeyRequest();
            keyRequest.setLandlordSerial(Integer.parseInt(detailmap.get("landlordSerial").toString()));
            keyRequest.setKeyVersion(Integer.parseInt(String.valueOf(lockInfo.getTimestamp())));
            keyRequest.setPinCode(detailmap.get("lockSn").toString());
            keyRequest.setSecretKey(detailmap.get("mainKey").toString());
            keyRequest.setAuthKeyB(detailmap.get("secretKey").toString());
            keyRequest.setAuthKeyA(detailmap.get("secretKey").toString());
            byte[] setlocktime_packet = PackMaker.makePackageV3(keyRequest, 4, 2, 67);
            String cmdsystemtime = OTAFactory.Bytes2HexString(setlocktime_packet);
            return cmdsystemtime;
        }else{
            return null;
        }

    }

    /**
     * A caller-key builder for (4, 3, 65): jjjj fills the loop count and loopNumber the record
     * count. buildReplyLimitPacket builds the same packet from a verified reply.
     */
    public static String buildSecretLimitPacket(String advHex,String landlordSerial,String landlordkey ,int jjjj,int loopNumber){
        // 使用自定义工具类解析锁返回信息
        byte[] bytes = OTAFactory.hexStr2Byte(advHex);
        LockInfo lockInfo = new LockInfo(bytes);
        KeyRequest keyRequest = new KeyRequest();
        keyRequest.setKeyVersion(Integer.parseInt(String.valueOf(lockInfo.getTimestamp())));
        keyRequest.setPinCode(lockInfo.getLockSn());
        keyRequest.setSecretKey(landlordSerial);
        keyRequest.setAuthKeyB(landlordkey);
        keyRequest.setAuthKeyA(landlordkey);
        keyRequest.setLoopCount(jjjj);
        keyRequest.setRecordCount(loopNumber);
        byte[] setlocktime_packet = PackMaker.makePackageV3(keyRequest, 4, 3, 65);
        String cmdsystemtime = OTAFactory.Bytes2HexString(setlocktime_packet);
        return cmdsystemtime;
    }

    /**
     * Verifies with xxxxx and optionally overrides the secret key with mainkeyString, producing a
     * (3, 3, 6) packet that also carries the reply's landlord serial.
     */
    public static String buildSecretKeyPacket(String advHex,String WebReturnString,String mainkeyString,String xxxxx){
        // 分割字符串
        String reponse = WebReturnString.substring(WebReturnString.length() - 32);
        String detailInfo = WebReturnString.substring(0, WebReturnString.length() - 32);
        boolean isResponse= Md5Verifier.verify(detailInfo, reponse, xxxxx);
        if(!isResponse) {
            return null;
        }
        // 使用自定义工具类解析锁返回信息
        Map<String, Object> detailmap = BaseUtils.dispose(detailInfo, xxxxx);
        byte[] bytes = OTAFactory.hexStr2Byte(advHex);
        LockInfo lockInfo = new LockInfo(bytes);
        if (detailmap.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(detailmap.get("returnCode").toString())) {
            KeyRequest keyRequest = new KeyRequest();
            keyRequest.setPinCode(detailmap.get("lockSn").toString());
            // Null or empty mainkeyString keeps the reply mainKey. Otherwise the value must exceed
            // 32 characters and match its MD5 suffix, or the method returns "500".
            if(null!=mainkeyString&&!"".equals(mainkeyString)) {
                String secreKey = mainkeyString;
                if (secreKey.length() > 32) {
                    try {
                        String md5 = secreKey.substring(secreKey.length() - 32);
                        secreKey = secreKey.substring(0, (secreKey.length() - 32));
                        String md5ed = BaseUtils.MD5(secreKey, "");
                        if (!md5ed.equals(md5)) {
                            return "500";
                        }
                        byte[] b = OTAFactory.hexStr2Byte(secreKey);

                        keyRequest.setSecretKey(new String(b));
                    } catch (NoSuchAlgorithmException se) {

                    }

                } else {
                    return "500";
                }
            }else {
                keyRequest.setSecretKey(detailmap.get("mainKey").toString());
            }
            keyRequest.setAuthKeyB(detailmap.get("secretKey").toString());
            keyRequest.setAuthKeyA(detailmap.get("secretKey").toString());
            keyRequest.setKeyVersion(Integer.parseInt(String.valueOf(lockInfo.getTimestamp())));
            keyRequest.setLandlordSerial(Integer.parseInt(detailmap.get("landlordSerial").toString()));
            byte[] setlocktime_packet = PackMaker.makePackageV3(keyRequest, 3, 3, 6);
            String x2 = OTAFactory.Bytes2HexString(setlocktime_packet);
            return x2;
        }else{
            return null;
        }
    }

    /**
     * A caller-key builder for (4, 2, 10): landlordSerial fills the secret key and landlordkey
     * fills both auth slots. buildStatusPacket builds the same selectors from a verified reply.
     */
    public static String buildReplyPacket(String advHex,String landlordSerial,String landlordkey){
        // 使用自定义工具类解析锁返回信息
        byte[] bytes = OTAFactory.hexStr2Byte(advHex);
        LockInfo lockInfo = new LockInfo(bytes);
        KeyRequest keyRequest = new KeyRequest();
        keyRequest.setKeyVersion(Integer.parseInt(String.valueOf(lockInfo.getTimestamp())));
        keyRequest.setPinCode(lockInfo.getLockSn());
        keyRequest.setSecretKey(landlordSerial);
        keyRequest.setAuthKeyB(landlordkey);
        keyRequest.setAuthKeyA(landlordkey);
        byte[] op_register_time_cycle = PackMaker.makePackageV3(keyRequest, 4, 2, 10);
        String cmdop_register_time_cycle = OTAFactory.Bytes2HexString(op_register_time_cycle);
        return cmdop_register_time_cycle;
    }

    /**
     * A verified-reply version of buildSecretLimitPacket's (4, 3, 65) packet, with x as the check
     * key, jjjj as the loop count and loopNumber as the record count.
     */
    public static String buildReplyLimitPacket(String advHex,String WebReturnString,String x,int jjjj,int loopNumber){
        // 分割字符串
        String reponse = WebReturnString.substring(WebReturnString.length() - 32);
        String detailInfo = WebReturnString.substring(0, WebReturnString.length() - 32);
        boolean isResponse= Md5Verifier.verify(detailInfo, reponse, x);
        if(!isResponse) {
            return null;
        }
        // 使用自定义工具类解析锁返回信息
       byte[] bytes = OTAFactory.hexStr2Byte(advHex);
       LockInfo lockInfo = new LockInfo(bytes);
       Map<String, Object> detailmap = BaseUtils.dispose(detailInfo, x);
       if (detailmap.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(detailmap.get("returnCode").toString())) {
           KeyRequest keyRequest = new KeyRequest();
           keyRequest.setLandlordSerial(Integer.parseInt(detailmap.get("landlordSerial").toString()));
           keyRequest.setKeyVersion(Integer.parseInt(String.valueOf(lockInfo.getTimestamp())));
           keyRequest.setPinCode(detailmap.get("lockSn").toString());
           keyRequest.setSecretKey(detailmap.get("mainKey").toString());
           keyRequest.setAuthKeyB(detailmap.get("secretKey").toString());
           keyRequest.setAuthKeyA(detailmap.get("secretKey").toString());
           keyRequest.setLoopCount(jjjj);
           keyRequest.setRecordCount(loopNumber);
           byte[] setlocktime_packet = PackMaker.makePackageV3(keyRequest, 4, 3, 65);
           String cmdsystemtime = OTAFactory.Bytes2HexString(setlocktime_packet);
           return cmdsystemtime;
       }else{
           return null;
       }
    }

    /**
     * Verifies with x, optionally overrides the secret key with mainkeyString, and packs the
     * result into a (3, 2, 3) packet with the reply's landlord serial but no time zone.
     */
    public static String buildReplyKeyPacket(String advHex,String WebReturnString,String mainkeyString,String x){
         String reponse = WebReturnString.substring(WebReturnString.length() - 32);
         String detailInfo = WebReturnString.substring(0, WebReturnString.length() - 32);
         boolean isResponse = Md5Verifier.verify(detailInfo, reponse, x);
         if (!isResponse) {
             return null;
         }
         // 使用自定义工具类解析锁返回信息
         byte[] bytes = OTAFactory.hexStr2Byte(advHex);
         LockInfo lockInfo = new LockInfo(bytes);
         Map<String, Object> detailmap = BaseUtils.dispose(detailInfo, x);
         if (detailmap.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(detailmap.get("returnCode").toString())) {
             KeyRequest keyRequest = new KeyRequest();
             keyRequest.setLandlordSerial(Integer.parseInt(detailmap.get("landlordSerial").toString()));
             keyRequest.setKeyVersion(Integer.parseInt(String.valueOf(lockInfo.getTimestamp())));
             keyRequest.setPinCode(detailmap.get("lockSn").toString());

             // The override follows the same rule as the other builders: null or empty keeps the
             // reply value, and a short or mismatched value returns "500".
             if(null!=mainkeyString&&!"".equals(mainkeyString)){
                 String secreKey=mainkeyString;
                 if(secreKey.length()>32){
                     try {
                         String md5 = secreKey.substring(secreKey.length() - 32);
                         secreKey =secreKey.substring(0, (secreKey.length() - 32));
                         String md5ed = BaseUtils.MD5(secreKey,"");
                         if(!md5ed.equals(md5)){
                             return "500";
                         }
                         byte[] b = OTAFactory.hexStr2Byte(secreKey);

                         keyRequest.setSecretKey(new String(b));
                     }catch (NoSuchAlgorithmException se){

                     }

                 }else{
                     return "500";
                 }
             }else {
                 keyRequest.setSecretKey(detailmap.get("mainKey").toString());
             }


             keyRequest.setAuthKeyB(detailmap.get("secretKey").toString());
             keyRequest.setAuthKeyA(detailmap.get("secretKey").toString());
             // Only selector 3 distinguishes this packet from buildStatusKeyPacket's (3, 2, 2).
             byte[] setlocktime_packet = PackMaker.makePackageV3(keyRequest, 3, 2, 3);
             String x2 = OTAFactory.Bytes2HexString(setlocktime_packet);
             return x2;
         }else{
             return null;
         }
    }

    /**
     * Verifies with x and packs the reply's Sn, keys and landlord serial into a (4, 2, 10) packet
     * with no override.
     */
    public static String buildStatusPacket(String advHex,String WebReturnString,String x){
        // 分割字符串
            String reponse = WebReturnString.substring(WebReturnString.length() - 32);
            String detailInfo = WebReturnString.substring(0, WebReturnString.length() - 32);
            boolean isResponse = Md5Verifier.verify(detailInfo, reponse, x);
            if (!isResponse) {
                return null;
            }

            // 使用自定义工具类解析锁返回信息
            byte[] bytes = OTAFactory.hexStr2Byte(advHex);
            LockInfo lockInfo = new LockInfo(bytes);
            Map<String, Object> detailmap = BaseUtils.dispose(detailInfo, x);
            if (detailmap.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(detailmap.get("returnCode").toString())) {
                KeyRequest keyRequest = new KeyRequest();
                keyRequest.setLandlordSerial(Integer.parseInt(detailmap.get("landlordSerial").toString()));
                keyRequest.setKeyVersion(Integer.parseInt(String.valueOf(lockInfo.getTimestamp())));
                keyRequest.setPinCode(detailmap.get("lockSn").toString());
                keyRequest.setSecretKey(detailmap.get("mainKey").toString());
                keyRequest.setAuthKeyB(detailmap.get("secretKey").toString());
                keyRequest.setAuthKeyA(detailmap.get("secretKey").toString());

            byte[] op_register_time_cycle = PackMaker.makePackageV3(keyRequest, 4, 2, 10);
            String x2 = OTAFactory.Bytes2HexString(op_register_time_cycle);
            return x2;
        }else{
            return null;
        }
    }
    /**
     * Variable is the reply, mainkeyString is the check and decode key, and x is the optional
     * secret-key override for a (3, 2, 2) packet.
     */
    public static String buildStatusKeyPacket(String advHex,String Variable,String x,String mainkeyString){
        // 分割字符串
            String reponse = Variable.substring(Variable.length() - 32);
            String detailInfo = Variable.substring(0, Variable.length() - 32);
            // The check key is the fourth argument, so passing the override in its place makes
            // verification fail and returns null.
            boolean isResponse = Md5Verifier.verify(detailInfo, reponse, mainkeyString);
            if (!isResponse) {
                return null;
            }
            // 使用自定义工具类解析锁返回信息
            byte[] bytes = OTAFactory.hexStr2Byte(advHex);
            LockInfo lockInfo = new LockInfo(bytes);
            Map<String, Object> detailmap = BaseUtils.dispose(detailInfo, mainkeyString);
            if (detailmap.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(detailmap.get("returnCode").toString())) {
            KeyRequest keyRequest = new KeyRequest();
            keyRequest.setLandlordSerial(Integer.parseInt(detailmap.get("landlordSerial").toString()));
            keyRequest.setKeyVersion(Integer.parseInt(String.valueOf(lockInfo.getTimestamp())));
            keyRequest.setPinCode(detailmap.get("lockSn").toString());

            if(null!=x&&!"".equals(x)){
                String secreKey=x;
                if(secreKey.length()>32){
                    try {
                        String md5 = secreKey.substring(secreKey.length() - 32);
                        secreKey =secreKey.substring(0, (secreKey.length() - 32));
                        String md5ed = BaseUtils.MD5(secreKey,"");
                        if(!md5ed.equals(md5)){
                            return "500";
                        }
                        byte[] b = OTAFactory.hexStr2Byte(secreKey);

                        keyRequest.setSecretKey(new String(b));
                    }catch (NoSuchAlgorithmException se){

                    }

                }else{
                    return "500";
                }
            }else {
                keyRequest.setSecretKey(detailmap.get("mainKey").toString());
            }



            keyRequest.setAuthKeyB(detailmap.get("secretKey").toString());
            keyRequest.setAuthKeyA(detailmap.get("secretKey").toString());

            byte[] op_register_time_cycle = PackMaker.makePackageV3(keyRequest, 3, 2, 2);
            String x2 = OTAFactory.Bytes2HexString(op_register_time_cycle);
            return x2;
        }else {
            return null;
        }

    }

    /**
     * 生成查询命令
     * @param  advHex 锁广播信息
     * @param  mainkeyString mainkey
     * @param  initpassword 中心秘钥
     */
    public static String buildQueryPacket(String advHex,String mainkeyString,String initpassword){
        // 使用自定义工具类解析锁返回信息
        byte[] bytes = OTAFactory.hexStr2Byte(advHex);
        // The key version and Sn come from the advertisement, mainkeyString is the secret key and
        // initpassword fills both auth slots. The method has no null or "500" return of its own.
        LockInfo lockInfo = new LockInfo(bytes);
        KeyRequest keyRequest = new KeyRequest();
        keyRequest.setKeyVersion(Integer.parseInt(String.valueOf(lockInfo.getTimestamp())));
        keyRequest.setPinCode(lockInfo.getLockSn());
        keyRequest.setSecretKey(mainkeyString);
        keyRequest.setAuthKeyB(initpassword);
        keyRequest.setAuthKeyA(initpassword);

        // Uses the same (4, 3, 5) selectors as buildInfoPacket, which takes the keys from a
        // verified reply.
        byte[] op_query_P = PackMaker.makePackageV3(keyRequest, 4, 3, 5);
        String cmdop_query_P = OTAFactory.Bytes2HexString(op_query_P);
        return cmdop_query_P;
    }

    /**
     * 锁Sn为 000000000 时使用默认的secretKey
     * @param  advHex 锁广播信息
     * @param  WebReturnString 服务器返回数据（末尾32位为MD5）
     * @param  mainkeyString 要写入的mainkey，为空时使用服务器返回的mainKey
     * @param  bleHttpApiHost 校验用的key
     */
    public static String buildQueryKeyPacket(String advHex,String WebReturnString,String mainkeyString,String bleHttpApiHost){
        // 分割字符串
        String reponse = WebReturnString.substring(WebReturnString.length() - 32);
        String detailInfo = WebReturnString.substring(0, WebReturnString.length() - 32);
        boolean isResponse= Md5Verifier.verify(detailInfo, reponse, bleHttpApiHost);
        if(!isResponse) {
            return null;
        }
        // 使用自定义工具类解析锁返回信息
        byte[] bytes = OTAFactory.hexStr2Byte(advHex);
        LockInfo lockInfo = new LockInfo(bytes);
        Map<String, Object> detailmap = BaseUtils.dispose(detailInfo, bleHttpApiHost);
        if (detailmap.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(detailmap.get("returnCode").toString())) {
            KeyRequest keyRequest = new KeyRequest();
            keyRequest.setKeyVersion(Integer.parseInt(String.valueOf(lockInfo.getTimestamp())));
            // lockSn is kept in a local because it fills the pin code and also chooses the auth
            // key below.
            String lockSn = detailmap.get("lockSn").toString();
            keyRequest.setPinCode(lockSn);

            if(null!=mainkeyString&&!"".equals(mainkeyString)){
                String secreKey=mainkeyString;
                if(secreKey.length()>32){
                    try {
                        String md5 = secreKey.substring(secreKey.length() - 32);
                        secreKey =secreKey.substring(0, (secreKey.length() - 32));
                        String md5ed = BaseUtils.MD5(secreKey,"");
                        if(!md5ed.equals(md5)){
                            return "500";
                        }
                        byte[] b = OTAFactory.hexStr2Byte(secreKey);

                        keyRequest.setSecretKey(new String(b));
                    }catch (NoSuchAlgorithmException se){

                    }

                }else{
                    return "500";
                }
            }else {
                keyRequest.setSecretKey(detailmap.get("mainKey").toString());
            }
            String defaultsec="";
            // The comparison is exact text, so only the nine-character value matches; any other
            // Sn, including a shorter run of zeros, takes the reply's secretKey.
            if(lockSn.equals("000000000")){
                defaultsec="12345678901234567890";
                keyRequest.setAuthKeyA("12345678901234567890");
            }else{
                keyRequest.setAuthKeyA(detailmap.get("secretKey").toString());
                defaultsec=detailmap.get("secretKey").toString();
            }

            // defaultsec holds whichever value went into slot A, so slots A and B always end up
            // equal.
            keyRequest.setAuthKeyB(defaultsec);
            // Uses the same (4, 3, 4) selectors as buildMainKeyPacket, but the key version is read
            // from the advertisement rather than passed in.
            byte[] op_register_P = PackMaker.makePackageV3(keyRequest, 4, 3, 4);
            String cmdop_register_P = OTAFactory.Bytes2HexString(op_register_P);
            return cmdop_register_P;
        }else{
            return null;
        }

    }


    /**
     * 查询信息，使用服务器返回数据
     *
     * @param advHex
     * @param WebReturnString
     * @param x
     * @return
     */
    public static String buildInfoPacket(String advHex, String WebReturnString, String x) {
        // 分割字符串
        String reponse = WebReturnString.substring(WebReturnString.length() - 32);
        // The body is verified and decoded with x as the key, and only then is the advertisement
        // parsed.
        String detailInfo = WebReturnString.substring(0, WebReturnString.length() - 32);
        boolean isResponse = Md5Verifier.verify(detailInfo, reponse, x);
        if (!isResponse) {
            return null;
        }

        // 使用自定义工具类解析锁返回信息
        byte[] bytes = OTAFactory.hexStr2Byte(advHex);
        LockInfo lockInfo = new LockInfo(bytes);
        Map<String, Object> detailmap = BaseUtils.dispose(detailInfo, x);
        // The reply supplies the landlord serial, Sn and keys; only the key version is read from
        // the advertisement.
        if (detailmap.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(detailmap.get("returnCode").toString())) {
            KeyRequest keyRequest = new KeyRequest();
            keyRequest.setLandlordSerial(Integer.parseInt(detailmap.get("landlordSerial").toString()));
            keyRequest.setKeyVersion(Integer.parseInt(String.valueOf(lockInfo.getTimestamp())));
            keyRequest.setPinCode(detailmap.get("lockSn").toString());
            keyRequest.setSecretKey(detailmap.get("mainKey").toString());
            keyRequest.setAuthKeyB(detailmap.get("secretKey").toString());
            keyRequest.setAuthKeyA(detailmap.get("secretKey").toString());

            byte[] op_query_P = PackMaker.makePackageV3(keyRequest, 4, 3, 5);
            String cmdop_query_P = OTAFactory.Bytes2HexString(op_query_P);
            return cmdop_query_P;
        }else{
            return null;
        }
    }

    /**
     * 生成带附加数据的命令
     *
     * @param advHex
     * @param initpassword
     * @param mainkeyString
     * @param extraData
     * @return
     */
    public static String buildInfoKeyPacket(String advHex, String initpassword, String mainkeyString, String extraData) {
        // 使用自定义工具类解析锁返回信息
        byte[] bytes = OTAFactory.hexStr2Byte(advHex);
        // The Sn and key version come from the advertisement, and extraData is attached to the
        // packet without a reply check.
        LockInfo lockInfo = new LockInfo(bytes);
        KeyRequest keyRequest = new KeyRequest();
        keyRequest.setKeyVersion(Integer.parseInt(String.valueOf(lockInfo.getTimestamp())));
        keyRequest.setPinCode(lockInfo.getLockSn());
        // initpassword fills the secret key and mainkeyString fills both auth slots. This is the
        // reverse of buildQueryPacket, which receives the same two parameter names in the opposite
        // order.
        keyRequest.setSecretKey(initpassword);
        keyRequest.setAuthKeyB(mainkeyString);
        keyRequest.setAuthKeyA(mainkeyString);
        keyRequest.setExtraData(extraData);


        // Uses the V3 overload whose KeyRequest comes last, with 0, 3 and 32; buildSyncKeyPacket
        // makes the same call with keys from a reply.
        byte[] op_register = PackMaker.makePackageV3(0, 3, 32, keyRequest);
        // The fully qualified name refers to the same class imported at the top, so this call
        // behaves like the short form used elsewhere.
        String aa = com.jaldevel.codelibNew.bluetoothKeyUtils.OTAFactory.Bytes2HexString(op_register);
        return aa;
    }

    /**
     * @param advHex
     * @param mainkeyString
     * @param initpassword
     * @return
     */
    public static String buildSyncPacket(String advHex,String mainkeyString,String initpassword){
        // 使用自定义工具类解析锁返回信息
        byte[] bytes = OTAFactory.hexStr2Byte(advHex);
        // A caller-key builder for (4, 3, 49): mainkeyString is the secret key and initpassword
        // fills both auth slots. buildAckPacket is the verified-reply version.
        LockInfo lockInfo = new LockInfo(bytes);
        KeyRequest keyRequest = new KeyRequest();
        keyRequest.setKeyVersion(Integer.parseInt(String.valueOf(lockInfo.getTimestamp())));
        keyRequest.setPinCode(lockInfo.getLockSn());
        keyRequest.setSecretKey(mainkeyString);
        keyRequest.setAuthKeyB(initpassword);
        keyRequest.setAuthKeyA(initpassword);

        byte[] op_query_P = PackMaker.makePackageV3(keyRequest, 4, 3, 49);
        String cmdop_query_P = OTAFactory.Bytes2HexString(op_query_P);
        return cmdop_query_P;
    }

    /**
     * A verified-reply version of buildInfoKeyPacket. x is the check key, and extraData is
     * attached alongside the reply's Sn, keys and landlord serial.
     */
    public static String buildSyncKeyPacket(String advHex,String WebReturnString,String x,String extraData){
        // 分割字符串
        String reponse = WebReturnString.substring(WebReturnString.length() - 32);
        String detailInfo = WebReturnString.substring(0, WebReturnString.length() - 32);
        boolean isResponse= Md5Verifier.verify(detailInfo, reponse, x);
        if(!isResponse) {
            return null;
        }
        // 使用自定义工具类解析锁返回信息
        byte[] bytes = OTAFactory.hexStr2Byte(advHex);
        LockInfo lockInfo = new LockInfo(bytes);
        Map<String, Object> detailmap = BaseUtils.dispose(detailInfo, x);
        if (detailmap.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(detailmap.get("returnCode").toString())) {
                KeyRequest keyRequest = new KeyRequest();
                keyRequest.setLandlordSerial(Integer.parseInt(detailmap.get("landlordSerial").toString()));
                keyRequest.setKeyVersion(Integer.parseInt(String.valueOf(lockInfo.getTimestamp())));
                keyRequest.setPinCode(detailmap.get("lockSn").toString());
                keyRequest.setSecretKey(detailmap.get("mainKey").toString());
                keyRequest.setAuthKeyB(detailmap.get("secretKey").toString());
                keyRequest.setAuthKeyA(detailmap.get("secretKey").toString());
                keyRequest.setExtraData(extraData);

        // Packed with the same trailing-KeyRequest overload and selectors (0, 3, 32) as
        // buildInfoKeyPacket.
        byte[] op_register = PackMaker.makePackageV3(0, 3, 32, keyRequest);
        String aa = OTAFactory.Bytes2HexString(op_register);
        return aa;
        }else{
            return null;
        }
    }

    /**
     * @param advHex
     * @param WebReturnString
     * @param x
     * @return
     */
    public static String buildAckPacket(String advHex,String WebReturnString,String x){
        // 分割字符串
        String reponse = WebReturnString.substring(WebReturnString.length() - 32);
        // Verifies with x and packs the reply's Sn, keys and landlord serial into a (4, 3, 49)
        // packet, matching buildSyncPacket's selectors.
        String detailInfo = WebReturnString.substring(0, WebReturnString.length() - 32);
        boolean isResponse = Md5Verifier.verify(detailInfo, reponse, x);
        if (!isResponse) {
            return null;
        }
        // 使用自定义工具类解析锁返回信息
        byte[] bytes = OTAFactory.hexStr2Byte(advHex);
        LockInfo lockInfo = new LockInfo(bytes);
        Map<String, Object> detailmap = BaseUtils.dispose(detailInfo, x);
        if (detailmap.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(detailmap.get("returnCode").toString())) {
            KeyRequest keyRequest = new KeyRequest();
            keyRequest.setLandlordSerial(Integer.parseInt(detailmap.get("landlordSerial").toString()));
            keyRequest.setKeyVersion(Integer.parseInt(String.valueOf(lockInfo.getTimestamp())));
            keyRequest.setPinCode(detailmap.get("lockSn").toString());
            keyRequest.setSecretKey(detailmap.get("mainKey").toString());
            keyRequest.setAuthKeyB(detailmap.get("secretKey").toString());
            keyRequest.setAuthKeyA(detailmap.get("secretKey").toString());

            byte[] op_register_time_cycle = PackMaker.makePackageV3(keyRequest, 4, 3, 49);
            String cmdop_register_time_cycle = OTAFactory.Bytes2HexString(op_register_time_cycle);
            return cmdop_register_time_cycle;
        }else{
            return null;
        }
    }
    /**
     * 生成heartbeat命令
     */
    public static String buildHeartbeatPacket(String advHex,String detailInfo,String temp){
        // 使用自定义工具类解析锁返回信息
        byte[] bytes = OTAFactory.hexStr2Byte(advHex);
        // The Sn and key version come from the advertisement, detailInfo fills the secret key and
        // temp fills both auth slots of a (4, 2, 48) packet.
        LockInfo lockInfo = new LockInfo(bytes);
        KeyRequest keyRequest = new KeyRequest();
        keyRequest.setKeyVersion(Integer.parseInt(String.valueOf(lockInfo.getTimestamp())));
        keyRequest.setPinCode(lockInfo.getLockSn());
        keyRequest.setSecretKey(detailInfo);
        keyRequest.setAuthKeyB(temp);
        keyRequest.setAuthKeyA(temp);

        byte[] op_register_time_cycle = PackMaker.makePackageV3(keyRequest, 4, 2, 48);
        String cmdop_register_time_cycle = OTAFactory.Bytes2HexString(op_register_time_cycle);
        return cmdop_register_time_cycle;
    }
    /**
     * 使用服务器返回数据生成heartbeat命令
     */
    public static String buildNotifyPacket(String advHex,String WebReturnString,String x){
        // 分割字符串
                String reponse = WebReturnString.substring(WebReturnString.length() - 32);
                // Verifies with x and builds the same (4, 2, 48) packet as buildHeartbeatPacket,
                // taking the Sn, keys and landlord serial from the decoded reply.
                String detailInfo = WebReturnString.substring(0, WebReturnString.length() - 32);
                boolean isResponse= Md5Verifier.verify(detailInfo, reponse, x);
                if(!isResponse) {
                    return null;
                }
                // 使用自定义工具类解析锁返回信息
                byte[] bytes = OTAFactory.hexStr2Byte(advHex);
                LockInfo lockInfo = new LockInfo(bytes);
                Map<String, Object> detailmap = BaseUtils.dispose(detailInfo, x);
                if (detailmap.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(detailmap.get("returnCode").toString())) {
                    KeyRequest keyRequest = new KeyRequest();
                    keyRequest.setLandlordSerial(Integer.parseInt(detailmap.get("landlordSerial").toString()));
                    keyRequest.setKeyVersion(Integer.parseInt(String.valueOf(lockInfo.getTimestamp())));
                    keyRequest.setPinCode(detailmap.get("lockSn").toString());
                    keyRequest.setSecretKey(detailmap.get("mainKey").toString());
                    keyRequest.setAuthKeyB(detailmap.get("secretKey").toString());
                    keyRequest.setAuthKeyA(detailmap.get("secretKey").toString());



                    byte[] op_register_time_cycle = PackMaker.makePackageV3(keyRequest, 4, 2, 48);
                    String aa = OTAFactory.Bytes2HexString(op_register_time_cycle);
                    return aa;

                }else{
                    return null;
                }

    }

}
