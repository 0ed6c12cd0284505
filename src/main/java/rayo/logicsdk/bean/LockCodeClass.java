/*
 * Holds the system code, the registration code and the IV code as byte arrays, each starting from
 * a class-wide default.
 */
package rayo.logicsdk.bean;

/**
 * @comments:锁码和密钥
 */
public class LockCodeClass {

    private static final byte[] DEFINE_SYS_CODE = {54, 54, 54, 54};
    /**
     * getBytes uses the platform default charset.
     */
    private static final byte[] DEFINE_REG_CODE = "REG_CODE_PLCHLDR".getBytes();
    private static final byte[] DEFINE_IV_CODE = "IV_CODE_PLCHOLDR".getBytes();

    /**
     * New instances point at the same static default arrays, so writing into a default returned by
     * a getter changes it for every instance still holding that default.
     */
    private byte[] sysCode = DEFINE_SYS_CODE;
    private byte[] regCode = DEFINE_REG_CODE;
    private byte[] ivCode = DEFINE_IV_CODE;

    public byte[] getSysCode() {
        return sysCode;
    }

    public void setSysCode(byte[] sysCode) {
        this.sysCode = sysCode;
    }

    public byte[] getRegCode() {
        return regCode;
    }

    public void setRegCode(byte[] regCode) {
        this.regCode = regCode;
    }

    public byte[] getIvCode() {
        return ivCode;
    }

    public void setIvCode(byte[] ivCode) {
        this.ivCode = ivCode;
    }
}
