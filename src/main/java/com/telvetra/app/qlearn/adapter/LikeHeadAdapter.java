/*
 * Reuses AvatarNormalAdapter unchanged, so like avatars bind the same avatar, name and both marks
 * from each PersonBean.
 */
package com.telvetra.app.qlearn.adapter;

import android.content.Context;

import com.telvetra.app.qlearn.modles.PersonBean;

import java.util.List;

/**
 * 头部赞：点赞过这条记录的用户头像（圆头像加名字）, the same avatar cells as AvatarNormalAdapter.
 */
public class LikeHeadAdapter extends AvatarNormalAdapter {

    public LikeHeadAdapter(Context context, List<PersonBean> listData) {
        super(context, listData);
    }
}
