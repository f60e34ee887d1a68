// Stand-in for the app's remote API back end: the JSON shapes shared by several endpoints of the
// API server stand-in (media, person, class), built from the Store state.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class Views {

    static final String DEFAULT_AVATAR = "media/avatar_default.png";

    private Views() {
    }

    /** MediaInfo: id plus the four sizes (the same URL in all four). */
    static JsonObject media(Store s, String ref) {
        if (ref == null || ref.isEmpty()) ref = DEFAULT_AVATAR;
        JsonObject o = new JsonObject();
        o.addProperty("id", s.mediaId(ref));
        String url = s.absoluteUrl(ref);
        o.addProperty("fileurl_00", url);
        o.addProperty("fileurl_01", url);
        o.addProperty("fileurl_02", url);
        o.addProperty("fileurl_03", url);
        return o;
    }

    /** AvatarInfo: the four sizes, no id. */
    static JsonObject avatar(Store s, String ref) {
        JsonObject o = media(s, ref);
        o.remove("id");
        return o;
    }

    /** PersonBean. */
    static JsonObject person(Store s, Store.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("im_user_id", nz(u.im_user_id));
        o.addProperty("mobile", nz(u.mobile));
        o.addProperty("name", nz(u.name));
        o.addProperty("nickname", nz(u.nickname));
        o.addProperty("sex", u.sex == null || u.sex.isEmpty() ? "male" : u.sex);
        o.add("avatarInfo", avatar(s, u.avatar));
        o.addProperty("flower_count", String.valueOf(u.flower_count));
        o.addProperty("user_type", nz(u.user_type));
        o.add("school_info", schoolInfo(s, u));
        return o;
    }

    /** [ {teacher_id, school_name, class_name} ] for the user's classes. */
    static JsonArray schoolInfo(Store s, Store.User u) {
        JsonArray arr = new JsonArray();
        List<Store.ClassRoom> cls = s.classesOf(u);
        for (Store.ClassRoom c : cls) {
            JsonObject o = new JsonObject();
            boolean teacher = !"student".equals(u.user_type) && !"parents".equals(u.user_type);
            o.addProperty("teacher_id", teacher ? u.id : nz(c.headteacher_id));
            Store.School school = s.findSchool(c.school_id);
            o.addProperty("school_name", school == null ? "" : school.name);
            o.addProperty("class_name", nz(c.name));
            arr.add(o);
        }
        if (arr.size() == 0 && u.school_id != null && !u.school_id.isEmpty()) {
            Store.School school = s.findSchool(u.school_id);
            if (school != null) {
                JsonObject o = new JsonObject();
                o.addProperty("teacher_id", "");
                o.addProperty("school_name", school.name);
                o.addProperty("class_name", "");
                arr.add(o);
            }
        }
        return arr;
    }

    /** Person as built by hand for the read/unread lists: user_id + fileurl. */
    static JsonObject readUser(Store s, Store.User u, boolean withFlowers) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.id);
        o.addProperty("name", nz(u.name));
        o.addProperty("nickname", nz(u.nickname));
        o.addProperty("im_user_id", nz(u.im_user_id));
        o.addProperty("mobile", nz(u.mobile));
        if (withFlowers) o.addProperty("flower_count", String.valueOf(u.flower_count));
        o.add("fileurl", avatar(s, u.avatar));
        return o;
    }

    /** ClassList. */
    static JsonObject classList(Store s, Store.ClassRoom c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("school_id", nz(c.school_id));
        o.addProperty("grade_id", nz(c.grade_id));
        o.addProperty("name", nz(c.name));
        o.addProperty("class_no", nz(c.class_no));
        o.add("fileurlInfo", avatar(s, c.avatar));
        JsonObject grade = new JsonObject();
        Store.Grade g = s.findGrade(c.grade_id);
        grade.addProperty("id", nz(c.grade_id));
        grade.addProperty("name", g == null ? "" : g.name);
        o.add("get_gradeInof", grade);
        JsonObject school = new JsonObject();
        Store.School sc = s.findSchool(c.school_id);
        school.addProperty("id", nz(c.school_id));
        school.addProperty("name", sc == null ? "" : sc.name);
        o.add("schoolInfo", school);
        return o;
    }

    /** Student row of list_classmember (avatar key avatarInfo). */
    static JsonObject member(Store s, Store.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("id_code", nz(u.id_code));
        o.addProperty("name", nz(u.name));
        o.addProperty("nickname", nz(u.nickname));
        o.addProperty("im_user_id", nz(u.im_user_id));
        o.addProperty("mobile", nz(u.mobile));
        o.addProperty("sex", u.sex == null ? "" : u.sex);
        o.add("avatarInfo", avatar(s, u.avatar));
        return o;
    }

    static String nz(String v) {
        return v == null ? "" : v;
    }

    /** 400.0 -> "400", 12.5 -> "12.5". */
    static String num(double d) {
        if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15) {
            return String.valueOf((long) d);
        }
        return String.valueOf(d);
    }

    static Date parseTime(String t) {
        if (t == null || t.isEmpty()) return null;
        String[] fmts = {Store.TIME_FORMAT, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String f : fmts) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(f, Locale.US);
                sdf.setLenient(false);
                return sdf.parse(t);
            } catch (ParseException ignored) {
                // next format
            }
        }
        return null;
    }

    /** "星期三" for the date of the time text ("" when unparsable). */
    static String week(String time) {
        Date d = parseTime(time);
        if (d == null) return "";
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        String[] names = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        return names[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Parses "2024-9-1", "2025.3.14", "2025/03/14" or "2025-03-14 10:00:00" (date part only).
     * Returns null when unparsable.
     */
    static Calendar parseLooseDate(String s) {
        if (s == null) return null;
        s = s.trim();
        if (s.isEmpty()) return null;
        String datePart = s.split("\\s+")[0];
        String[] p = datePart.split("[-./]");
        if (p.length < 3) return null;
        try {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]), 0, 0, 0);
            return c;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** True when the time text lies in [from 00:00, to 24:00); null bounds are open. */
    static boolean inDateRange(String time, Calendar from, Calendar to) {
        Date d = parseTime(time);
        if (d == null) return false;
        if (from != null && d.before(from.getTime())) return false;
        if (to != null) {
            Calendar end = (Calendar) to.clone();
            end.add(Calendar.DAY_OF_MONTH, 1);
            if (!d.before(end.getTime())) return false;
        }
        return true;
    }

    /**
     * Start of the range for "day" | "week" | "month" | "year" (counted back from now);
     * null for "all", "" or anything else.
     */
    static Calendar rangeStart(String type) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if ("day".equals(type)) return c;
        if ("week".equals(type)) {
            c.add(Calendar.DAY_OF_MONTH, -6);
            return c;
        }
        if ("month".equals(type)) {
            c.add(Calendar.MONTH, -1);
            return c;
        }
        if ("year".equals(type)) {
            c.add(Calendar.YEAR, -1);
            return c;
        }
        return null;
    }

    static boolean since(String time, Calendar start) {
        if (start == null) return true;
        Date d = parseTime(time);
        return d != null && !d.before(start.getTime());
    }

    interface TimeOf<T> {
        String time(T t);

        String id(T t);
    }

    /** Newest first: by time text, then by numeric id. */
    static <T> List<T> newestFirst(List<T> in, final TimeOf<T> f) {
        List<T> out = new ArrayList<T>(in);
        Collections.sort(out, new Comparator<T>() {
            @Override
            public int compare(T a, T b) {
                int c = nz(f.time(b)).compareTo(nz(f.time(a)));
                if (c != 0) return c;
                return Long.compare(idNum(f.id(b)), idNum(f.id(a)));
            }
        });
        return out;
    }

    static long idNum(String id) {
        try {
            return Long.parseLong(id);
        } catch (Exception e) {
            return 0;
        }
    }
}
