/*
 * Stand-in for the EaseMob chat SDK 2.x (com.easemob.exceptions.EaseMobException): the
 * checked exception of the blocking SDK calls; getErrorCode() is one of EMError's codes.
 */
package com.easemob.exceptions;

import com.easemob.EMError;

public class EaseMobException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int errorCode;

    public EaseMobException() {
        this(EMError.GENERAL_ERROR, null);
    }

    public EaseMobException(String message) {
        this(EMError.GENERAL_ERROR, message);
    }

    public EaseMobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
