/*
 * Shows stored friend requests and group applications as em_row_invite_msg rows, choosing the
 * reason text and the state button from each message's status. Tapping the enabled button starts
 * acceptInvitation, which shows a progress dialog and calls the chat SDK on a new thread. It then
 * sets the message to AGREED both in memory and through InviteMessgeDao, and dismisses the dialog
 * and redraws the list on the main thread via runOnUi. The redraw reads the same InviteMessage
 * object the row was bound to, so that row then takes the AGREED branch.
 */
package com.telvetra.app.im.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.telvetra.app.im.db.InviteMessgeDao;
import com.telvetra.app.im.domain.InviteMessage;
import com.telvetra.app.im.domain.InviteMessage.InviteMesageStatus;
import com.telvetra.app.qlearn.teacher.R;

import java.util.List;

/**
 * 申请与通知: one row per friend request or group application (em_row_invite_msg). "同意"
 * accepts it on the chat server and stores the new status.
 */
public class NewFriendsMsgAdapter extends ArrayAdapter<InviteMessage> {

    /**
     * Used to inflate rows, read strings, build the dialog and pick the thread that runOnUi posts
     * to.
     */
    private final Context context;
    /**
     * Built once per adapter. Each of its calls opens and closes the database itself, so holding
     * the DAO keeps no connection open.
     */
    private final InviteMessgeDao messgeDao;

    /** textViewResourceId is not used: the rows come from em_row_invite_msg. */
    public NewFriendsMsgAdapter(Context context, int textViewResourceId, List<InviteMessage> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.messgeDao = new InviteMessgeDao(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once per inflated row and reused through the tag when the ListView
        // recycles that row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.em_row_invite_msg, parent, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.reason = (TextView) convertView.findViewById(R.id.message);
            holder.status = (Button) convertView.findViewById(R.id.user_state);
            holder.groupContainer = (LinearLayout) convertView.findViewById(R.id.ll_group);
            holder.groupName = (TextView) convertView.findViewById(R.id.tv_groupName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final InviteMessage msg = getItem(position);
        // Every row shows the default avatar; no per-user image is loaded here.
        holder.avatar.setImageResource(R.drawable.ease_default_avatar);
        holder.name.setText(msg.getFrom());
        if (msg.getGroupId() != null) {
            holder.groupContainer.setVisibility(View.VISIBLE);
            // An empty group name falls back to the group id, so an application for group g1 with
            // no name shows g1.
            holder.groupName.setText(TextUtils.isEmpty(msg.getGroupName()) ? msg.getGroupId() : msg.getGroupName());
        } else {
            holder.groupContainer.setVisibility(View.GONE);
        }
        holder.reason.setText(msg.getReason());
        // Clears any listener a recycled row carried from an earlier pending request, so only the
        // BEINVITEED and BEAPPLYED branch leaves a clickable button.
        holder.status.setOnClickListener(null);
        // A null status is treated as a new friend request.
        InviteMesageStatus status = msg.getStatus() == null ? InviteMesageStatus.BEINVITEED : msg.getStatus();
        switch (status) {
            case BEINVITEED:
            case BEAPPLYED:
                // The default reason depends on the kind. A friend request gets a fixed text, and
                // a group application gets the group-of string followed by the text just put in
                // groupName, which is the group name or its id.
                if (TextUtils.isEmpty(msg.getReason())) {
                    holder.reason.setText(msg.getGroupId() == null ? "请求加你为好友"
                            : context.getString(R.string.Apply_to_the_group_of) + holder.groupName.getText());
                }
                // Visibility and enabled state are set in every branch because a recycled row may
                // have been hidden or disabled by another status.
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setEnabled(true);
                holder.status.setText("同意");
                holder.status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // msg is the final item captured when the row was bound, so a later
                        // recycle of this row cannot change which request gets accepted.
                        acceptInvitation(msg);
                    }
                });
                break;
            case BEAGREED:
                holder.reason.setText(context.getString(R.string.Has_agreed_to_your_friend_request));
                holder.status.setVisibility(View.GONE);
                break;
            case BEREFUSED:
                holder.reason.setText("拒绝了你的好友请求");
                holder.status.setVisibility(View.GONE);
                break;
            case AGREED:
                // AGREED and REFUSED keep the reason set above and show a disabled button that
                // serves as a label.
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setEnabled(false);
                holder.status.setText(context.getString(R.string.Has_agreed_to));
                break;
            case REFUSED:
            // REFUSED and any status not listed share the refused label.
            default:
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setEnabled(false);
                holder.status.setText("已拒绝");
                break;
        }
        return convertView;
    }

    /**
     * Accepts the request on a worker thread (a friend request through
     * EMChatManager.acceptInvitation, a group application through
     * EMGroupManager.acceptApplication), then marks it AGREED in the list and the database.
     */
    private void acceptInvitation(final InviteMessage msg) {
        // An outside touch does not dismiss the dialog, so the user waits for the outcome. The
        // dialog is dismissed on both the success and the failure path.
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage(context.getString(R.string.Are_agree_with));
        pd.setCanceledOnTouchOutside(false);
        pd.show();

        new Thread(new Runnable() {
            public void run() {
                try {
                    // The group id picks the call. Null means a friend request from msg.getFrom();
                    // otherwise it is that user's application to join the group.
                    if (msg.getGroupId() == null) {
                        EMChatManager.getInstance().acceptInvitation(msg.getFrom());
                    } else {
                        EMGroupManager.getInstance().acceptApplication(msg.getFrom(), msg.getGroupId());
                    }
                    // Status changes only after the SDK call returns. If the call throws, the
                    // catch runs and neither the object nor the database row is changed.
                    msg.setStatus(InviteMesageStatus.AGREED);
                    ContentValues values = new ContentValues();
                    // Stored as the enum ordinal, which is how InviteMessgeDao reads it back.
                    values.put(InviteMessgeDao.COLUMN_NAME_STATUS, InviteMesageStatus.AGREED.ordinal());
                    messgeDao.updateMessage(msg.getId(), values);
                    runOnUi(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            // Redraws from the in-memory msg updated above, not from the database.
                            notifyDataSetChanged();
                        }
                    });
                } catch (final Exception e) {
                    runOnUi(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            // The exception's message is appended to the failure text.
                            Toast.makeText(context, context.getString(R.string.Agree_with_failure) + e.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    private void runOnUi(Runnable r) {
        // An Activity context posts through runOnUiThread. Any other context posts through a
        // Handler on the main looper, which also runs on the UI thread.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(r);
        } else {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(r);
        }
    }

    private static class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView reason;
        Button status;
        LinearLayout groupContainer;
        TextView groupName;
    }
}
