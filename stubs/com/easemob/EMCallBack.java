/*
 * Stand-in for the EaseMob chat SDK 2.x (com.easemob.EMCallBack): result callback of
 * asynchronous SDK calls. The stand-in calls it synchronously on the caller's thread.
 */
package com.easemob;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
