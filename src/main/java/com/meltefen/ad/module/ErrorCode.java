package com.meltefen.ad.module;

/**
 * Server answer codes the SDK acts on.
 */
public class ErrorCode {

    /**
     * The token given at activation is no longer valid: the SDK activates again.
     */
    public static final int TOKEN_OVERDUE = 10001;
}
