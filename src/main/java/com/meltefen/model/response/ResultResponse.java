package com.meltefen.model.response;

/**
 * The envelope of every MelteFen server answer: a code (SUCCESS_CODE when it went well) and a
 * message.
 */
public class ResultResponse {

    public static int SUCCESS_CODE = 200;

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
