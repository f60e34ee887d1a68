/*
 * Stand-in for the EaseUI library (com.easemob.easeui.domain.EaseUser): a contact shown by
 * EaseUI, with nick, avatar URL and the initial letter the contact list is sorted and indexed
 * by: the upper-case first letter of the nick, the pinyin initial for a common Chinese
 * character, "#" for anything else.
 */
package com.easemob.easeui.domain;

import com.easemob.chat.EMContact;

public class EaseUser extends EMContact {

    /** Bounds of the GB2312 level-1 characters (sorted by pinyin) that start each initial. */
    private static final int[] GB_BOUNDS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final char[] GB_LETTERS = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N',
            'O', 'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z'};

    private String avatar;
    private String initialLetter;

    public EaseUser(String username) {
        super(username);
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /** The letter set with setInitialLetter, else one computed from getNick(); never null. */
    public String getInitialLetter() {
        if (initialLetter != null && initialLetter.length() > 0) {
            return initialLetter;
        }
        return initialLetterOf(getNick());
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EaseUser && getUsername().equals(((EaseUser) o).getUsername());
    }

    @Override
    public int hashCode() {
        return getUsername().hashCode();
    }

    /** "A".."Z" or "#". */
    public static String initialLetterOf(String name) {
        if (name == null || name.trim().length() == 0) {
            return "#";
        }
        char c = name.trim().charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        if (c >= 0x4e00 && c <= 0x9fa5) {
            try {
                byte[] gb = String.valueOf(c).getBytes("GB2312");
                if (gb.length == 2) {
                    int code = ((gb[0] & 0xff) - 160) * 100 + ((gb[1] & 0xff) - 160);
                    for (int i = 0; i < GB_LETTERS.length; i++) {
                        if (code >= GB_BOUNDS[i] && code < GB_BOUNDS[i + 1]) {
                            return String.valueOf(GB_LETTERS[i]);
                        }
                    }
                }
            } catch (java.io.UnsupportedEncodingException e) {
                return "#";
            }
        }
        return "#";
    }
}
