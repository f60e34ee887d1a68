/*
 * Keeps one process-wide helper that starts the chat SDK and its UI kit, builds the settings and
 * profile stores, and mirrors the server's contacts in a shared map. init must run first, because
 * it sets appContext, and every listener, broadcast and contact fetch uses that context. The
 * contact listener and getContactList keep the map filled. Each change goes out as a broadcast so
 * open screens can reload. init and logout both empty the map and forget the stored user name.
 */
package com.telvetra.app.im.qmain;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMError;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;
import com.telvetra.app.im.db.InviteMessgeDao;
import com.telvetra.app.im.domain.InviteMessage;
import com.telvetra.app.im.receiver.CallReceiver;
import com.telvetra.app.project.application.ActivitiesStack;
import com.telvetra.app.qlearn.login.LoginActivity;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * The app's link to the chat SDK: sign-in state, the contact list and the chat settings. When the
 * account signs in elsewhere or is removed, the user is sent to the login screen.
 */
public class EMHelper {

	/**
	 * Created lazily by getInstance; the synchronized getter keeps two threads from building two
	 * helpers.
	 */
	private static EMHelper instance;

	private Context appContext;
	private EmModel model;
	private UserProfileManager profileManager;
	private String currentUserName;
	/**
	 * Keyed by user name. Hashtable makes each put, remove and clear atomic, since SDK callbacks
	 * and UI code both touch it. getContactList hands out this same map, not a copy, so callers
	 * see later changes.
	 */
	private final Map<String, EaseUser> contactList = new Hashtable<String, EaseUser>();

	public static synchronized EMHelper getInstance() {
		if (instance == null) {
			instance = new EMHelper();
		}
		return instance;
	}

	public void init(Context context) {
		// The application context outlives any activity, so the listeners registered below can
		// keep it.
		appContext = context.getApplicationContext();
		contactList.clear();
		currentUserName = null;
		EMChat.getInstance().init(appContext);
		EaseUI.getInstance().init(appContext);
		model = new EmModel(appContext);
		profileManager = new UserProfileManager(appContext);
		// Each init call registers another receiver and adds another connection listener.
		appContext.registerReceiver(new CallReceiver(),
				new IntentFilter(EMChatManager.getInstance().getIncomingCallBroadcastAction()));
		EMChatManager.getInstance().addConnectionListener(new EMConnectionListener() {
			public void onConnected() {
			}

			public void onDisconnected(int error) {
				if (error == EMError.CONNECTION_CONFLICT || error == EMError.USER_REMOVED) {
					Intent intent = new Intent(appContext, LoginActivity.class);
					// Needed because the activity is started from the application context, which
					// has no task of its own.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Only one of the two extras is set; USER_REMOVED sets ACCOUNT_REMOVED, and
					// the conflict sets ACCOUNT_CONFLICT.
					intent.putExtra(error == EMError.USER_REMOVED ? Constant.ACCOUNT_REMOVED
							: Constant.ACCOUNT_CONFLICT, true);
					appContext.startActivity(intent);
					// Then every tracked screen is finished and the tracking list is emptied.
					ActivitiesStack.getInstance().popAll(true);
				}
			}
		});
	}

	public boolean isLoggedIn() {
		return EMChat.getInstance().isLoggedIn();
	}

	public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
		contactList.clear();
		currentUserName = null;
		EMChatManager.getInstance().logout(unbindDeviceToken, callback);
	}

	public void setCurrentUserName(String username) {
		currentUserName = username;
	}

	public String getCurrentUserName() {
		// A name set by setCurrentUserName wins; after init or logout it falls back to the SDK's
		// signed-in user.
		return currentUserName != null ? currentUserName : EMChatManager.getInstance().getCurrentUser();
	}

	/** Keeps the contact list in step with the chat server's contact events. */
	public void registerGroupAndContactListener() {
		EMContactManager.getInstance().setContactListener(new EMContactListener() {
			public void onContactAdded(List<String> usernames) {
				for (String name : usernames) {
					// A new entry replaces any existing one with the same name.
					contactList.put(name, new EaseUser(name));
				}
				broadcastContactChange();
			}

			public void onContactDeleted(List<String> usernames) {
				for (String name : usernames) {
					contactList.remove(name);
					// Stored friend requests from a removed contact are deleted too.
					new InviteMessgeDao(appContext).deleteMessage(name);
				}
				broadcastContactChange();
			}

			/** A friend request is stored for the new-friends screen, which counts it as unread. */
			public void onContactInvited(String username, String reason) {
				InviteMessage msg = new InviteMessage();
				msg.setFrom(username);
				msg.setReason(reason);
				msg.setTime(System.currentTimeMillis());
				msg.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);
				new InviteMessgeDao(appContext).saveMessage(msg);
				broadcastContactChange();
			}

			public void onContactAgreed(String username) {
				contactList.put(username, new EaseUser(username));
				broadcastContactChange();
			}

			// A refusal changes nothing and sends no broadcast.
			public void onContactRefused(String username) {
			}
		});
	}

	private void broadcastContactChange() {
		appContext.sendBroadcast(new Intent(Constant.ACTION_CONTACT_CHANAGED));
	}

	public void asyncFetchContactsFromServer(EMValueCallBack<List<String>> callback) {
		try {
			// Read before the map is cleared, so a failure here leaves the old contacts in place.
			List<String> names = EMContactManager.getInstance().getContactUserNames();
			contactList.clear();
			for (String name : names) {
				contactList.put(name, new EaseUser(name));
			}
			if (callback != null) {
				callback.onSuccess(names);
			}
		} catch (Exception e) {
			// With a null callback, as getContactList passes, the error is dropped.
			if (callback != null) {
				callback.onError(EMError.GENERAL_ERROR, e.getMessage());
			}
		}
	}

	public Map<String, EaseUser> getContactList() {
		// The fetch runs on the calling thread. If the server list is empty too, the map stays
		// empty and the next call fetches again.
		if (contactList.isEmpty() && isLoggedIn()) {
			asyncFetchContactsFromServer(null);
		}
		return contactList;
	}

	public UserProfileManager getUserProfileManager() {
		return profileManager;
	}

	public EmModel getModel() {
		return model;
	}
}
