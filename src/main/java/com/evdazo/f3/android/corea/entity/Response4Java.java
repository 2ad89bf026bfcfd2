package com.evdazo.f3.android.corea.entity;

/**
 * The membership server's answer: whether the call succeeded, a message for the user and its data.
 */
public class Response4Java<T> {

    /**
     * Gson fills these fields by name from the answer's JSON, so renaming one breaks parsing.
     */
    private boolean success;
    private String message;
    private T data;

    public boolean success() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
