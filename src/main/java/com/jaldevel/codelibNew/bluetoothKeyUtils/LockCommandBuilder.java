/*
 * Builds the byte frames for a Bluetooth lock: two fixed-size builders and three switch-driven
 * builders that pick a payload layout from optype and subop. The switch-driven builders may
 * AES-encrypt part of the frame through AesUtils, then append an 8-byte authentication code and
 * finish with a checksum. Every frame starts with 0xaa, carries the caller's sequence value at
 * index 3, and has at index 2 the total size minus 3. The authentication code comes from
 * hmacWithCounterAndText, which runs an HMAC built on Sha1Utils.sha1 over the frame bytes from
 * index 3 plus a 4-byte counter and cuts the 20-byte digest to 8 bytes with toHexDigits. Its key
 * is either a stored key string or a key derived by hmacWithCounter or macWithCounter. The switch
 * builders fill a 256-byte scratch array and return only the used prefix.
 */
package com.jaldevel.codelibNew.bluetoothKeyUtils;

import android.util.Log;
import com.jaldevel.codelibNew.crypto.AesUtils;
import com.jaldevel.codelibNew.lockdata.KeyRequest;

/**
 * Holds no fields; all state lives in the arrays and KeyRequest objects passed in, and
 * buildSecureCommand is the one method that writes to its KeyRequest.
 */
public class LockCommandBuilder {

    /**
     * Produces a fixed 21-byte frame: header, three control bytes, 14 characters of the request's
     * extra data and a checksum.
     */
    public static byte[] buildKeyCommand(int incremental, int optype, int subop, KeyRequest keyRequest){
        byte[] cmd=new byte[21];
        cmd[0]=(byte)0xaa;
        cmd[1]=0x00;
        // The value is the frame size 21 minus the three bytes 0xaa, 0x00 and this length byte;
        // the other builders keep the same size-minus-3 rule.
        cmd[2]=0x12;//长度18
        cmd[3]=(byte)incremental;
        cmd[4]=(byte)optype;
        cmd[5]=(byte)subop;
        // The extra data must hold at least 14 characters or charAt throws; each char keeps only
        // its low 8 bits when cast.
        String m0Dat=keyRequest.getExtraData();
        for (int i = 0; i <14; i++) {
            cmd[6+i]=(byte) m0Dat.charAt(i);
        }
        // The checksum goes to index 20, after the span from index 3 through 19; 17 and 3 are that
        // span's length and start, in the same count-then-start order the other builders pass.
        cmd[20]=(byte) OTAFactory.getCheckSum(cmd,17,3);
        Log.i("LockLib","指令数据为:"+ OTAFactory.Bytes2HexString(cmd));
        return cmd;
    }

    /**
     * Produces a fixed 17-byte frame whose payload is four zero bytes followed by the first six
     * bytes of authCode.getBytes().
     */
    public static byte[] buildAuthCommand(int incremental, int optype, int subop, String authCode){
        byte[] cmd=new byte[17];
        cmd[0]=(byte)0xaa;
        cmd[1]=0x00;
        cmd[2]=0x0e;//长度14
        cmd[3]=(byte)incremental;
        cmd[4]=(byte)optype;
        cmd[5]=(byte)subop;
        // Indices 6 to 9 are written as zero explicitly; a new Java array already holds zeros, so
        // these lines spell out the layout.
        cmd[6]= 0;
        cmd[7]= 0;
        cmd[8]= 0;
        cmd[9]= 0;
        // getBytes() uses the platform default charset, so a non-ASCII character can take several
        // bytes; the code must encode to at least six bytes or the copy throws
        // ArrayIndexOutOfBoundsException.
        byte[] m0time=authCode.getBytes();
        for (int i = 0; i <6; i++) {
            cmd[10+i]= m0time[i];
        }
        // 13 bytes from index 3 cover indices 3 through 15, ending just before the checksum at 16.
        cmd[16]=(byte) OTAFactory.getCheckSum(cmd,13,3);
        return cmd;
    }

    /**
     * 生成蓝牙锁命令
     * @param keyRequest  钥匙类
     * @param inct  序列号
     * @param optype  操作类型
     * @param subop 功能命令
     * @return 带校验和的命令
     */
    public static byte[] buildCommand(KeyRequest keyRequest, int inct, int optype, int subop) {
        // SecretKey and keyHeader are two arrays from the same string: keyHeader supplies the 10
        // bytes at indices 4 to 13, SecretKey the optype 1 subop 1 payload and the input to
        // hmacWithCounter. Here authDAESKey holds AuthKeyA and defAuthKey holds AuthKeyB, while in
        // buildEncryptedCommand defauthKey is AuthKeyA.
        byte[] SecretKey = keyRequest.getSecretKey().getBytes();
        byte[] keyHeader = keyRequest.getSecretKey().getBytes();
        byte[] authDAESKey = keyRequest.getAuthKeyA().getBytes();
        byte[] defAuthKey = keyRequest.getAuthKeyB().getBytes();
        String mPassward = keyRequest.getPinCode();

        // Scratch buffer: layouts write at fixed offsets and only the used prefix is copied out,
        // so unused bytes stay zero; the largest layout here ends at index 53.
        byte[] data = new byte[256];
        int k = 0;
        data[0] = (byte) 0xaa;
        // Indices 1 and 2 are filled only at the end, once the frame size is known.
        data[3] = (byte) inct;
        // Copies the first 10 bytes of the secret key into the header, so the key string must
        // encode to at least 10 bytes.
        for (k = 0; k < 10; k++)
        {
            data[4 + k] = keyHeader[k];
        }
        data[14] = (byte) optype;
        data[15] = (byte) subop;
        // len is both the end of the text that is MACed and the index where the 8-byte MAC starts;
        // 20 fits a branch that writes a 4-byte payload at 16..19.
        int len = 20;
        // 校验和所在位置
        int checkIndex = 16;
        // optype selects the family and subop the payload; an unknown optype skips the MAC,
        // leaving the 16-byte header plus checksum.
        switch (optype)
        {
            case 1: {
                if (subop == 1)
                {
                    // Sends 20 bytes of the secret key as payload, so the MAC starts at 16 + 20 =
                    // 36.
                    for (k=0; k<20; k++)
                    {
                        data[16+k] = SecretKey[k];
                    }
                    len = 36;
                }
                else if (subop == 2)
                {
                    // The end time is sent as its low 32 bits, big-endian, with no conversion;
                    // compare subop 3.
                    long m0EndTime = keyRequest.getValidEnd();
                    data[16] = (byte) (m0EndTime >>> 24);
                    data[17] = (byte) (m0EndTime >>> 16);
                    data[18] = (byte) (m0EndTime >>> 8);
                    data[19] = (byte) m0EndTime;
                }
                else if (subop == 3)
                {
                    // validEnd is divided by 1000 and getCmdType()*3600 is added; e.g. validEnd
                    // 1,000,000,000,000 and cmdType 8 give 1,000,000,000 + 28,800 = 1,000,028,800.
                    long m0EndTime = keyRequest.getValidEnd() / 1000L + keyRequest.getCmdType() * 60 * 60;
                    data[16] = (byte) (m0EndTime >>> 24);
                    data[17] = (byte) (m0EndTime >>> 16);
                    data[18] = (byte) (m0EndTime >>> 8);
                    data[19] = (byte) m0EndTime;
                }
                else if (subop == 4)
                {
                    // Nine PIN characters at 16..24 then 20 AuthKeyA bytes at 25..44, so len is
                    // 45; a PIN shorter than nine characters throws.
                    for (k=0; k< 9; k++)
                    {
                        data[16 + k] = (byte) mPassward.charAt(k);
                    }
                    for (k=0; k< 20; k++)
                    {
                        data[25 + k] = authDAESKey[k];
                    }
                    len = 45;
                } else if (subop == 6) {
                    // Four single-byte settings at 16..19; indices 20 and 21 stay zero and the
                    // 4-byte time offset goes to 22..25, giving len 26.
                    data[16] = (byte) keyRequest.getMaxUsers();
                    data[17] = (byte) keyRequest.getSlotIndex();
                    data[18] = (byte) keyRequest.getPulseTime();
                    data[19] = (byte) keyRequest.getPulseDuration();
                    // The offset uses a signed shift; only its low 32 bits reach the frame, as
                    // with the other time fields.
                    long syntime = keyRequest.getTimeOffset();

                    data[22] = (byte) (syntime >> 24);
                    data[23] = (byte) (syntime >> 16);
                    data[24] = (byte) (syntime >> 8);
                    data[25] = (byte) syntime;

                    len = 26;
                } else {
                    // Any other subop sends only the 16-byte header, so the MAC covers the header
                    // alone.
                    len = 16;
                }

                // The MAC key is the first 20 bytes of AuthKeyB and the counter is the key
                // version; the text runs from index 3 up to len, and the 8 result bytes are
                // written at len.
                byte[] m0dat = hmacWithCounterAndText(defAuthKey, keyRequest.getKeyVersion(), OTAFactory.Bytes2AsciiString(data, 3, len));

                for (k=0; k<m0dat.length; k++)
                {
                    data[len + k] = m0dat[k];
                }
                // The checksum follows the 8 MAC bytes; e.g. subop 2: payload ends at 20, MAC at
                // 20..27, checksum at 28.
                checkIndex = len + 8;
                break;
            }
            case 2: {
                // 21-byte buffer of which hmacWithCounterAndText reads the first 20; when inct is
                // not 4 it is replaced by the 20-byte output of hmacWithCounter.
                byte[] encryptKey = new byte[21];
                // Sequence value 4 uses AuthKeyA directly; any other value derives the key from
                // the secret key and the request's auth type.
                if (inct == 4) {
                    for (k = 0; k < 20; k++) {
                        encryptKey[k] = authDAESKey[k];
                    }
                } else {
                    encryptKey = hmacWithCounter(SecretKey, keyRequest.getAuthType());
                }
                // No payload: the MAC covers only the 16-byte header and lands at 16..23, so the
                // checksum sits at 24.
                byte[] sydata = hmacWithCounterAndText(encryptKey, keyRequest.getKeyVersion(), OTAFactory.Bytes2AsciiString(data, 3, 16));

                for (k=0; k < sydata.length; k++)
                {
                    data[16 + k] = sydata[k];
                }
                checkIndex = 24;
                break;
            }
            // Subops not handled below leave checkIndex at 16, giving a 17-byte frame without a
            // MAC.
            case 3: {
                byte[] encryptKey = new byte[21];
                // For subops 1 and 2, inct picks both the payload layout and the MAC key.
                if (subop == 1 || subop == 2)
                {
                    int m0KeyType;
                    if (inct == 0 || inct == 1)
                    {
                        if (inct == 1) {
                            // inct 1 sends the sync flag where inct 0 sends the auth type; the
                            // same value later goes into macWithCounter.
                            m0KeyType = keyRequest.getSyncFlag();
                        } else {
                            m0KeyType = keyRequest.getAuthType();
                        }
                        // A start time of 0 is passed on as 0; a non-zero start and every end time
                        // get getCmdType()*60 added, e.g. start 5,000 with cmdType 8 becomes
                        // 5,480.
                        long m0StartTime = keyRequest.getStartTime() != 0L ? keyRequest.getStartTime() + keyRequest.getCmdType() * 60 : 0L;
                        // Unlike subop 3 of optype 1, no division by 1000 is applied to these
                        // times.
                        long m0EndTime = keyRequest.getEndTime() + keyRequest.getCmdType() * 60;

                        // 12 payload bytes: key type, start and end, each as a big-endian 32-bit
                        // value at 16..27.
                        data[16] = (byte) (m0KeyType >> 24);
                        data[17] = (byte) (m0KeyType >> 16);
                        data[18] = (byte) (m0KeyType >> 8);
                        data[19] = (byte) m0KeyType;
                        data[20] = (byte) (m0StartTime >> 24);
                        data[21] = (byte) (m0StartTime >> 16);
                        data[22] = (byte) (m0StartTime >> 8);
                        data[23] = (byte) m0StartTime;
                        data[24] = (byte) (m0EndTime >> 24);
                        data[25] = (byte) (m0EndTime >> 16);
                        data[26] = (byte) (m0EndTime >> 8);
                        data[27] = (byte) m0EndTime;
                        len = 28;
                    }
                    else if (inct == 2 || inct == 3 || inct == 4)
                    {
                        // inct 2 to 4 send only the auth type; len keeps its default 20.
                        int authType = keyRequest.getAuthType();
                        data[16] = (byte) (authType >> 24);
                        data[17] = (byte) (authType >> 16);
                        data[18] = (byte) (authType >> 8);
                        data[19] = (byte) authType;
                        m0KeyType = 0;
                    }
                    else
                    {
                        // Other inct values send no payload; len 16 makes the MAC cover the header
                        // only.
                        m0KeyType = 0;
                        len = 16;
                    }

                    // MAC key: inct 0 and 1 derive it from the secret key's hex string, the key
                    // type and the PIN; 2 and 3 use hmacWithCounter; any other value copies
                    // AuthKeyB, which must be at most 21 bytes to fit encryptKey.
                    if (inct == 0 || inct == 1) {
                        encryptKey = macWithCounter(OTAFactory.Bytes2HexString(SecretKey), m0KeyType, mPassward);
                    } else if (inct == 2 || inct == 3) {
                        encryptKey = hmacWithCounter(SecretKey, keyRequest.getAuthType());
                    } else {
                        for (k = 0; k < defAuthKey.length; k++) {
                            encryptKey[k] = defAuthKey[k];
                        }
                    }

                    // The MAC is written right after the payload and the checksum follows 8 bytes
                    // later; e.g. inct 0: MAC at 28..35, checksum at 36.
                    byte[] m1dat = hmacWithCounterAndText(encryptKey, keyRequest.getKeyVersion(), OTAFactory.Bytes2AsciiString(data, 3, len));
                    for (k=0; k<m1dat.length; k++)
                    {
                        data[len + k] = m1dat[k];
                    }
                    checkIndex = len + 8;
                }
                else if (subop == 4) {
                    // Header-only frame MACed with the first 20 bytes of AuthKeyB.
                    for (k = 0; k < 20; k++) {
                        encryptKey[k] = defAuthKey[k];
                    }
                    byte[] m1dat = hmacWithCounterAndText(encryptKey, keyRequest.getKeyVersion(), OTAFactory.Bytes2AsciiString(data, 3, 16));
                    for (k = 0; k < m1dat.length; k++) {
                        data[16 + k] = m1dat[k];
                    }
                    checkIndex = 24;
                }
                else if (subop == 5) {
                    // Header-only frame MACed with a key derived from the secret key and the auth
                    // type.
                    byte[] m1dat = hmacWithCounterAndText(hmacWithCounter(SecretKey, keyRequest.getAuthType()), keyRequest.getKeyVersion(), OTAFactory.Bytes2AsciiString(data, 3, 16));
                    for (k = 0; k < m1dat.length; k++) {
                        data[16 + k] = m1dat[k];
                    }
                    checkIndex = 24;
                }
                else if (subop == 17 || subop == 18) {
                    // Payload is a flag byte of 1, the 4-byte time offset and five zero bytes, so
                    // 16 + 10 = 26 bytes precede the MAC at 26..33.
                    data[16] = (byte) 1;
                    long m0Time = keyRequest.getTimeOffset();
                    data[17] = (byte) (m0Time >> 24);
                    data[18] = (byte) (m0Time >> 16);
                    data[19] = (byte) (m0Time >> 8);
                    data[20] = (byte) m0Time;

                    data[21] = (byte) 0;
                    data[22] = (byte) 0;
                    data[23] = (byte) 0;
                    data[24] = (byte) 0;
                    data[25] = (byte) 0;

                    // The MAC key is always derived here, whatever inct is.
                    byte[] m1dat = hmacWithCounterAndText(hmacWithCounter(SecretKey, keyRequest.getAuthType()), keyRequest.getKeyVersion(), OTAFactory.Bytes2AsciiString(data, 3, 26));
                    for (k = 0; k < m1dat.length; k++) {
                        data[26 + k] = m1dat[k];
                    }
                    checkIndex = 34;
                }
                break;
            }
            default:
                break;
        }

        // The checksum covers index 3 up to checkIndex; subtracting 2 then makes data[2] equal
        // size - 3, e.g. checkIndex 28 gives data[2] = 26 and a 29-byte frame.
        data[checkIndex] = (byte) OTAFactory.getCheckSum(data, checkIndex - 3, 3);
        checkIndex -= 2;
        // Index 1 is 0x00 for this builder; buildEncryptedCommand and buildSecureCommand put 0x10
        // there.
        data[1] = 0x00;
        data[2] = (byte) checkIndex;
        int size = checkIndex + 3;

        // Only the used prefix is returned; the rest of the scratch buffer is dropped.
        byte[] ins = new byte[size];
        for (k=0; k < size; k++)
        {
            ins[k] = data[k];
        }

        return ins;
    }

    /**
     * Builds a message of msg.length() + 8 bytes: the 4-byte big-endian authType, three zero
     * bytes, msg's chars from index 7 (low 8 bits each) and a trailing zero, then HMACs it under
     * the first 20 characters of authKey. E.g. a 6-character PIN gives 14 bytes: authType at 0..3,
     * zeros at 4..6, PIN at 7..12, zero at 13.
     */
    public static byte[] macWithCounter(String authKey, int authType, String msg) {

        byte[] mdat = new byte[msg.length() + 8];
        mdat[0]=(byte)(authType>>24);
        mdat[1]=(byte)(authType>>16);
        mdat[2]=(byte)(authType>>8);
        mdat[3]=(byte)authType;
        for (int j = 0; j<msg.length(); j++){
            mdat[7+j]=(byte)msg.charAt(j);
        }
        // hmac takes the message as a String and casts each char back to a byte, so the bytes pass
        // through OTAFactory.byteToString first.
        return hmac(authKey, OTAFactory.byteToString(mdat));
    }

    /**
     * HMAC with a 64-byte block over Sha1Utils.sha1: the key's first 20 characters are zero-padded
     * to 64 bytes, XORed with 0x36 for the inner hash over the content, then XORed with 0x5c for
     * the outer hash over the inner digest. The key must have at least 20 characters.
     */
    public static byte[] hmac(String key, String content) {
        // Sized as the 64-byte padded key block followed by the message.
        byte[] inArray = new byte[content.length() + 64];

        int i = 0;
        for (i=0; i<20; i++)
        {
            inArray[i] = (byte)key.charAt(i);
        }

        // The pad XOR must run after the key is copied and before the content is appended, since
        // it touches only the first 64 bytes.
        inArray = xorInnerPad(inArray);

        for (i=0; i<content.length(); i++)
        {
            inArray[64 + i] = (byte)content.charAt(i);
        }

        byte[] m1data1 = Sha1Utils.sha1(inArray);

        // 84 bytes hold the 64-byte padded key plus the 20-byte inner digest.
        byte[] inArray2 = new byte[84];
        for (i=0; i<20; i++)
        {
            inArray2[i] = (byte)key.charAt(i);
        }

        // The outer pad is applied to a fresh copy of the key, not to the inner buffer that was
        // already XORed with 0x36.
        inArray2 = xorOuterPad(inArray2);

        for (i=0; i< m1data1.length; i++)
        {
            inArray2[64 + i] = m1data1[i];
        }

        return Sha1Utils.sha1(inArray2);
    }

    /**
     * No hex text is produced: for each of bytes 16..19 of the digest, its high and low nibble
     * (0..15) each index back into the same digest, giving 8 output bytes. E.g. if auth[16] is
     * 0x3A, outputs 0 and 1 are auth[3] and auth[10]. auth needs at least 20 bytes.
     */
    public static byte[] toHexDigits(byte[] auth)
    {
        byte[] response = new byte[8];
        for (int i = 0; i < 4; i++)
        {
            byte by = auth[ i + 16];
            // The & 0x0f after the shift is needed because the byte is signed: 0xA3 >> 4 is
            // negative before masking.
            response[ i * 2] = auth[(by >> 4)&0x0f];
            response[ i * 2 + 1] = auth[by&0x0f];
        }
        return response;
    }


    /**
     * HMAC of an 8-byte message under the whole key; returns the full 20-byte outer digest, which
     * the builders use as a derived key for hmacWithCounterAndText.
     */
    public static byte[] hmacWithCounter(byte[] key, int counter)
    {
        byte[] inArray = new byte[ 72];
        int i = 0;
        //填入密钥
        for (i=0; i < key.length; i++) {
            // The key is copied whole, so it may be at most 72 bytes here and 84 below; bytes past
            // index 63 are not XORed with the pad.
            inArray[i] = key[i];
        }

        // After the pad XOR, indices 64..67 stay zero, so the counter written next forms the low
        // half of an 8-byte big-endian message.
        inArray= xorInnerPad(inArray);

        //填入counter
        inArray[64+ 4] = (byte)(counter>>24);
        inArray[64+ 5] = (byte)(counter>>16);
        inArray[64+ 6] = (byte)(counter>>8);
        inArray[64 + 7] = (byte) counter;

        // The inner hash covers the padded key and the 8-byte counter message, 72 bytes in all.
        byte[] m1data1 = Sha1Utils.sha1(inArray);

        byte[] inArray2 = new byte[ 84];
        for (i=0; i < key.length; i++)
        {
            inArray2[i] = key[i];
        }

        inArray2 = xorOuterPad(inArray2);

        for (i=0; i< m1data1.length; i++)
        {
            inArray2[64 + i] = m1data1[i];
        }

        // Unlike hmacWithCounterAndText, the 20 bytes are returned without being cut down.
        byte[] m1data2 = Sha1Utils.sha1(inArray2);

        return m1data2;
    }

    private static byte[] xorInnerPad(byte[] inArray) {
        for (int i=0 ; i<64; i++){
            inArray[i] ^= 0x36;
        }
        return inArray;
    }

    private static byte[] xorOuterPad(byte[] inArray) {
        for (int i=0 ; i<64; i++){
            inArray[i] ^= 0x5c;
        }
        return inArray;
    }

    /**
     * The inner message is msg's chars (low 8 bits each) followed by counter as 4 big-endian
     * bytes, under the first 20 bytes of key. The 20-byte result is cut to 8 bytes by toHexDigits,
     * which is why every builder reserves 8 bytes after the MACed text. E.g. a 13-character text
     * gives an inner buffer of 64 + 13 + 4 = 81 bytes.
     */
    public static byte[] hmacWithCounterAndText(byte[] key, int counter, String msg)
    {
        int i = 0, k;
        // 68 + msg.length() leaves room for the padded key, the text and the 4-byte counter.
        byte[] inArray = new byte[ 68 + msg.length() ];
        for (int j=0;j<20;j++){
            inArray[j] = key[j];
        }
        inArray = xorInnerPad(inArray);

        for (k=0;k<msg.length();k++){
            inArray[64+k] = (byte)msg.charAt(k);
        }

        // k becomes the write position just past the text.
        k=64+msg.length();
        inArray[k+ 0] = (byte)(counter>>24);
        inArray[k+ 1] = (byte)(counter>>16);
        inArray[k + 2] = (byte) (counter >> 8);
        inArray[k + 3] = (byte) counter;

        byte[] m1data1=Sha1Utils.sha1(inArray);

        byte[] inArray2 = new byte[84];
        for (i=0; i<20; i++)
        {
            inArray2[i] = key[i];
        }

        inArray2 = xorOuterPad(inArray2);

        for (i=0; i< m1data1.length; i++)
        {
            inArray2[64 + i] = m1data1[i];
        }

        byte[] m1data2 = Sha1Utils.sha1(inArray2);

        // Only these 8 bytes go into the frames.
        byte[] m2data = toHexDigits(m1data2);

        return m2data;
    }

    /**
     * Reads four bytes big-endian from index, masking the first with 0x7f so the result is never
     * negative; e.g. 0xFF 0x00 0x00 0x01 gives 0x7F000001.
     */
    public static int bytesToInt(byte[] bb, int index) {//转换byte到int
        return (int)(((bb[index] & 0x7f)<< 24) | ((bb[index + 1] & 0xff) << 16) | ((bb[index+2] & 0xff) << 8) | ((bb[index+3] & 0xff) << 0));
    }

    /**
     * Lays out the frame like buildCommand but without the 10-byte key header: optype and subop
     * sit at 4 and 5, indices 6 and 7 start at zero and payloads begin at 8. Some branches
     * AES-encrypt the bytes from index 4 with the first 16 characters of AuthKeyB and replace them
     * with the ciphertext; an encryption exception prints its trace and returns null.
     */
    public static byte[] buildEncryptedCommand(KeyRequest keyRequest, int inct, int optype, int subop) {
        byte[] SecretKey = keyRequest.getSecretKey().getBytes();
        byte[] defauthKey = keyRequest.getAuthKeyA().getBytes();
        byte[] authKey = keyRequest.getAuthKeyB().getBytes();

        String mPassward = keyRequest.getPinCode();

        byte[] data = new byte[256];
        int k = 0;
        data[0] = (byte) 0xaa;
        data[3] = (byte) inct;
        // optype and subop are plaintext at 4 and 5 unless a branch encrypts from index 4.
        data[4] = (byte) optype;
        data[5] = (byte) subop;
        data[6] = (byte) 0x00;
        data[7] = (byte) 0x00;
        // macIndex is used only by optype 3 subops 1 and 2; len is the checksum index, 8 for a
        // header-only frame.
        int macIndex = 20;
        int len = 8;
        switch (optype){
            case 1: {
                int pos;
                // pos is where the MAC goes: 8 plus the payload size, e.g. 8 + 20 = 28 for subop
                // 1.
                if(subop==1){
                    for (k=0; k<20; k++)
                    {
                        data[8+k] = SecretKey[k];
                    }
                    pos = 28;
                }
                else if(subop==2){
                    // Raw validEnd, low 32 bits; subop 3 below converts and offsets it as in
                    // buildCommand.
                    long m0EndTime  = keyRequest.getValidEnd();
                    data[8] = (byte) (m0EndTime >>> 24);
                    data[9] = (byte) (m0EndTime >>> 16);
                    data[10] = (byte) (m0EndTime >>> 8);
                    data[11] = (byte) m0EndTime;
                    pos = 12;

                }else if(subop==3){
                    long m0EndTime  = keyRequest.getValidEnd() / 1000L + keyRequest.getCmdType() * 60 * 60;
                    data[8] = (byte) (m0EndTime >>> 24);
                    data[9] = (byte) (m0EndTime >>> 16);
                    data[10] = (byte) (m0EndTime >>> 8);
                    data[11] = (byte) m0EndTime;
                    pos = 12;

                }else if(subop==4){
                    // Nine PIN characters at 8..16 and 20 AuthKeyA bytes at 17..36, so pos is 37.
                    for (k=0; k< 9; k++)
                    {
                        data[8 + k] = (byte) mPassward.charAt(k);
                    }
                    for (k=0; k< 20; k++)
                    {
                        data[17 + k] = defauthKey[k];
                    }
                    pos = 37;
                }else if (subop == 6) {
                    // Settings at 8..11, indices 12 and 13 left zero, time offset at 14..17; then
                    // the 14 bytes 4..17, header tail included, are encrypted.
                    data[8] = (byte) keyRequest.getMaxUsers();
                    data[9] = (byte) keyRequest.getSlotIndex();
                    data[10] = (byte) keyRequest.getPulseTime();
                    data[11] = (byte) keyRequest.getPulseDuration();

                    long syntime = keyRequest.getTimeOffset();
                    data[14] = (byte) (syntime >> 24);
                    data[15] = (byte) (syntime >> 16);
                    data[16] = (byte) (syntime >> 8);
                    data[17] = (byte) syntime;

                    byte[] time=new byte[14];
                    System.arraycopy(data,4,time,0,14);
                    byte[] encryptTime;
                    try {
                        // The AES key is the first 16 characters of AuthKeyB; the ciphertext
                        // length comes from AesUtils.encrypt, so pos follows it instead of a fixed
                        // size.
                        encryptTime=AesUtils.encrypt(time,keyRequest.getAuthKeyB().substring(0,16));
                    }catch (Exception e){
                        e.printStackTrace();
                        return null;
                    }
                    // The ciphertext overwrites from index 4, replacing optype and subop, and the
                    // rest of the scratch buffer is cleared so no plaintext remains past it.
                    for(k=0;k<encryptTime.length;k++){
                        data[4+k]=encryptTime[k];
                    }
                    pos=encryptTime.length+4;
                    for(k=pos;k<256;k++){
                        data[k]=(byte)0x00;
                    }
                } else {
                    pos = 8;
                }
                // Every optype 1 subop is MACed with AuthKeyB and the key version; the MAC follows
                // the payload or ciphertext, and len = pos + 8 is where the checksum goes.
                byte[] m2data =  hmacWithCounterAndText(authKey, keyRequest.getKeyVersion(), OTAFactory.Bytes2AsciiString(data, 3, pos));

                for (k=0; k<m2data.length; k++)
                {
                    data[pos + k] = m2data[k];
                }

                len = 8 + pos;
                break;
            }
            case 2: {
                // Only the four bytes 4..7 (optype, subop and two zeros) are encrypted.
                byte[] time=new byte[4];
                System.arraycopy(data,4,time,0,4);
                byte[] encryptTime;
                try {
                    encryptTime=AesUtils.encrypt(time,keyRequest.getAuthKeyB().substring(0,16));
                }catch (Exception e){
                    e.printStackTrace();
                    return null;
                }
                for(k=0;k<encryptTime.length;k++){
                    data[4+k]=encryptTime[k];
                }
                int pos=encryptTime.length+4;
                for(k=pos;k<256;k++){
                    data[k]=(byte)0x00;
                }
                // The MAC key is AuthKeyA for inct 4 and a key derived from the secret key and
                // auth type otherwise.
                byte[] encryptKey = new byte[21];
                if (inct == 4) {
                    for (k = 0; k < 20; k++) {
                        encryptKey[k] = defauthKey[k];
                    }
                } else {
                    encryptKey=hmacWithCounter(SecretKey, keyRequest.getAuthType());
                }
                // MAC text runs from index 3 to the end of the ciphertext.
                byte[] m1data = hmacWithCounterAndText(encryptKey, keyRequest.getKeyVersion(), OTAFactory.Bytes2AsciiString(data, 3, pos));

                for (k=0; k<m1data.length; k++)
                {
                    data[pos + k] = m1data[k];
                }
                len = 8 + pos;
                break;
            }
            case 3: {
                byte[] encryptKey = new byte[21];
                // No encryption in this branch; inct picks the payload, where the MAC goes
                // (macIndex) and the MAC key.
                if (subop == 1 || subop == 2)
                {
                    int m0KeyType;
                    if (inct == 0 || inct == 1){
                        if (inct == 1) {
                            m0KeyType = keyRequest.getSyncFlag();
                        } else {
                            m0KeyType = keyRequest.getAuthType();
                        }
                        long m1StartTime;
                        if (keyRequest.getStartTime() == 0L) {
                            m1StartTime = 0L;
                        } else {
                            m1StartTime = keyRequest.getStartTime() + keyRequest.getCmdType() * 60;
                        }
                        long m1EndTime = keyRequest.getCmdType() * 60 + keyRequest.getEndTime();

                        // The key type overwrites 6..9, including the two zero header bytes; start
                        // and end follow at 10..17, and macIndex keeps its default 20, so 18 and
                        // 19 are sent as zeros.
                        data[6] = (byte) (m0KeyType >> 24);
                        data[7] = (byte) (m0KeyType >> 16);
                        data[8] = (byte) (m0KeyType >> 8);
                        data[9] = (byte) m0KeyType;
                        data[10] = (byte) (m1StartTime >> 24);
                        data[11] = (byte) (m1StartTime >> 16);
                        data[12] = (byte) (m1StartTime >> 8);
                        data[13] = (byte) m1StartTime;
                        data[14] = (byte) (m1EndTime >> 24);
                        data[15] = (byte) (m1EndTime >> 16);
                        data[16] = (byte) (m1EndTime >> 8);
                        data[17] = (byte) m1EndTime;
                    }
                    else if (inct == 2 || inct == 3 || inct == 4) {
                        // Auth type at 6..9; 10 and 11 stay zero before the MAC at 12.
                        int authType = keyRequest.getAuthType();
                        data[6] = (byte) (authType >> 24);
                        data[7] = (byte) (authType >> 16);
                        data[8] = (byte) (authType >> 8);
                        data[9] = (byte) authType;
                        m0KeyType = 0;
                        macIndex = 12;
                    }
                    else {
                        // Other inct values send the bare header with the MAC at 8.
                        m0KeyType = 0;
                        macIndex = 8;
                    }

                    // Same key choice as buildCommand; inct 4 and any unlisted value copy
                    // AuthKeyB, which must fit the 21-byte buffer.
                    if (inct == 0 || inct == 1) {
                        encryptKey = macWithCounter(OTAFactory.Bytes2HexString(SecretKey), m0KeyType, mPassward);
                    } else if (inct == 2 || inct == 3) {
                        encryptKey = hmacWithCounter(SecretKey, keyRequest.getAuthType());
                    } else {
                        for (k = 0; k < authKey.length; k++) {
                            encryptKey[k] = authKey[k];
                        }
                    }

                    byte[] m2data = hmacWithCounterAndText(encryptKey, keyRequest.getKeyVersion(), OTAFactory.Bytes2AsciiString(data, 3, macIndex));
                    for (k=0; k<(m2data.length); k++)
                    {
                        data[macIndex + k] = m2data[k];
                    }

                    // E.g. inct 2: MAC at 12..19, checksum at 20.
                    len = 8 + macIndex;
                }
                else if (subop == 4) {
                    // Encrypts bytes 4..7 with AuthKeyB's first 16 characters, then MACs with
                    // AuthKeyB's first 20 bytes, whatever inct is.
                    byte[] time1=new byte[4];
                    System.arraycopy(data,4,time1,0,4);
                    byte[] encryptTime;
                    try {
                        encryptTime=AesUtils.encrypt(time1,keyRequest.getAuthKeyB().substring(0,16));
                    }catch (Exception e){
                        e.printStackTrace();
                        return null;
                    }
                    for(k=0;k<encryptTime.length;k++){
                        data[4+k]=encryptTime[k];
                    }
                    int pos=encryptTime.length+4;
                    for(k=pos;k<256;k++){
                        data[k]=(byte)0x00;
                    }

                    for (k = 0; k < 20; k++) {
                        encryptKey[k] = authKey[k];
                    }
                    byte[] m2data = hmacWithCounterAndText(encryptKey, keyRequest.getKeyVersion(), OTAFactory.Bytes2AsciiString(data, 3, pos));
                    for (k=0; k<m2data.length; k++)
                    {
                        data[pos + k] = m2data[k];
                    }
                    len = 8 + pos;
                }else if (subop == 5) {
                    // Plain header, MAC at 8..15 under a derived key, checksum at 16.
                    byte[] m2data = hmacWithCounterAndText(hmacWithCounter(SecretKey, keyRequest.getAuthType()), keyRequest.getKeyVersion(), OTAFactory.Bytes2AsciiString(data, 3, 8));
                    for (k=0; k<m2data.length; k++)
                    {
                        data[8 + k] = m2data[k];
                    }
                    len = 16;
                }
                else if (subop == 17 || subop == 18) {
                    // Flag 1 at 8, time offset at 9..12, five zeros at 13..17; the 14 bytes 4..17
                    // are encrypted before the MAC.
                    data[8] = 1;
                    long m0Time = keyRequest.getTimeOffset();
                    data[9] = (byte) (m0Time >> 24);
                    data[10] = (byte) (m0Time >> 16);
                    data[11] = (byte) (m0Time >> 8);
                    data[12] = (byte) m0Time;
                    data[13] = 0;
                    data[14] = 0;
                    data[15] = 0;
                    data[16] = 0;
                    data[17] = 0;

                    byte[] time3=new byte[14];
                    System.arraycopy(data,4,time3,0,14);
                    byte[] encryptTime;
                    try {
                        encryptTime=AesUtils.encrypt(time3,keyRequest.getAuthKeyB().substring(0,16));
                    }catch (Exception e){
                        e.printStackTrace();
                        return null;
                    }
                    for(k=0;k<encryptTime.length;k++){
                        data[4+k]=encryptTime[k];
                    }
                    int pos=encryptTime.length+4;
                    for(k=pos;k<256;k++){
                        data[k]=(byte)0x00;
                    }

                    byte[] m2data =  hmacWithCounterAndText(hmacWithCounter(SecretKey, keyRequest.getAuthType()), keyRequest.getKeyVersion(), OTAFactory.Bytes2AsciiString(data, 3, pos));
                    for (k=0; k<m2data.length; k++)
                    {
                        data[pos + k] = m2data[k];
                    }
                    len = 8 + pos;
                }
                break;
            }
            // An unknown optype, or an optype 3 subop not handled above, keeps len 8: header plus
            // checksum, 9 bytes.
            default:
                break;
        }

        // The checksum covers index 3 up to len; size is len + 1 and data[2] is size - 3, e.g.
        // optype 3 subop 5: len 16, size 17, data[2] = 14.
        data[len] = (byte)OTAFactory.getCheckSum(data, len - 3, 3);
        int size = len + 1;

        data[1] = 0x10;
        data[2] = (byte) (size-3);

        byte[]  ins = new byte[size];
        for (k=0; k < size; k++)
        {
            ins[k] = data[k];
        }

        return ins;
    }

    /**
     * Picks a 4-byte window at the offset given by the low nibble of byte 19 (0..15, so the window
     * ends by index 18), reads it with bytesToInt as a non-negative value, keeps it modulo
     * 100,000,000 and writes 8 ASCII digits, most significant first, with leading zeros. Needs at
     * least 20 input bytes. E.g. window value 1,234,567,890 gives 34,567,890 and the bytes
     * '3','4','5','6','7','8','9','0'.
     */
    public static byte[] generateOtp(byte[] OtpData)   {
        byte[] otp = new byte[8];

        int n = bytesToInt( OtpData, OtpData[19] & 0x0f) % 100000000;

        for (int k=0;k<8;k++) {
            if (k == 0) {
                otp[ 7 - k ] = '0';
            }

            // Digits are filled from the right: k = 0 writes the units digit to index 7.
            otp[ 7 - k ] = (byte)((n % 10) + '0');
            n = n / 10;
        }

        return otp;
    }

    /**
     * 构建密文指令
     * @param keyRequest 钥匙模型
     * @param inct 写入指令第3字节的序号
     * @param optype 操作码
     * @param subop 功能码
     * @return 带校验和的命令，加密失败时为null
     */
    public static byte[] buildSecureCommand(KeyRequest keyRequest, int inct, int optype, int subop) {
        // Before anything is read, the request's auth type and sync flag values are set to 0, so
        // the caller's KeyRequest is changed by this call. In this builder adminkey is AuthKeyA
        // and authKey is AuthKeyB, AES uses AuthKeyA (whole, or its first 16 characters for optype
        // 3 subops 1 and 2), and an encryption exception returns null.
        keyRequest.setAuthTypeValue(0);
        keyRequest.setSyncFlagValue(0);
        byte[] SecretKey = keyRequest.getSecretKey().getBytes();
        byte[] adminkey = keyRequest.getAuthKeyA().getBytes();
        byte[] authKey = keyRequest.getAuthKeyB().getBytes();

        String mPassward = keyRequest.getPinCode();

        byte[] data = new byte[256];
        int k = 0;
        data[0] = (byte) 0xaa;
        data[3] = (byte) inct;
        data[4] = (byte) optype;
        data[5] = (byte) subop;
        data[6] = (byte) 0x00;
        data[7] = (byte) 0x00;

        // dataEnd is used only by optype 3 subop 50 and plainLen only by optype 3 subops 1 and 2,
        // each as the end of the plaintext that gets encrypted.
        int dataEnd = 11;
        int plainLen = 8;
        int len;

        switch (optype) {
            case 1: {
                int pos;
                // Each subop writes its payload from index 8 and sets pos to 8 plus the payload
                // size.
                if (subop == 1) {
                    for (k = 0; k < 20; k++) {
                        data[8 + k] = SecretKey[k];
                    }
                    pos = 28;
                } else if (subop == 2) {
                    long m0EndTime = keyRequest.getValidEnd();
                    data[8] = (byte) (m0EndTime >>> 24);
                    data[9] = (byte) (m0EndTime >>> 16);
                    data[10] = (byte) (m0EndTime >>> 8);
                    data[11] = (byte) m0EndTime;
                    pos = 12;
                } else if (subop == 3) {
                    // Unlike buildCommand's subop 3, the time offset is sent as is, with no
                    // division or added hours.
                    long syntime = keyRequest.getTimeOffset();
                    data[8] = (byte) (syntime >>> 24);
                    data[9] = (byte) (syntime >>> 16);
                    data[10] = (byte) (syntime >>> 8);
                    data[11] = (byte) syntime;
                    pos = 12;
                } else if (subop == 4) {
                    // A 7-character PIN fills 8..14, leaves 15 zero and zeroes 16; AuthKeyA then
                    // starts at 17 either way, overwriting the zero at 17. A PIN of any other
                    // length needs at least 9 characters.
                    if (mPassward.length() == 7) {
                        for (k = 0; k < 7; k++) {
                            data[8 + k] = (byte) mPassward.charAt(k);
                        }
                        data[16] = 0;
                        data[17] = 0;
                    } else {
                        for (k = 0; k < 9; k++) {
                            data[8 + k] = (byte) mPassward.charAt(k);
                        }
                    }
                    for (k = 0; k < 20; k++) {
                        data[17 + k] = adminkey[k];
                    }
                    pos = 37;
                } else if (subop == 6) {
                    data[8] = (byte) keyRequest.getMaxUsers();
                    data[9] = (byte) keyRequest.getSlotIndex();

                    // With an ack required, bytes 10..13 carry packet time, pulse time, device
                    // count and open count; without one, only pulse time and duration at 10..11,
                    // leaving 12..13 zero. The time offset sits at 14..17 in both cases.
                    if (keyRequest.isAckRequired()) {
                        data[10] = (byte) keyRequest.getPacketTime();
                        data[11] = (byte) keyRequest.getPulseTime();
                        data[12] = (byte) keyRequest.getDeviceCount();
                        data[13] = (byte) keyRequest.getOpenCount();
                    } else {
                        data[10] = (byte) keyRequest.getPulseTime();
                        data[11] = (byte) keyRequest.getPulseDuration();
                    }

                    long syntime = keyRequest.getTimeOffset();
                    data[14] = (byte) (syntime >> 24);
                    data[15] = (byte) (syntime >> 16);
                    data[16] = (byte) (syntime >> 8);
                    data[17] = (byte) syntime;

                    pos = 18;
                } else if (subop == 7) {
                    if (mPassward.length() == 7) {
                        for (k = 0; k < 7; k++) {
                            data[8 + k] = (byte) mPassward.charAt(k);
                        }
                        data[16] = 0;
                        data[17] = 0;
                    } else {
                        for (k = 0; k < 9; k++) {
                            data[8 + k] = (byte) mPassward.charAt(k);
                        }
                    }
                    for (k = 0; k < 20; k++) {
                        data[17 + k] = adminkey[k];
                    }
                    for (k = 0; k < 20; k++) {
                        data[37 + k] = SecretKey[k];
                    }
                    pos = 57;
                } else if (subop == 8) {
                    // The lock name must encode to at least 20 bytes; exactly 20 are sent.
                    byte[] lockName = keyRequest.getLockName().getBytes();
                    for (k = 0; k < 20; k++) {
                        data[8 + k] = lockName[k];
                    }
                    pos = 28;
                } else if (subop == 9) {
                    data[8] = (byte) keyRequest.getPacketLength();
                    pos = 9;
                } else if (subop == 49 || subop == 50) {
                    byte[] deviceId = keyRequest.getDeviceId().getBytes();
                    byte[] mac_test = keyRequest.getMac().getBytes();
                    byte[] ota_version = keyRequest.getOtaVersion().getBytes();
                    // The OTA version is placed like a PIN, 7 bytes with zero fill or 9 bytes;
                    // getMac() bytes go to 17..36 and the device id to 37..56, each needing at
                    // least 20 bytes.
                    if (ota_version.length == 7) {
                        for (k = 0; k < 7; k++) {
                            data[8 + k] = ota_version[k];
                        }
                        data[16] = 0;
                        data[17] = 0;
                    } else {
                        for (k = 0; k < 9; k++) {
                            data[8 + k] = ota_version[k];
                        }
                    }
                    for (k = 0; k < 20; k++) {
                        data[17 + k] = mac_test[k];
                    }
                    for (k = 0; k < 20; k++) {
                        data[37 + k] = deviceId[k];
                    }
                    pos = 57;
                } else {
                    pos = 8;
                }

                // The plaintext runs from index 4 up to pos, so it includes optype, subop and the
                // two header zeros; e.g. subop 2: pos 12, cipherLen 8.
                int cipherLen = pos - 4;
                byte[] time = new byte[cipherLen];
                System.arraycopy(data, 4, time, 0, cipherLen);
                byte[] encryptTime;
                try {
                    // subop 7 uses a fixed 20-character string as the AES key instead of AuthKeyA,
                    // the same string used as its MAC key for inct 4 below.
                    byte[] encrypted = AesUtils.encrypt(time, subop == 7 ? "12345678901234567890" : keyRequest.getAuthKeyA());
                    //去掉最后一个分组
                    if (cipherLen == 16) {
                        // For exactly 16 plaintext bytes the first 16 ciphertext bytes are kept; a
                        // larger multiple of 16 drops the last 16 bytes, an empty plaintext gives
                        // no ciphertext, and any other length keeps the whole output.
                        encryptTime = new byte[16];
                        System.arraycopy(encrypted, 0, encryptTime, 0, 16);
                    } else if (cipherLen % 16 == 0) {
                        if (cipherLen != 0) {
                            encryptTime = new byte[encrypted.length - 16];
                            System.arraycopy(encrypted, 0, encryptTime, 0, encrypted.length - 16);
                        } else {
                            encryptTime = new byte[0];
                        }
                    } else if (cipherLen % 16 != 0) {
                        encryptTime = encrypted;
                    } else {
                        encryptTime = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                // The ciphertext replaces the frame from index 4; the scratch buffer after it is
                // cleared and encLen marks where the MAC goes.
                for (k = 0; k < encryptTime.length; k++) {
                    data[k + 4] = encryptTime[k];
                }
                int encLen = encryptTime.length + 4;
                for (k = encLen; k < 256; k++) {
                    data[k] = (byte) 0x00;
                }
                byte[] encryptKey = new byte[21];
                // For inct 4 the MAC key is AuthKeyA, or the fixed string for subop 7; otherwise
                // it is derived from the secret key and the request's auth type.
                if (inct == 4) {
                    if (subop == 7) {
                        byte[] key_common_lock_data = "12345678901234567890".getBytes();
                        for (k = 0; k < 20; k++) {
                            encryptKey[k] = key_common_lock_data[k];
                        }
                    } else {
                        for (k = 0; k < 20; k++) {
                            encryptKey[k] = adminkey[k];
                        }
                    }
                } else {
                    encryptKey = hmacWithCounter(SecretKey, keyRequest.getAuthType());
                }
                // The MAC follows the ciphertext; len = encLen + 8 puts the checksum right after
                // it.
                byte[] m2data = hmacWithCounterAndText(encryptKey, keyRequest.getKeyVersion(), OTAFactory.Bytes2AsciiString(data, 3, encLen));
                for (k = 0; k < m2data.length; k++) {
                    data[encLen + k] = m2data[k];
                }
                len = 8 + encLen;
                break;
            }
            case 2: {
                int pos;
                if (subop == 7) {
                    // subop 7 sets index 7 to 8 and the battery level at 8, then elements 2 and 3
                    // of BaseUtils.intToButeArray for connect timeout (9..10) and retry count
                    // (11..12); pos 16 gives 12 plaintext bytes. Other subops encrypt just 4..7.
                    data[7] = 8;
                    data[8] = (byte) keyRequest.getBatteryLevel();
                    byte[] connectTimeOut = BaseUtils.intToButeArray(keyRequest.getConnectTimeout());
                    for (int i = 2; i < 4; i++) {
                        data[9 + i - 2] = connectTimeOut[i];
                    }
                    byte[] retryCount = BaseUtils.intToButeArray(keyRequest.getRetryCount());
                    for (int i = 2; i < 4; i++) {
                        data[11 + i - 2] = retryCount[i];
                    }
                    pos = 16;
                } else {
                    pos = 8;
                }
                Log.i("LockLib", "optype==7,加密前的数据为:" + OTAFactory.Bytes2HexString(data));

                int cipherLen = pos - 4;
                byte[] time = new byte[cipherLen];
                System.arraycopy(data, 4, time, 0, cipherLen);
                byte[] encryptTime;
                try {
                    // Same trimming as optype 1, keyed with the whole AuthKeyA; the MAC key
                    // follows inct as there, without the subop 7 case.
                    byte[] encrypted = AesUtils.encrypt(time, keyRequest.getAuthKeyA());
                    //去掉最后一个分组
                    if (cipherLen == 16) {
                        encryptTime = new byte[16];
                        System.arraycopy(encrypted, 0, encryptTime, 0, 16);
                    } else if (cipherLen % 16 == 0) {
                        if (cipherLen != 0) {
                            encryptTime = new byte[encrypted.length - 16];
                            System.arraycopy(encrypted, 0, encryptTime, 0, encrypted.length - 16);
                        } else {
                            encryptTime = new byte[0];
                        }
                    } else if (cipherLen % 16 != 0) {
                        encryptTime = encrypted;
                    } else {
                        encryptTime = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                for (k = 0; k < encryptTime.length; k++) {
                    data[k + 4] = encryptTime[k];
                }
                int encLen = encryptTime.length + 4;
                for (k = encLen; k < 256; k++) {
                    data[k] = (byte) 0x00;
                }
                byte[] encryptKey = new byte[21];
                if (inct == 4) {
                    for (k = 0; k < 20; k++) {
                        encryptKey[k] = adminkey[k];
                    }
                } else {
                    encryptKey = hmacWithCounter(SecretKey, keyRequest.getAuthType());
                }
                byte[] m1data = hmacWithCounterAndText(encryptKey, keyRequest.getKeyVersion(), OTAFactory.Bytes2AsciiString(data, 3, encLen));
                for (k = 0; k < m1data.length; k++) {
                    data[encLen + k] = m1data[k];
                }
                len = 8 + encLen;
                break;
            }
            case 3: {
                byte[] encryptKey = new byte[21];
                // inct sets plainLen: 20 (16 bytes encrypted) for 0 and 1, 12 for 2 to 4, and the
                // default 8 otherwise.
                if (subop == 1 || subop == 2) {
                    if (inct == 0 || inct == 1) {
                        // Start 0 stays 0, otherwise start and end get getCmdType()*60 added;
                        // indices 6..9 are zero here, while buildEncryptedCommand sends the key
                        // type there.
                        long m0StartTime = keyRequest.getStartTime() == 0L ? 0L : keyRequest.getStartTime() + keyRequest.getCmdType() * 60;
                        long m0EndTime = keyRequest.getEndTime() + keyRequest.getCmdType() * 60;
                        data[6] = (byte) 0;
                        data[7] = (byte) 0;
                        data[8] = (byte) 0;
                        data[9] = (byte) 0;
                        data[10] = (byte) (m0StartTime >> 24);
                        data[11] = (byte) (m0StartTime >> 16);
                        data[12] = (byte) (m0StartTime >> 8);
                        data[13] = (byte) m0StartTime;
                        data[14] = (byte) (m0EndTime >> 24);
                        data[15] = (byte) (m0EndTime >> 16);
                        data[16] = (byte) (m0EndTime >> 8);
                        data[17] = (byte) m0EndTime;
                        // plainLen 20 gives cipherLen 16, the case where the ciphertext is cut to
                        // its first 16 bytes.
                        plainLen = 20;
                    } else if (inct == 2 || inct == 3 || inct == 4) {
                        data[6] = 0;
                        data[7] = 0;
                        data[8] = 0;
                        data[9] = 0;
                        plainLen = 12;
                    }
                    Log.i("LockLib", "加密前的数据为:" + OTAFactory.Bytes2HexString(data));

                    // The AES key here is the first 16 characters of AuthKeyA, not the whole
                    // string.
                    int cipherLen = plainLen - 4;
                    byte[] time = new byte[cipherLen];
                    System.arraycopy(data, 4, time, 0, cipherLen);
                    byte[] encryptTime;
                    try {
                        encryptTime = AesUtils.encrypt(time, keyRequest.getAuthKeyA().substring(0, 16));
                        // Same outcome as the trimming in optype 1, tested in another order:
                        // exactly 16 keeps 16, non-multiples keep all, 0 gives none, other
                        // multiples drop the last 16.
                        byte[] trimmed;
                        //去掉最后一个分组
                        if (cipherLen == 16) {
                            trimmed = new byte[16];
                            System.arraycopy(encryptTime, 0, trimmed, 0, 16);
                            encryptTime = trimmed;
                        } else if (cipherLen % 16 != 0) {
                            if (cipherLen % 16 == 0) {
                                encryptTime = null;
                            }
                        } else if (cipherLen == 0) {
                            encryptTime = new byte[0];
                        } else {
                            trimmed = new byte[encryptTime.length - 16];
                            System.arraycopy(encryptTime, 0, trimmed, 0, encryptTime.length - 16);
                            encryptTime = trimmed;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                    for (k = 0; k < encryptTime.length; k++) {
                        data[k + 4] = encryptTime[k];
                    }
                    // encLen marks the end of the ciphertext and the start of the MAC.
                    int encLen = encryptTime.length + 4;
                    for (k = encLen; k < 256; k++) {
                        data[k] = (byte) 0x00;
                    }

                    // macWithCounter gets 0 as its type, not the auth type; inct 4 and unlisted
                    // values copy AuthKeyB, which must fit 21 bytes.
                    if (inct == 0 || inct == 1) {
                        encryptKey = macWithCounter(OTAFactory.Bytes2HexString(SecretKey), 0, mPassward);
                    } else if (inct == 2 || inct == 3) {
                        encryptKey = hmacWithCounter(SecretKey, keyRequest.getAuthType());
                    } else {
                        for (k = 0; k < authKey.length; k++) {
                            encryptKey[k] = authKey[k];
                        }
                    }

                    byte[] m1dat = hmacWithCounterAndText(encryptKey, keyRequest.getKeyVersion(), OTAFactory.Bytes2AsciiString(data, 3, encLen));
                    for (k = 0; k < m1dat.length; k++) {
                        data[encLen + k] = m1dat[k];
                    }
                    len = encLen + 8;
                } else if (subop == 3) {
                    // subop 3 sends the header without encryption or MAC: len 8, a 9-byte frame.
                    len = 8;
                } else if (subop == 4) {
                    // Encrypts 4..7 with the whole AuthKeyA and MACs with AuthKeyB's first 20
                    // bytes, whatever inct is.
                    byte[] time5 = new byte[4];
                    System.arraycopy(data, 4, time5, 0, 4);
                    byte[] encryptTime5;
                    try {
                        encryptTime5 = AesUtils.encrypt(time5, keyRequest.getAuthKeyA());
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                    for (k = 0; k < encryptTime5.length; k++) {
                        data[4 + k] = encryptTime5[k];
                    }
                    int encLen = encryptTime5.length + 4;
                    for (k = encLen; k < 256; k++) {
                        data[k] = (byte) 0x00;
                    }
                    for (k = 0; k < 20; k++) {
                        encryptKey[k] = authKey[k];
                    }
                    byte[] m2data = hmacWithCounterAndText(encryptKey, keyRequest.getKeyVersion(), OTAFactory.Bytes2AsciiString(data, 3, encLen));
                    for (k = 0; k < m2data.length; k++) {
                        data[encLen + k] = m2data[k];
                    }
                    len = 8 + encLen;
                } else if (subop == 5) {
                    // Encrypts 4..7; the MAC key is AuthKeyB for inct 4 and a derived key
                    // otherwise. Subops 8, 6 and 49 below do the same steps.
                    byte[] time7 = new byte[4];
                    System.arraycopy(data, 4, time7, 0, 4);
                    byte[] encryptTime7;
                    try {
                        encryptTime7 = AesUtils.encrypt(time7, keyRequest.getAuthKeyA());
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                    for (k = 0; k < encryptTime7.length; k++) {
                        data[4 + k] = encryptTime7[k];
                    }
                    int encLen = encryptTime7.length + 4;
                    for (k = encLen; k < 256; k++) {
                        data[k] = (byte) 0x00;
                    }

                    byte[] m2data = hmacWithCounterAndText(inct != 4 ? hmacWithCounter(SecretKey, keyRequest.getAuthType()) : authKey, keyRequest.getKeyVersion(),
                            OTAFactory.Bytes2AsciiString(data, 3, encLen));
                    for (k = 0; k < m2data.length; k++) {
                        data[encLen + k] = m2data[k];
                    }
                    len = 8 + encLen;
                } else if (subop == 8) {
                    byte[] time8 = new byte[4];
                    System.arraycopy(data, 4, time8, 0, 4);
                    byte[] encryptTime8;
                    try {
                        encryptTime8 = AesUtils.encrypt(time8, keyRequest.getAuthKeyA());
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                    for (k = 0; k < encryptTime8.length; k++) {
                        data[4 + k] = encryptTime8[k];
                    }
                    int encLen = encryptTime8.length + 4;
                    for (k = encLen; k < 256; k++) {
                        data[k] = (byte) 0x00;
                    }

                    byte[] m2data = hmacWithCounterAndText(inct != 4 ? hmacWithCounter(SecretKey, keyRequest.getAuthType()) : authKey, keyRequest.getKeyVersion(),
                            OTAFactory.Bytes2AsciiString(data, 3, encLen));
                    for (k = 0; k < m2data.length; k++) {
                        data[encLen + k] = m2data[k];
                    }
                    len = 8 + encLen;
                } else if (subop == 17 || subop == 18) {
                    // Same 14-byte layout as buildEncryptedCommand, encrypted with the whole
                    // AuthKeyA; the MAC key is always derived, whatever inct is.
                    data[8] = 1;

                    long m0Time = keyRequest.getTimeOffset();
                    data[9] = (byte) (m0Time >> 24);
                    data[10] = (byte) (m0Time >> 16);
                    data[11] = (byte) (m0Time >> 8);
                    data[12] = (byte) m0Time;

                    data[13] = (byte) 0;
                    data[14] = (byte) 0;
                    data[15] = (byte) 0;
                    data[16] = (byte) 0;
                    data[17] = (byte) 0;
                    Log.i("LockLib", "加密前的数据为:" + OTAFactory.Bytes2HexString(data));

                    byte[] time = new byte[14];
                    System.arraycopy(data, 4, time, 0, 14);
                    byte[] encryptTime;
                    try {
                        encryptTime = AesUtils.encrypt(time, keyRequest.getAuthKeyA());
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                    for (k = 0; k < encryptTime.length; k++) {
                        data[k + 4] = encryptTime[k];
                    }
                    int encLen = encryptTime.length + 4;
                    for (k = encLen; k < 256; k++) {
                        data[k] = (byte) 0x00;
                    }

                    byte[] m2data = hmacWithCounterAndText(hmacWithCounter(SecretKey, keyRequest.getAuthType()), keyRequest.getKeyVersion(), OTAFactory.Bytes2AsciiString(data, 3, encLen));
                    for (k = 0; k < m2data.length; k++) {
                        data[encLen + k] = m2data[k];
                    }
                    len = 8 + encLen;
                } else if (subop == 6 || subop == 49) {
                    Log.i("LockLib", "加密前的数据为:" + OTAFactory.Bytes2HexString(data));
                    byte[] time4 = new byte[4];
                    System.arraycopy(data, 4, time4, 0, 4);
                    byte[] encryptTime4;
                    try {
                        encryptTime4 = AesUtils.encrypt(time4, keyRequest.getAuthKeyA());
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                    for (k = 0; k < encryptTime4.length; k++) {
                        data[4 + k] = encryptTime4[k];
                    }
                    int encLen = encryptTime4.length + 4;
                    for (k = encLen; k < 256; k++) {
                        data[k] = (byte) 0x00;
                    }

                    byte[] m2data = hmacWithCounterAndText(inct != 4 ? hmacWithCounter(SecretKey, keyRequest.getAuthType()) : authKey, keyRequest.getKeyVersion(),
                            OTAFactory.Bytes2AsciiString(data, 3, encLen));
                    for (k = 0; k < m2data.length; k++) {
                        data[encLen + k] = m2data[k];
                    }
                    len = 8 + encLen;
                } else if (subop == 50) {
                    // The wakeup count goes to 8; when it is 0 the low two bytes of the session id
                    // go to 9..10 and dataEnd stays 11 (7 bytes encrypted), otherwise dataEnd
                    // becomes 9 (5 bytes).
                    data[8] = (byte) keyRequest.getWakeupCount();
                    if (keyRequest.getWakeupCount() == 0) {
                        byte[] sessionId = BaseUtils.intToButeArray(keyRequest.getSessionId());
                        for (int i = 2; i < 4; i++) {
                            data[9 + i - 2] = sessionId[i];
                        }
                    } else {
                        dataEnd = 9;
                    }
                    Log.i("LockLib", "加密前的数据为:" + OTAFactory.Bytes2HexString(data));
                    int cipherLen = dataEnd - 4;
                    byte[] time = new byte[cipherLen];
                    System.arraycopy(data, 4, time, 0, cipherLen);

                    byte[] encryptTime;
                    try {
                        encryptTime = AesUtils.encrypt(time, keyRequest.getAuthKeyA());
                        // Trimming as in subops 1 and 2; with cipherLen 5 or 7 the whole
                        // ciphertext is kept.
                        byte[] trimmed;
                        //去掉最后一个分组
                        if (cipherLen == 16) {
                            trimmed = new byte[16];
                            System.arraycopy(encryptTime, 0, trimmed, 0, 16);
                            encryptTime = trimmed;
                        } else if (cipherLen % 16 != 0) {
                            if (cipherLen % 16 == 0) {
                                encryptTime = null;
                            }
                        } else if (cipherLen == 0) {
                            encryptTime = new byte[0];
                        } else {
                            trimmed = new byte[encryptTime.length - 16];
                            System.arraycopy(encryptTime, 0, trimmed, 0, encryptTime.length - 16);
                            encryptTime = trimmed;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                    for (int i = 0; i < encryptTime.length; i++) {
                        data[4 + i] = encryptTime[i];
                    }
                    int encLen = encryptTime.length + 4;
                    for (int i = encLen; i < 256; i++) {
                        data[i] = (byte) 0x00;
                    }
                    // The MAC key is AuthKeyB, whatever inct is.
                    byte[] m2_data = hmacWithCounterAndText(authKey, keyRequest.getKeyVersion(), OTAFactory.Bytes2AsciiString(data, 3, encLen));
                    for (int i = 0; i < m2_data.length; i++) {
                        data[encLen + i] = m2_data[i];
                    }
                    len = 8 + encLen;
                } else if (subop == 64) {
                    // A two-byte value from BaseUtils.unsignedShortToByte2, 21 when the lock count
                    // is 1 and 20 otherwise, goes to 8..9; loop count to 10; start and end times,
                    // with no offset added, to 11..18.
                    if (keyRequest.getLockCount() == 1) {
                        data[8] = BaseUtils.unsignedShortToByte2(21)[0];
                        data[9] = BaseUtils.unsignedShortToByte2(21)[1];
                    } else {
                        data[8] = BaseUtils.unsignedShortToByte2(20)[0];
                        data[9] = BaseUtils.unsignedShortToByte2(20)[1];
                    }
                    data[10] = (byte) keyRequest.getLoopCount();

                    long startTime = keyRequest.getStartTime();
                    data[11] = (byte) (startTime >> 24);
                    data[12] = (byte) (startTime >> 16);
                    data[13] = (byte) (startTime >> 8);
                    data[14] = (byte) startTime;

                    long endTime = keyRequest.getEndTime();
                    data[15] = (byte) (endTime >> 24);
                    data[16] = (byte) (endTime >> 16);
                    data[17] = (byte) (endTime >> 8);
                    data[18] = (byte) endTime;

                    // The record length goes to 19 and its characters from 20; only the 26 bytes
                    // 4..29 are encrypted, so only the first ten characters are sent and later
                    // ones are cleared by the zero fill. A record over 236 characters runs past
                    // the 256-byte buffer and throws.
                    String keyeRecord = keyRequest.getKeyRecord();
                    data[19] = (byte) keyeRecord.length();
                    for (int i = 0; i < keyeRecord.length(); i++) {
                        data[20 + i] = (byte) keyeRecord.charAt(i);
                    }

                    Log.i("LockLib", "加密前的数据为:" + OTAFactory.Bytes2HexString(data));
                    byte[] temp = new byte[26];
                    System.arraycopy(data, 4, temp, 0, 26);
                    byte[] temp2;
                    try {
                        temp2 = AesUtils.encrypt(temp, keyRequest.getAuthKeyA());
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                    for (int i = 0; i < temp2.length; i++) {
                        data[4 + i] = temp2[i];
                    }
                    int encLen = temp2.length + 4;
                    for (int i = encLen; i < 256; i++) {
                        data[i] = (byte) 0x00;
                    }

                    // The MAC key is AuthKeyB, whatever inct is.
                    byte[] mac = hmacWithCounterAndText(authKey, keyRequest.getKeyVersion(), OTAFactory.Bytes2AsciiString(data, 3, encLen));

                    for (int i = 0; i < mac.length; i++) {
                        data[encLen + i] = mac[i];
                    }
                    len = 8 + encLen;
                } else if (subop == 65) {
                    // A fixed two-byte value from unsignedShortToByte2(2) at 8..9, record count at
                    // 10 and loop count at 11; bytes 4..11 are encrypted and the MAC key is
                    // AuthKeyB.
                    data[8] = BaseUtils.unsignedShortToByte2(2)[0];
                    data[9] = BaseUtils.unsignedShortToByte2(2)[1];

                    data[10] = (byte) keyRequest.getRecordCount();
                    data[11] = (byte) keyRequest.getLoopCount();
                    Log.i("LockLib", "加密前的数据为:" + OTAFactory.Bytes2HexString(data));

                    byte[] temp = new byte[8];
                    System.arraycopy(data, 4, temp, 0, 8);
                    byte[] temp2;
                    try {
                        temp2 = AesUtils.encrypt(temp, keyRequest.getAuthKeyA());
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                    for (int i = 0; i < temp2.length; i++) {
                        data[4 + i] = temp2[i];
                    }
                    int encLen = temp2.length + 4;
                    for (int i = encLen; i < 256; i++) {
                        data[i] = (byte) 0x00;
                    }

                    byte[] mac = hmacWithCounterAndText(authKey, keyRequest.getKeyVersion(), OTAFactory.Bytes2AsciiString(data, 3, encLen));

                    for (int i = 0; i < mac.length; i++) {
                        data[encLen + i] = mac[i];
                    }
                    len = 8 + encLen;
                } else if (subop == 7) {
                    //配置mtu
                    data[7] = 8;
                    // Index 7 is already 8 as in optype 2 subop 7; MTU size at 8 and elements 2
                    // and 3 of intToButeArray of the channel at 9..10; the 12 bytes 4..15 are
                    // encrypted, so 11..15 go in as zeros.
                    data[8] = (byte) keyRequest.getMtuSize();
                    byte[] connectTimeOut = BaseUtils.intToButeArray(keyRequest.getChannel());
                    for (int i = 2; i < 4; i++) {
                        data[9 + i - 2] = connectTimeOut[i];
                    }
                    Log.i("LockLib", "加密前的数据为:" + OTAFactory.Bytes2HexString(data));

                    byte[] mtu = new byte[12];
                    System.arraycopy(data, 4, mtu, 0, 12);
                    byte[] encryptMtu;
                    try {
                        encryptMtu = AesUtils.encrypt(mtu, keyRequest.getAuthKeyA());
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                    for (int i = 0; i < encryptMtu.length; i++) {
                        data[4 + i] = encryptMtu[i];
                    }
                    int encLen = encryptMtu.length + 4;
                    for (int i = encLen; i < 256; i++) {
                        data[i] = (byte) 0x00;
                    }

                    // The MAC key is AuthKeyB for inct 4 and derived otherwise.
                    byte[] mac = hmacWithCounterAndText(inct != 4 ? hmacWithCounter(SecretKey, keyRequest.getAuthType()) : authKey, keyRequest.getKeyVersion(),
                            OTAFactory.Bytes2AsciiString(data, 3, encLen));

                    for (int i = 0; i < mac.length; i++) {
                        data[encLen + i] = mac[i];
                    }
                    len = 8 + encLen;
                } else {
                    // Unhandled subops keep len 8, a 9-byte header frame.
                    len = 8;
                }
                break;
            }
            default:
                len = 8;
                break;
        }

        // Same closing as buildEncryptedCommand: checksum at len, size len + 1, data[2] = size -
        // 3; e.g. optype 3 subop 3: checksum at 8, size 9, data[2] = 6.
        data[len] = (byte) OTAFactory.getCheckSum(data, len - 3, 3);
        int size = len + 1;
        data[1] = 0x10;
        data[2] = (byte) (size - 3);

        byte[] ins = new byte[size];
        for (k = 0; k < size; k++) {
            ins[k] = data[k];
        }

        return ins;
    }

}
