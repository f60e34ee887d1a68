/*
 * Stand-in for the resource class of the EaseUI library: the app's own resources, under the
 * library's names.
 */
package com.easemob.easeui;

public final class R {

    public static final class anim {
        public static final int svfade_in_center = com.telvetra.app.qlearn.teacher.R.anim.svfade_in_center;
        public static final int svfade_out_center = com.telvetra.app.qlearn.teacher.R.anim.svfade_out_center;
        public static final int svslide_in_bottom = com.telvetra.app.qlearn.teacher.R.anim.svslide_in_bottom;
        public static final int svslide_out_bottom = com.telvetra.app.qlearn.teacher.R.anim.svslide_out_bottom;
        public static final int svslide_in_top = com.telvetra.app.qlearn.teacher.R.anim.svslide_in_top;
        public static final int svslide_out_top = com.telvetra.app.qlearn.teacher.R.anim.svslide_out_top;
    }

    public static final class color {
        public static final int green = com.telvetra.app.qlearn.teacher.R.color.green;
        public static final int white = com.telvetra.app.qlearn.teacher.R.color.white;
    }

    public static final class drawable {
        public static final int defalut_avatar_nv = com.telvetra.app.qlearn.teacher.R.drawable.defalut_avatar_nv;
        public static final int imgbtn_photo_selecter = com.telvetra.app.qlearn.teacher.R.drawable.imgbtn_photo_selecter;
        public static final int static_bet = com.telvetra.app.qlearn.teacher.R.drawable.static_bet;
        public static final int statisc_know = com.telvetra.app.qlearn.teacher.R.drawable.statisc_know;
        public static final int statisc_labour = com.telvetra.app.qlearn.teacher.R.drawable.statisc_labour;
        public static final int statisc_morals = com.telvetra.app.qlearn.teacher.R.drawable.statisc_morals;
        public static final int statisc_sport = com.telvetra.app.qlearn.teacher.R.drawable.statisc_sport;
    }

    public static final class id {
        public static final int contentLayout = com.telvetra.app.qlearn.teacher.R.id.contentLayout;
        public static final int listView = com.telvetra.app.qlearn.teacher.R.id.listView;
    }

    public static final class string {
        public static final int This_user_is_already_your_friend = com.telvetra.app.qlearn.teacher.R.string.This_user_is_already_your_friend;
        public static final int connect_conflict = com.telvetra.app.qlearn.teacher.R.string.connect_conflict;
    }
}
