package com.ralbenex.accountservices.manager;

/** The outcome of an account operation: the server's code, whether it was done, and its message. */
public class AccountResult {
    private final String code;
    private final boolean ifSuccess;
    private final String message;

    public AccountResult(String code, boolean ifSuccess, String message) {
        this.code = code;
        this.ifSuccess = ifSuccess;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public boolean getIfSuccess() {
        return ifSuccess;
    }

    public String getMessage() {
        return message;
    }
}
