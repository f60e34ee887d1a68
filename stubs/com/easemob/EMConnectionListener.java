/*
 * Stand-in for the EaseMob chat SDK 2.x (com.easemob.EMConnectionListener): told when the
 * chat connection comes up (after login) or is lost (EMError.CONNECTION_CONFLICT when the
 * account logs in elsewhere, EMError.USER_REMOVED when the account is deleted).
 */
package com.easemob;

public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int error);
}
