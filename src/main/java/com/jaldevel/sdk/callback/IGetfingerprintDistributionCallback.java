/*
 * Callback delivering a list of Integers on success, or a failure message.
 */
package com.jaldevel.sdk.callback;

import java.util.List;

public interface IGetfingerprintDistributionCallback {
    void onSuccess(List<Integer> list);
    void onFailed(String message);
}
