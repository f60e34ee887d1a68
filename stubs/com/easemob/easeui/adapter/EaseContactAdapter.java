/*
 * Stand-in for the EaseUI library (com.easemob.easeui.adapter.EaseContactAdapter): contact
 * rows for an already sorted List<EaseUser>. getView inflates the row layout given to the
 * constructor and fills, when the row has them, the TextView "name" (nick), the TextView
 * "header" (initial letter, shown on the first row of each letter) and the ImageView "avatar"
 * (avatar URL through Glide). Its sections are the initial letters, in list order.
 */
package com.easemob.easeui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the EaseUI adapter, which fills each row's nick and avatar through its user-profile
 * helper, keyed by user name, this stub reads getNick() and getAvatar() straight from the
 * EaseUser, and a row view it cannot find is simply left unfilled.
 */
public class EaseContactAdapter extends ArrayAdapter<EaseUser> implements SectionIndexer {

    private final int resource;
    private final LayoutInflater inflater;
    private final int nameId;
    private final int headerId;
    private final int avatarId;

    public EaseContactAdapter(Context context, int resource, List<EaseUser> objects) {
        super(context, resource, objects);
        this.resource = resource;
        this.inflater = LayoutInflater.from(context);
        this.nameId = idNamed(context, "name");
        this.headerId = idNamed(context, "header");
        this.avatarId = idNamed(context, "avatar");
    }

    private static int idNamed(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(resource, parent, false);
        EaseUser user = getItem(position);
        View name = nameId == 0 ? null : view.findViewById(nameId);
        if (name instanceof TextView) {
            ((TextView) name).setText(user.getNick());
        }
        View header = headerId == 0 ? null : view.findViewById(headerId);
        if (header instanceof TextView) {
            String letter = user.getInitialLetter();
            if (position == 0 || !letter.equals(getItem(position - 1).getInitialLetter())) {
                ((TextView) header).setText(letter);
                header.setVisibility(View.VISIBLE);
            } else {
                header.setVisibility(View.GONE);
            }
        }
        View avatar = avatarId == 0 ? null : view.findViewById(avatarId);
        if (avatar instanceof ImageView && user.getAvatar() != null && user.getAvatar().length() > 0) {
            Glide.with(getContext()).load(user.getAvatar()).into((ImageView) avatar);
        }
        return view;
    }

    /** The distinct initial letters, in list order. */
    @Override
    public Object[] getSections() {
        return letters().toArray(new String[0]);
    }

    @Override
    public int getPositionForSection(int section) {
        List<String> letters = letters();
        if (letters.isEmpty()) {
            return 0;
        }
        if (section < 0) {
            section = 0;
        } else if (section >= letters.size()) {
            section = letters.size() - 1;
        }
        String letter = letters.get(section);
        for (int i = 0; i < getCount(); i++) {
            if (letter.equals(getItem(i).getInitialLetter())) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= getCount()) {
            return 0;
        }
        int index = letters().indexOf(getItem(position).getInitialLetter());
        return index < 0 ? 0 : index;
    }

    private List<String> letters() {
        List<String> letters = new ArrayList<String>();
        for (int i = 0; i < getCount(); i++) {
            String letter = getItem(i).getInitialLetter();
            if (!letters.contains(letter)) {
                letters.add(letter);
            }
        }
        return letters;
    }
}
