/*
 * Stand-in for the EaseMob chat SDK 2.x (com.easemob.chat.EMContact): a chat user name with
 * an optional nick (getNick() falls back to the user name).
 */
package com.easemob.chat;

public class EMContact {

    protected String username;
    protected String nick;

    public EMContact() {
    }

    public EMContact(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username == null ? "" : username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNick() {
        return nick == null || nick.length() == 0 ? getUsername() : nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    @Override
    public String toString() {
        return getNick();
    }
}
