/*
 * Serializable callback reporting a connection outcome with an integer code.
 */
package com.jaldevel.blellibNew.bluetooth;

import java.io.Serializable;

public interface IConnectCallBack extends Serializable {

    void onSuccess(int code);

    void onFailed(int code);

}
