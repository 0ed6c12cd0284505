/*
 * Serializable callback reporting a write's response bytes, or a failure code with default bytes.
 */
package com.jaldevel.blellibNew.bluetooth;

import java.io.Serializable;

public interface IWriteCallBack extends Serializable {

    void onSuccess(byte[] resBytes);

    void onFailed(int code, byte[] defaultResponseBytes);

}
