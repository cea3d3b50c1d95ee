/*
 * Receives the ads for a request, or an error code with its message.
 */
package com.fentalix.mobiadsdk.request;

import com.fentalix.mobiadsdk.bean.Ad;

import java.util.List;

public interface AdRequestListener {

    void onSuccess(List<Ad> list);

    void onError(int code, String msg);

}
