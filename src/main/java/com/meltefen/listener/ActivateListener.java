/*
 * Carries activation's result: the parsed server answer on success, or an error code and message.
 */
package com.meltefen.listener;

import com.meltefen.model.response.ActivateResponse;

/**
 * Outcome of activation.
 */
public interface ActivateListener {

    void onActivateSuccess(ActivateResponse response);

    void onFailure(int code, String msg);
}
