/*
 * Stand-in for the EaseMob chat service behind the chat SDK 2.x (not a class of the SDK
 * itself): an in-process, static, in-memory chat "server" shared by every user of this process,
 * plus the state of this process's client (the logged-in user and the app's listeners).
 *
 * Accounts exist for any non-empty user name. The server keeps contacts (mutual), blacklists,
 * pending friend requests, groups (members, pending applications) and, per user, conversations
 * with that user's own copy of each message (own unread flag).
 *
 * Events for a user (friend request, request accepted, added to a group, new message, ...) are
 * queued on the server and delivered, synchronously on the thread that caused them, to the
 * listeners the app registered, as soon as that user is the logged-in user and a listener of
 * the right kind is registered (so requests sent to a logged-out user reach him after login).
 *
 * The public static methods act for any user (as if from another device) and inspect the
 * state; tests use them to seed data and to play the other side. reset() empties everything,
 * logs out and drops all listeners.
 */
package com.easemob.chat;

import com.easemob.EMConnectionListener;
import com.easemob.EMError;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class EMChatServer {

    static final Object LOCK = new Object();

    private static final Map<String, Account> ACCOUNTS = new HashMap<String, Account>();
    private static final Map<String, GroupRecord> GROUPS = new LinkedHashMap<String, GroupRecord>();
    private static long groupSeq;
    private static long msgSeq;
    private static long lastTime;

    // the client of this process
    private static String currentUser;
    private static EMContactListener contactListener;
    private static final List<EMGroupChangeListener> GROUP_LISTENERS = new ArrayList<EMGroupChangeListener>();
    private static final List<EMConnectionListener> CONNECTION_LISTENERS = new ArrayList<EMConnectionListener>();
    private static final List<EMEventListener> EVENT_LISTENERS = new ArrayList<EMEventListener>();
    private static boolean delivering;

    private EMChatServer() {
    }

    /** Empties the server, logs out and forgets every listener. */
    public static void reset() {
        synchronized (LOCK) {
            ACCOUNTS.clear();
            GROUPS.clear();
            groupSeq = 0;
            msgSeq = 0;
            lastTime = 0;
            currentUser = null;
            contactListener = null;
            GROUP_LISTENERS.clear();
            CONNECTION_LISTENERS.clear();
            EVENT_LISTENERS.clear();
            delivering = false;
        }
    }

    // ------------------------------------------------------------------ contacts

    /** from sends to a friend request; to gets onContactInvited (dropped if to blacklisted from). */
    public static void addContact(String from, String to, String reason) throws EaseMobException {
        synchronized (LOCK) {
            requireUser(from);
            requireUser(to);
            if (from.equals(to)) {
                throw new EaseMobException(EMError.INVALID_USER_NAME, "can not add yourself");
            }
            Account a = account(from);
            Account b = account(to);
            if (a.contacts.contains(to)) {
                throw new EaseMobException(EMError.CONTACT_ALREADY_EXISTS, to + " is already a contact");
            }
            if (b.blacklist.contains(from)) {
                return;
            }
            String why = reason == null ? "" : reason;
            b.requests.remove(from);
            b.requests.put(from, why);
            post(b, new Event(Event.CONTACT_INVITED, from, why, null, null));
        }
        deliver();
    }

    /** user accepts from's pending request: they become contacts of each other. */
    public static void acceptInvitation(String user, String from) throws EaseMobException {
        synchronized (LOCK) {
            requireUser(user);
            requireUser(from);
            Account u = account(user);
            if (!u.requests.containsKey(from)) {
                throw new EaseMobException(EMError.INVITATION_NOT_FOUND, "no friend request from " + from);
            }
            u.requests.remove(from);
            Account f = account(from);
            f.requests.remove(user);
            u.contacts.add(from);
            f.contacts.add(user);
            post(f, new Event(Event.CONTACT_AGREED, user, null, null, null));
            post(f, new Event(Event.CONTACT_ADDED, user, null, null, null));
            post(u, new Event(Event.CONTACT_ADDED, from, null, null, null));
        }
        deliver();
    }

    /** user refuses from's pending request; from gets onContactRefused. */
    public static void refuseInvitation(String user, String from) throws EaseMobException {
        synchronized (LOCK) {
            requireUser(user);
            requireUser(from);
            Account u = account(user);
            if (u.requests.remove(from) == null) {
                throw new EaseMobException(EMError.INVITATION_NOT_FOUND, "no friend request from " + from);
            }
            post(account(from), new Event(Event.CONTACT_REFUSED, user, null, null, null));
        }
        deliver();
    }

    /** user removes other from his contacts (both ways); other gets onContactDeleted. */
    public static void deleteContact(String user, String other) throws EaseMobException {
        synchronized (LOCK) {
            requireUser(user);
            requireUser(other);
            Account u = account(user);
            if (!u.contacts.remove(other)) {
                throw new EaseMobException(EMError.CONTACT_NOT_FOUND, other + " is not a contact");
            }
            Account o = account(other);
            o.contacts.remove(user);
            post(o, new Event(Event.CONTACT_DELETED, user, null, null, null));
        }
        deliver();
    }

    /** Makes a and b contacts directly (seeding); both get onContactAdded. */
    public static void makeContacts(String a, String b) throws EaseMobException {
        synchronized (LOCK) {
            requireUser(a);
            requireUser(b);
            if (a.equals(b)) {
                throw new EaseMobException(EMError.INVALID_USER_NAME, "can not add yourself");
            }
            Account x = account(a);
            Account y = account(b);
            x.requests.remove(b);
            y.requests.remove(a);
            if (x.contacts.add(b)) {
                post(x, new Event(Event.CONTACT_ADDED, b, null, null, null));
            }
            if (y.contacts.add(a)) {
                post(y, new Event(Event.CONTACT_ADDED, a, null, null, null));
            }
        }
        deliver();
    }

    public static void addToBlackList(String user, String other) throws EaseMobException {
        synchronized (LOCK) {
            requireUser(user);
            requireUser(other);
            if (user.equals(other)) {
                throw new EaseMobException(EMError.INVALID_USER_NAME, "can not block yourself");
            }
            account(user).blacklist.add(other);
        }
    }

    public static void removeFromBlackList(String user, String other) throws EaseMobException {
        synchronized (LOCK) {
            requireUser(user);
            requireUser(other);
            account(user).blacklist.remove(other);
        }
    }

    /** user's contacts, in the order they were added. */
    public static List<String> getContacts(String user) {
        synchronized (LOCK) {
            Account a = user == null ? null : ACCOUNTS.get(user);
            return a == null ? new ArrayList<String>() : new ArrayList<String>(a.contacts);
        }
    }

    /** Friend requests waiting for user's answer: requester -> reason, oldest first. */
    public static Map<String, String> getPendingInvitations(String user) {
        synchronized (LOCK) {
            Account a = user == null ? null : ACCOUNTS.get(user);
            return a == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<String, String>(a.requests);
        }
    }

    public static List<String> getBlackList(String user) {
        synchronized (LOCK) {
            Account a = user == null ? null : ACCOUNTS.get(user);
            return a == null ? new ArrayList<String>() : new ArrayList<String>(a.blacklist);
        }
    }

    /** The nick set with EMChatManager.updateCurrentUserNick ("" if none). */
    public static String getNick(String user) {
        synchronized (LOCK) {
            Account a = user == null ? null : ACCOUNTS.get(user);
            return a == null ? "" : a.nick;
        }
    }

    static void setNick(String user, String nick) {
        synchronized (LOCK) {
            account(user).nick = nick == null ? "" : nick;
        }
    }

    // ------------------------------------------------------------------ groups

    /**
     * owner creates a group; the members (owner excluded, duplicates dropped) join at once and
     * get onInvitationReceived(groupId, name, owner, desc). maxUsers counts the owner; 0 = no limit.
     */
    public static EMGroup createGroup(String owner, String name, String desc, String[] members,
            boolean isPublic, boolean needApproval, int maxUsers) throws EaseMobException {
        EMGroup result;
        synchronized (LOCK) {
            requireUser(owner);
            if (name == null || name.trim().length() == 0) {
                throw new EaseMobException(EMError.GROUP_INVALID_NAME, "group name is empty");
            }
            List<String> list = new ArrayList<String>();
            list.add(owner);
            if (members != null) {
                for (String m : members) {
                    if (m != null && m.length() > 0 && !list.contains(m)) {
                        list.add(m);
                    }
                }
            }
            if (maxUsers > 0 && list.size() > maxUsers) {
                throw new EaseMobException(EMError.GROUP_MEMBERS_FULL, "too many members");
            }
            account(owner);
            GroupRecord g = new GroupRecord(Long.toString(100000L + (++groupSeq)), name,
                    desc == null ? "" : desc, owner, isPublic, needApproval, maxUsers);
            g.members.addAll(list);
            GROUPS.put(g.id, g);
            for (int i = 1; i < list.size(); i++) {
                post(account(list.get(i)), new Event(Event.GROUP_INVITATION, g.id, g.name, owner, g.desc));
            }
            result = g.snapshot();
        }
        deliver();
        return result;
    }

    /** actor (a member) adds users; each new member gets onInvitationReceived. */
    public static void addUsersToGroup(String actor, String groupId, String[] users) throws EaseMobException {
        synchronized (LOCK) {
            requireUser(actor);
            GroupRecord g = requireGroup(groupId);
            if (!g.members.contains(actor)) {
                throw new EaseMobException(EMError.GROUP_NOT_JOINED, actor + " is not a member");
            }
            List<String> added = new ArrayList<String>();
            if (users != null) {
                for (String u : users) {
                    if (u != null && u.length() > 0 && !g.members.contains(u) && !added.contains(u)) {
                        added.add(u);
                    }
                }
            }
            if (g.maxUsers > 0 && g.members.size() + added.size() > g.maxUsers) {
                throw new EaseMobException(EMError.GROUP_MEMBERS_FULL, "too many members");
            }
            for (String u : added) {
                g.members.add(u);
                g.applications.remove(u);
                post(account(u), new Event(Event.GROUP_INVITATION, g.id, g.name, actor, ""));
            }
        }
        deliver();
    }

    /** The owner removes user; user gets onUserRemoved. */
    public static void removeUserFromGroup(String owner, String groupId, String user) throws EaseMobException {
        synchronized (LOCK) {
            GroupRecord g = requireOwner(owner, groupId);
            if (user == null || user.equals(g.owner) || !g.members.remove(user)) {
                throw new EaseMobException(EMError.GROUP_NOT_JOINED, user + " is not a member");
            }
            post(account(user), new Event(Event.GROUP_USER_REMOVED, g.id, g.name, null, null));
        }
        deliver();
    }

    /** A member (not the owner) leaves the group. */
    public static void exitFromGroup(String user, String groupId) throws EaseMobException {
        synchronized (LOCK) {
            requireUser(user);
            GroupRecord g = requireGroup(groupId);
            if (user.equals(g.owner)) {
                throw new EaseMobException(EMError.GROUP_PERMISSION_DENIED, "the owner can not leave");
            }
            if (!g.members.remove(user)) {
                throw new EaseMobException(EMError.GROUP_NOT_JOINED, user + " is not a member");
            }
        }
    }

    /** The owner dissolves the group; the other members get onGroupDestroy. */
    public static void destroyGroup(String owner, String groupId) throws EaseMobException {
        synchronized (LOCK) {
            GroupRecord g = requireOwner(owner, groupId);
            GROUPS.remove(g.id);
            for (String m : g.members) {
                if (!m.equals(owner)) {
                    post(account(m), new Event(Event.GROUP_DESTROY, g.id, g.name, null, null));
                }
            }
        }
        deliver();
    }

    /**
     * user asks to join a public group: without approval he joins at once; otherwise the owner
     * gets onApplicationReceived and the request waits for acceptApplication/declineApplication.
     */
    public static void applyJoinToGroup(String user, String groupId, String reason) throws EaseMobException {
        synchronized (LOCK) {
            requireUser(user);
            GroupRecord g = requireGroup(groupId);
            if (g.members.contains(user)) {
                throw new EaseMobException(EMError.GROUP_ALREADY_JOINED, user + " is already a member");
            }
            if (!g.isPublic) {
                throw new EaseMobException(EMError.GROUP_PERMISSION_DENIED, "the group is not public");
            }
            account(user);
            if (!g.needApproval) {
                checkRoom(g);
                g.members.add(user);
            } else {
                String why = reason == null ? "" : reason;
                g.applications.put(user, why);
                post(account(g.owner), new Event(Event.GROUP_APPLICATION, g.id, g.name, user, why));
            }
        }
        deliver();
    }

    /** The owner accepts applicant's request; applicant joins and gets onApplicationAccept. */
    public static void acceptApplication(String owner, String applicant, String groupId) throws EaseMobException {
        synchronized (LOCK) {
            GroupRecord g = requireOwner(owner, groupId);
            if (!g.applications.containsKey(applicant)) {
                throw new EaseMobException(EMError.GROUP_APPLICATION_NOT_FOUND, "no request from " + applicant);
            }
            checkRoom(g);
            g.applications.remove(applicant);
            g.members.add(applicant);
            post(account(applicant), new Event(Event.GROUP_APPLICATION_ACCEPT, g.id, g.name, owner, null));
        }
        deliver();
    }

    /** The owner declines applicant's request; applicant gets onApplicationDeclined. */
    public static void declineApplication(String owner, String applicant, String groupId, String reason)
            throws EaseMobException {
        synchronized (LOCK) {
            GroupRecord g = requireOwner(owner, groupId);
            if (g.applications.remove(applicant) == null) {
                throw new EaseMobException(EMError.GROUP_APPLICATION_NOT_FOUND, "no request from " + applicant);
            }
            post(account(applicant), new Event(Event.GROUP_APPLICATION_DECLINED, g.id, g.name, owner,
                    reason == null ? "" : reason));
        }
        deliver();
    }

    /** The group, or null if there is none with this id. */
    public static EMGroup getGroup(String groupId) {
        synchronized (LOCK) {
            GroupRecord g = groupId == null ? null : GROUPS.get(groupId);
            return g == null ? null : g.snapshot();
        }
    }

    /** The groups user is a member of, oldest first. */
    public static List<EMGroup> getJoinedGroups(String user) {
        synchronized (LOCK) {
            List<EMGroup> list = new ArrayList<EMGroup>();
            for (GroupRecord g : GROUPS.values()) {
                if (g.members.contains(user)) {
                    list.add(g.snapshot());
                }
            }
            return list;
        }
    }

    /** Pending join requests of a group: applicant -> reason. */
    public static Map<String, String> getGroupApplications(String groupId) {
        synchronized (LOCK) {
            GroupRecord g = groupId == null ? null : GROUPS.get(groupId);
            return g == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<String, String>(g.applications);
        }
    }

    // ------------------------------------------------------------------ messages

    /** from sends a text to user to; returns from's copy. */
    public static EMMessage sendTextMessage(String from, String to, String text) throws EaseMobException {
        EMMessage message = EMMessage.createTxtSendMessage(text, to);
        send(from, message);
        return message;
    }

    /** from sends a text to a group; returns from's copy. */
    public static EMMessage sendGroupTextMessage(String from, String groupId, String text) throws EaseMobException {
        EMMessage message = EMMessage.createTxtSendMessage(text, groupId);
        message.setChatType(EMMessage.ChatType.GroupChat);
        send(from, message);
        return message;
    }

    /** Unread received messages of user over all his conversations. */
    public static int getUnreadMsgsCount(String user) {
        synchronized (LOCK) {
            Account a = user == null ? null : ACCOUNTS.get(user);
            int count = 0;
            if (a != null) {
                for (ConversationRecord c : a.conversations.values()) {
                    count += unread(c);
                }
            }
            return count;
        }
    }

    /** user's messages with another user or in a group, oldest first. */
    public static List<EMMessage> getMessages(String user, String conversationId) {
        synchronized (LOCK) {
            List<EMMessage> list = messagesOf(user, conversationId);
            return list == null ? new ArrayList<EMMessage>() : new ArrayList<EMMessage>(list);
        }
    }

    static void send(String from, EMMessage message) throws EaseMobException {
        try {
            synchronized (LOCK) {
                requireUser(from);
                String to = message.getTo();
                if (to == null || to.length() == 0 || message.getBody() == null) {
                    message.setStatus(EMMessage.Status.FAIL);
                    throw new EaseMobException(EMError.MESSAGE_INVALID, "message has no receipt or body");
                }
                Account sender = account(from);
                boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
                EMConversation.EMConversationType type = group
                        ? EMConversation.EMConversationType.GroupChat
                        : EMConversation.EMConversationType.Chat;
                String id = message.getMsgId() != null ? message.getMsgId() : "msg" + (++msgSeq);
                message.markSent(id, from, nextTime(), EMMessage.Status.INPROGRESS);
                ConversationRecord own = conversation(sender, to, type);
                if (!own.messages.contains(message)) {
                    own.messages.add(message);
                }
                if (group) {
                    GroupRecord g = GROUPS.get(to);
                    if (g == null) {
                        throw new EaseMobException(EMError.GROUP_INVALID_ID, "no group " + to);
                    }
                    if (!g.members.contains(from)) {
                        throw new EaseMobException(EMError.GROUP_NOT_JOINED, from + " is not a member");
                    }
                    for (String m : g.members) {
                        if (!m.equals(from)) {
                            Account r = account(m);
                            if (!r.blacklist.contains(from)) {
                                receive(r, to, type, message);
                            }
                        }
                    }
                } else if (!to.equals(from)) {
                    Account r = account(to);
                    if (r.blacklist.contains(from)) {
                        throw new EaseMobException(EMError.MESSAGE_BLOCKED, to + " blocked " + from);
                    }
                    receive(r, from, type, message);
                }
                message.setStatus(EMMessage.Status.SUCCESS);
            }
        } catch (EaseMobException e) {
            message.setStatus(EMMessage.Status.FAIL);
            throw e;
        }
        deliver();
    }

    private static void receive(Account r, String conversationId, EMConversation.EMConversationType type,
            EMMessage message) {
        EMMessage copy = message.copyForReceiver();
        conversation(r, conversationId, type).messages.add(copy);
        post(r, new Event(copy));
    }

    // ------------------------------------------------------------------ sessions

    /**
     * The account logs in on another device: if it is logged in here, the connection listeners get
     * onDisconnected(EMError.CONNECTION_CONFLICT); the session stays until the app logs out.
     * Returns whether it was logged in here.
     */
    public static boolean loginFromOtherDevice(String user) {
        return kick(user, EMError.CONNECTION_CONFLICT);
    }

    /**
     * Deletes the account: it leaves every contact list and group (its own groups are dissolved);
     * if it is logged in here, it is logged out with onDisconnected(EMError.USER_REMOVED).
     */
    public static void removeAccount(String user) {
        synchronized (LOCK) {
            Account a = user == null ? null : ACCOUNTS.remove(user);
            if (a != null) {
                for (Account o : ACCOUNTS.values()) {
                    if (o.contacts.remove(user)) {
                        post(o, new Event(Event.CONTACT_DELETED, user, null, null, null));
                    }
                    o.requests.remove(user);
                }
                Iterator<GroupRecord> it = GROUPS.values().iterator();
                while (it.hasNext()) {
                    GroupRecord g = it.next();
                    g.applications.remove(user);
                    if (user.equals(g.owner)) {
                        it.remove();
                        for (String m : g.members) {
                            Account o = ACCOUNTS.get(m);
                            if (o != null) {
                                post(o, new Event(Event.GROUP_DESTROY, g.id, g.name, null, null));
                            }
                        }
                    } else {
                        g.members.remove(user);
                    }
                }
            }
        }
        if (!kick(user, EMError.USER_REMOVED)) {
            deliver();
        }
    }

    private static boolean kick(String user, int error) {
        List<EMConnectionListener> listeners;
        synchronized (LOCK) {
            if (user == null || !user.equals(currentUser)) {
                return false;
            }
            if (error != EMError.CONNECTION_CONFLICT) {
                currentUser = null;
            }
            listeners = new ArrayList<EMConnectionListener>(CONNECTION_LISTENERS);
        }
        for (EMConnectionListener l : listeners) {
            l.onDisconnected(error);
        }
        return true;
    }

    // ------------------------------------------------------------------ client side (package)

    static String currentUserOrNull() {
        synchronized (LOCK) {
            return currentUser;
        }
    }

    static String requireLogin() throws EaseMobException {
        synchronized (LOCK) {
            if (currentUser == null) {
                throw new EaseMobException(EMError.USER_NOT_LOGIN, "not logged in");
            }
            return currentUser;
        }
    }

    /**
     * Any non-empty name is given an account on first login here, with no registration step. The
     * EaseMob service instead needs an account to be registered before it can log in.
     */
    static void login(String user) {
        synchronized (LOCK) {
            account(user);
            currentUser = user;
        }
    }

    /** After login: onConnected to the connection listeners, then the queued events. */
    static void connected() {
        List<EMConnectionListener> listeners;
        synchronized (LOCK) {
            if (currentUser == null) {
                return;
            }
            listeners = new ArrayList<EMConnectionListener>(CONNECTION_LISTENERS);
        }
        for (EMConnectionListener l : listeners) {
            l.onConnected();
        }
        deliver();
    }

    static void logout() {
        synchronized (LOCK) {
            currentUser = null;
        }
    }

    static void setContactListener(EMContactListener listener) {
        synchronized (LOCK) {
            contactListener = listener;
        }
        deliver();
    }

    static void addGroupChangeListener(EMGroupChangeListener listener) {
        synchronized (LOCK) {
            if (listener != null && !GROUP_LISTENERS.contains(listener)) {
                GROUP_LISTENERS.add(listener);
            }
        }
        deliver();
    }

    static void removeGroupChangeListener(EMGroupChangeListener listener) {
        synchronized (LOCK) {
            GROUP_LISTENERS.remove(listener);
        }
    }

    static void addConnectionListener(EMConnectionListener listener) {
        synchronized (LOCK) {
            if (listener != null && !CONNECTION_LISTENERS.contains(listener)) {
                CONNECTION_LISTENERS.add(listener);
            }
        }
    }

    static void removeConnectionListener(EMConnectionListener listener) {
        synchronized (LOCK) {
            CONNECTION_LISTENERS.remove(listener);
        }
    }

    static void addEventListener(EMEventListener listener) {
        synchronized (LOCK) {
            if (listener != null && !EVENT_LISTENERS.contains(listener)) {
                EVENT_LISTENERS.add(listener);
            }
        }
        deliver();
    }

    static void removeEventListener(EMEventListener listener) {
        synchronized (LOCK) {
            EVENT_LISTENERS.remove(listener);
        }
    }

    /** Ids of owner's conversations that hold messages, newest activity first. Call under LOCK. */
    static List<String[]> conversationsOf(String owner) {
        List<String[]> list = new ArrayList<String[]>();
        Account a = owner == null ? null : ACCOUNTS.get(owner);
        if (a != null) {
            List<ConversationRecord> records = new ArrayList<ConversationRecord>();
            for (ConversationRecord c : a.conversations.values()) {
                if (!c.messages.isEmpty()) {
                    records.add(c);
                }
            }
            Collections.sort(records, new Comparator<ConversationRecord>() {
                @Override
                public int compare(ConversationRecord l, ConversationRecord r) {
                    long lt = l.messages.get(l.messages.size() - 1).getMsgTime();
                    long rt = r.messages.get(r.messages.size() - 1).getMsgTime();
                    return lt == rt ? 0 : (lt > rt ? -1 : 1);
                }
            });
            for (ConversationRecord c : records) {
                list.add(new String[] {c.id, c.type.name()});
            }
        }
        return list;
    }

    /** The type owner's conversation with id has, or would have. Call under LOCK. */
    static EMConversation.EMConversationType typeOf(String owner, String id) {
        Account a = owner == null ? null : ACCOUNTS.get(owner);
        ConversationRecord c = a == null ? null : a.conversations.get(id);
        if (c != null) {
            return c.type;
        }
        return GROUPS.containsKey(id) ? EMConversation.EMConversationType.GroupChat
                : EMConversation.EMConversationType.Chat;
    }

    /** Call under LOCK; null if owner has no such conversation. */
    static List<EMMessage> messagesOf(String owner, String id) {
        Account a = owner == null ? null : ACCOUNTS.get(owner);
        ConversationRecord c = a == null || id == null ? null : a.conversations.get(id);
        return c == null ? null : c.messages;
    }

    /** Call under LOCK. */
    static int unreadOf(String owner, String id) {
        Account a = owner == null ? null : ACCOUNTS.get(owner);
        ConversationRecord c = a == null || id == null ? null : a.conversations.get(id);
        return c == null ? 0 : unread(c);
    }

    static boolean deleteConversation(String owner, String id) {
        synchronized (LOCK) {
            Account a = owner == null ? null : ACCOUNTS.get(owner);
            return a != null && id != null && a.conversations.remove(id) != null;
        }
    }

    // ------------------------------------------------------------------ delivery

    /** Hands the logged-in user's queued events to the registered listeners. */
    static void deliver() {
        // Listeners are called synchronously, on the thread that queued the events, before the
        // calling method returns. The EaseMob SDK instead calls its event listeners from its own
        // background threads, so UI work in them has to be moved to the main thread.
        while (true) {
            List<Event> batch = new ArrayList<Event>();
            EMContactListener contacts;
            List<EMGroupChangeListener> groups;
            List<EMEventListener> events;
            synchronized (LOCK) {
                if (delivering || currentUser == null) {
                    return;
                }
                Account a = ACCOUNTS.get(currentUser);
                if (a == null) {
                    return;
                }
                contacts = contactListener;
                groups = new ArrayList<EMGroupChangeListener>(GROUP_LISTENERS);
                events = new ArrayList<EMEventListener>(EVENT_LISTENERS);
                Iterator<Event> it = a.inbox.iterator();
                while (it.hasNext()) {
                    Event e = it.next();
                    boolean listened = e.kind < Event.GROUP_INVITATION ? contacts != null
                            : (e.kind == Event.NEW_MESSAGE ? !events.isEmpty() : !groups.isEmpty());
                    if (listened) {
                        batch.add(e);
                        it.remove();
                    }
                }
                if (batch.isEmpty()) {
                    return;
                }
                delivering = true;
            }
            try {
                for (Event e : batch) {
                    dispatch(e, contacts, groups, events);
                }
            } finally {
                synchronized (LOCK) {
                    delivering = false;
                }
            }
        }
    }

    private static void dispatch(Event e, EMContactListener contacts, List<EMGroupChangeListener> groups,
            List<EMEventListener> events) {
        switch (e.kind) {
            case Event.CONTACT_INVITED:
                contacts.onContactInvited(e.a, e.b);
                break;
            case Event.CONTACT_AGREED:
                contacts.onContactAgreed(e.a);
                break;
            case Event.CONTACT_REFUSED:
                contacts.onContactRefused(e.a);
                break;
            case Event.CONTACT_ADDED:
                contacts.onContactAdded(single(e.a));
                break;
            case Event.CONTACT_DELETED:
                contacts.onContactDeleted(single(e.a));
                break;
            case Event.NEW_MESSAGE:
                for (EMEventListener l : events) {
                    l.onEvent(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, e.message));
                }
                break;
            default:
                for (EMGroupChangeListener l : groups) {
                    switch (e.kind) {
                        case Event.GROUP_INVITATION:
                            l.onInvitationReceived(e.a, e.b, e.c, e.d);
                            break;
                        case Event.GROUP_APPLICATION:
                            l.onApplicationReceived(e.a, e.b, e.c, e.d);
                            break;
                        case Event.GROUP_APPLICATION_ACCEPT:
                            l.onApplicationAccept(e.a, e.b, e.c);
                            break;
                        case Event.GROUP_APPLICATION_DECLINED:
                            l.onApplicationDeclined(e.a, e.b, e.c, e.d);
                            break;
                        case Event.GROUP_USER_REMOVED:
                            l.onUserRemoved(e.a, e.b);
                            break;
                        case Event.GROUP_DESTROY:
                            l.onGroupDestroy(e.a, e.b);
                            break;
                        default:
                            break;
                    }
                }
                break;
        }
    }

    private static List<String> single(String name) {
        List<String> list = new ArrayList<String>();
        list.add(name);
        return list;
    }

    // ------------------------------------------------------------------ helpers (under LOCK)

    private static void requireUser(String user) throws EaseMobException {
        if (user == null || user.trim().length() == 0) {
            throw new EaseMobException(EMError.INVALID_USER_NAME, "user name is empty");
        }
    }

    private static GroupRecord requireGroup(String groupId) throws EaseMobException {
        GroupRecord g = groupId == null ? null : GROUPS.get(groupId);
        if (g == null) {
            throw new EaseMobException(EMError.GROUP_INVALID_ID, "no group " + groupId);
        }
        return g;
    }

    private static GroupRecord requireOwner(String owner, String groupId) throws EaseMobException {
        requireUser(owner);
        GroupRecord g = requireGroup(groupId);
        if (!owner.equals(g.owner)) {
            throw new EaseMobException(EMError.GROUP_PERMISSION_DENIED, owner + " does not own the group");
        }
        return g;
    }

    private static void checkRoom(GroupRecord g) throws EaseMobException {
        if (g.maxUsers > 0 && g.members.size() >= g.maxUsers) {
            throw new EaseMobException(EMError.GROUP_MEMBERS_FULL, "the group is full");
        }
    }

    private static Account account(String name) {
        Account a = ACCOUNTS.get(name);
        if (a == null) {
            a = new Account();
            ACCOUNTS.put(name, a);
        }
        return a;
    }

    private static ConversationRecord conversation(Account a, String id, EMConversation.EMConversationType type) {
        ConversationRecord c = a.conversations.get(id);
        if (c == null) {
            c = new ConversationRecord(id, type);
            a.conversations.put(id, c);
        }
        return c;
    }

    private static int unread(ConversationRecord c) {
        int count = 0;
        for (EMMessage m : c.messages) {
            if (m.isUnread()) {
                count++;
            }
        }
        return count;
    }

    private static void post(Account a, Event e) {
        a.inbox.add(e);
    }

    private static long nextTime() {
        long now = System.currentTimeMillis();
        if (now <= lastTime) {
            now = lastTime + 1;
        }
        lastTime = now;
        return now;
    }

    private static final class Account {
        String nick = "";
        final Set<String> contacts = new LinkedHashSet<String>();
        final Set<String> blacklist = new LinkedHashSet<String>();
        final Map<String, String> requests = new LinkedHashMap<String, String>();
        final Map<String, ConversationRecord> conversations = new LinkedHashMap<String, ConversationRecord>();
        final List<Event> inbox = new ArrayList<Event>();
    }

    private static final class ConversationRecord {
        final String id;
        final EMConversation.EMConversationType type;
        final List<EMMessage> messages = new ArrayList<EMMessage>();

        ConversationRecord(String id, EMConversation.EMConversationType type) {
            this.id = id;
            this.type = type;
        }
    }

    private static final class GroupRecord {
        final String id;
        final String name;
        final String desc;
        final String owner;
        final boolean isPublic;
        final boolean needApproval;
        final int maxUsers;
        final List<String> members = new ArrayList<String>();
        final Map<String, String> applications = new LinkedHashMap<String, String>();

        GroupRecord(String id, String name, String desc, String owner, boolean isPublic, boolean needApproval,
                int maxUsers) {
            this.id = id;
            this.name = name;
            this.desc = desc;
            this.owner = owner;
            this.isPublic = isPublic;
            this.needApproval = needApproval;
            this.maxUsers = maxUsers;
        }

        EMGroup snapshot() {
            return new EMGroup(id, name, desc, owner, members, isPublic, needApproval, maxUsers);
        }
    }

    private static final class Event {
        // contact events first: kind < GROUP_INVITATION
        static final int CONTACT_INVITED = 1;
        static final int CONTACT_AGREED = 2;
        static final int CONTACT_REFUSED = 3;
        static final int CONTACT_ADDED = 4;
        static final int CONTACT_DELETED = 5;
        static final int GROUP_INVITATION = 10;
        static final int GROUP_APPLICATION = 11;
        static final int GROUP_APPLICATION_ACCEPT = 12;
        static final int GROUP_APPLICATION_DECLINED = 13;
        static final int GROUP_USER_REMOVED = 14;
        static final int GROUP_DESTROY = 15;
        static final int NEW_MESSAGE = 20;

        final int kind;
        final String a;
        final String b;
        final String c;
        final String d;
        final EMMessage message;

        Event(int kind, String a, String b, String c, String d) {
            this.kind = kind;
            this.a = a;
            this.b = b;
            this.c = c;
            this.d = d;
            this.message = null;
        }

        Event(EMMessage message) {
            this.kind = NEW_MESSAGE;
            this.a = null;
            this.b = null;
            this.c = null;
            this.d = null;
            this.message = message;
        }
    }
}
