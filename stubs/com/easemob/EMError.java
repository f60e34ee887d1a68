/*
 * Stand-in for the EaseMob chat SDK 2.x (com.easemob.EMError): error codes passed to
 * EMCallBack.onError, EMConnectionListener.onDisconnected and EaseMobException.
 */
package com.easemob;

public class EMError {

    public static final int GENERAL_ERROR = 1;
    public static final int INVALID_USER_NAME = 101;
    public static final int USER_NOT_LOGIN = 201;
    public static final int CONNECTION_CONFLICT = 206;
    public static final int USER_REMOVED = 207;
    public static final int CONTACT_ALREADY_EXISTS = 301;
    public static final int CONTACT_NOT_FOUND = 302;
    public static final int INVITATION_NOT_FOUND = 303;
    public static final int MESSAGE_INVALID = 500;
    public static final int MESSAGE_BLOCKED = 501;
    public static final int GROUP_INVALID_ID = 600;
    public static final int GROUP_INVALID_NAME = 601;
    public static final int GROUP_NOT_JOINED = 602;
    public static final int GROUP_PERMISSION_DENIED = 603;
    public static final int GROUP_MEMBERS_FULL = 604;
    public static final int GROUP_ALREADY_JOINED = 605;
    public static final int GROUP_APPLICATION_NOT_FOUND = 606;
}
