/*
 * Stand-in for the EaseMob chat SDK 2.x (com.easemob.EMEventListener): receives message
 * events (EMNotifierEvent.Event.EventNewMessage with the received EMMessage as data).
 */
package com.easemob;

public interface EMEventListener {

    void onEvent(EMNotifierEvent event);
}
