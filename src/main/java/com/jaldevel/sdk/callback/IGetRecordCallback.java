/*
 * Callback delivering records as a list of string-keyed maps, or a failure message.
 */
package com.jaldevel.sdk.callback;

import java.util.List;
import java.util.Map;

public interface IGetRecordCallback {
    void onSuccess(List<Map<String, Object>> list);
    void onFailed(String message);
}
