// Stand-in for the app's remote API back end: the in-memory state of the API server stand-in,
// loaded fresh from seed.json for each server instance. Ids are strings; new ids come from one
// counter so that they never clash across tables.
package apiserver;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class Store {

    public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    // ------------------------------------------------------------------ entities

    public static class User {
        public String id;
        public String mobile;
        public String password;
        /** student | parents | teacher | classteacher | headmaster */
        public String user_type;
        public String name;
        public String nickname;
        /** male | female */
        public String sex;
        public String id_code;
        public String im_user_id;
        /** relative (media/..., uploads/...) or absolute URL */
        public String avatar;
        public String school_id = "";
        /** students: their class */
        public String class_id = "";
        /** students: whether the account is activated */
        public boolean activated = true;
        /** parents: their children's user ids */
        public List<String> children = new ArrayList<String>();
        public int flower_count;
        public int share_count;
    }

    public static class School {
        public String id;
        public String name;
    }

    public static class Grade {
        public String id;
        public String school_id;
        public String name;
    }

    public static class ClassRoom {
        public String id;
        public String school_id;
        public String grade_id;
        public String name;
        public String class_no;
        public String avatar;
        public String headteacher_id = "";
        public List<String> teacher_ids = new ArrayList<String>();
        /** all students of the class, activated or not (see User.activated) */
        public List<String> student_ids = new ArrayList<String>();
    }

    public static class Subject {
        public String id;
        public String hid = "0";
        public String name;
        public String icon;
    }

    public static class PrizeType {
        public String id;
        public String title;
        public String icon;
    }

    public static class PrizeSetting {
        public String id;
        public String teacher_id;
        public String class_id;
        public String prize_id;
        public String credits;
        public String num;
        public String create_time;
    }

    public static class Notice {
        public String id;
        public String author_id;
        public String class_id;
        public String type = "1";
        public String title;
        public String content;
        public String create_time;
        public int flower_count;
        public List<String> recipient_ids = new ArrayList<String>();
        public List<String> read_ids = new ArrayList<String>();
    }

    public static class Comment {
        public String id;
        /** message | grow_tree | class_job */
        public String obj_type;
        public String obj_id;
        public String author_id;
        public String reply_to_user_id = "";
        public String rating = "5";
        public String content;
        public String create_time;
    }

    public static class Record {
        public String id;
        public String create_user_id;
        public String class_id;
        public String student_id = "0";
        public String school_id;
        public String grade_id;
        public String fname;
        public String sname;
        public String grow_type = "";
        public List<String> tkey = new ArrayList<String>();
        public List<String> tvalue = new ArrayList<String>();
        public String score = "10";
        public String content;
        public String address = "";
        /** PUBLIC | CLASS | PRIVATE */
        public String visibility = "PUBLIC";
        public String visible_users = "";
        public List<String> pics = new ArrayList<String>();
        public String create_time;
        public String is_open = "0";
        public String open_start_date = "";
        public String open_end_date = "";
        public String report_status = "0";
        public List<String> like_ids = new ArrayList<String>();
        /** users that already got credits for liking this record (credit once per user) */
        public List<String> like_credited_ids = new ArrayList<String>();

        /** An award record has an award field (a key mentioning 奖); anything else is an activity. */
        public boolean isAward() {
            for (String k : tkey) {
                if (k != null && k.contains("奖")) {
                    return true;
                }
            }
            return false;
        }
    }

    public static class Report {
        public String id;
        public String record_id;
        public String user_id;
        public String content;
        public String create_time;
    }

    public static class HomeworkFile {
        public String id;
        public String cn_filename;
        public String url;
    }

    public static class HomeworkStatus {
        public String student_id;
        public boolean read;
        /** "" when not finished, else yyyy-MM-dd HH:mm:ss */
        public String finish_time = "";
        /** hours spent, e.g. "1.5" */
        public String spantime = "0";
        /** a parent accompanied the student */
        public boolean accompany;
        public boolean flower;
    }

    public static class Homework {
        public String id;
        public String creator_id;
        public String class_id;
        public String subject_id;
        public String micro_class_id = "";
        public String content;
        public String warning = "";
        public String create_time;
        public List<HomeworkFile> files = new ArrayList<HomeworkFile>();
        public List<HomeworkStatus> statuses = new ArrayList<HomeworkStatus>();
    }

    public static class CreditLog {
        public String id;
        public String user_id;
        /** classjob | message | growtree_clickclass | growtree_clickstudent | goods | share | ... */
        public String type;
        public String description;
        public int quantity;
        public String create_time;
        /** what the row is about (record id, order number ...); not sent */
        public String ref = "";
    }

    public static class Region {
        public String id;
        public String name;
        public List<Region> children = new ArrayList<Region>();
    }

    public static class Address {
        public String dizhi_id;
        public String user_id;
        public String lianxiren;
        public String lianxidianhua;
        public String province_id;
        public String city_id;
        public String district_id;
        public String dizhi;
        public String youbian = "";
        public String changyong = "0";
    }

    public static class Goods {
        public String shangpin_id;
        public String fenlei;
        public String mingcheng;
        public double danjia;
        public double yunfei;
        public int kucun;
        public int ziyoupinpai;
        public int goumaishu;
        public int pingjiashu;
        public String image;
        public List<String> tupian = new ArrayList<String>();
        public boolean banner;
        /** virtual item (no shipping) */
        public boolean xuni;
        /** "1" = credit item, "0" = money item */
        public String obj_type = "1";
        /** "1" = on sale */
        public String zhuangtai = "1";
        public String zhichituihuo = "0";
        /** description shown by the description page */
        public String jieshao = "";
    }

    public static class OrderLine {
        public String mingxi_id;
        public String shangpin_id;
        public double danjia;
        public int shuliang;
        public double heji;
        public String mingxi_zhangtai = "1";
        public String tuihuo_zhuangtai = "0";
    }

    public static class Order {
        public String dingdan_id;
        public String dingdanhao;
        public String user_id;
        public String dizhi_id = "";
        public boolean xuni;
        public String obj_type = "1";
        public double zongjia;
        public double yunfei;
        public double zongji;
        public String zhifulaiyuan = "credit";
        public String createtime;
        public String liuyan = "";
        public String taitou = "";
        public String endtime = "";
        /** 1 unpaid, 2 paid, 3 awaiting shipment, 4 shipped, 5 completed */
        public String zhuangtai = "1";
        public List<OrderLine> lines = new ArrayList<OrderLine>();
    }

    public static class Suggestion {
        public String id;
        public String user_id;
        public String content;
        public String contact;
        public String create_time;
    }

    public static class Upload {
        public String name;
        public String filename;
        public String contentType;
        public byte[] bytes;
        public String user_id;
        public String kind;
    }

    /** The shape of seed.json. */
    static class Seed {
        long next_id = 10000;
        List<User> users;
        List<School> schools;
        List<Grade> grades;
        List<ClassRoom> classes;
        List<Subject> subjects;
        List<PrizeType> prize_types;
        List<PrizeSetting> prize_settings;
        List<Notice> notices;
        List<Comment> comments;
        List<Record> records;
        List<Homework> homeworks;
        List<CreditLog> credits;
        List<Region> regions;
        List<Address> addresses;
        List<Goods> goods;
        List<Order> orders;
    }

    // ------------------------------------------------------------------ state

    private long nextId = 10000;
    private String baseHost = "http://127.0.0.1/";

    private final List<User> users = new ArrayList<User>();
    private final List<School> schools = new ArrayList<School>();
    private final List<Grade> grades = new ArrayList<Grade>();
    private final List<ClassRoom> classes = new ArrayList<ClassRoom>();
    private final List<Subject> subjects = new ArrayList<Subject>();
    private final List<PrizeType> prizeTypes = new ArrayList<PrizeType>();
    private final List<PrizeSetting> prizeSettings = new ArrayList<PrizeSetting>();
    private final List<Notice> notices = new ArrayList<Notice>();
    private final List<Comment> comments = new ArrayList<Comment>();
    private final List<Record> records = new ArrayList<Record>();
    private final List<Report> reports = new ArrayList<Report>();
    private final List<Homework> homeworks = new ArrayList<Homework>();
    private final List<CreditLog> credits = new ArrayList<CreditLog>();
    private final List<Region> regions = new ArrayList<Region>();
    private final List<Address> addresses = new ArrayList<Address>();
    private final List<Goods> goods = new ArrayList<Goods>();
    private final List<Order> orders = new ArrayList<Order>();
    private final List<Suggestion> suggestions = new ArrayList<Suggestion>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, Upload> uploads = new LinkedHashMap<String, Upload>();
    private final Map<String, String> mediaIds = new HashMap<String, String>();

    /** Loads the state from the packaged seed.json. */
    public static Store fromSeed() {
        InputStream in = ApiServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IllegalStateException("apiserver/seed.json not found on the class path");
        }
        try {
            return load(in);
        } finally {
            try {
                in.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static Store load(InputStream in) {
        Seed seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        Store s = new Store();
        s.nextId = seed.next_id;
        addAll(s.users, seed.users);
        addAll(s.schools, seed.schools);
        addAll(s.grades, seed.grades);
        addAll(s.classes, seed.classes);
        addAll(s.subjects, seed.subjects);
        addAll(s.prizeTypes, seed.prize_types);
        addAll(s.prizeSettings, seed.prize_settings);
        addAll(s.notices, seed.notices);
        addAll(s.comments, seed.comments);
        addAll(s.records, seed.records);
        addAll(s.homeworks, seed.homeworks);
        addAll(s.credits, seed.credits);
        addAll(s.regions, seed.regions);
        addAll(s.addresses, seed.addresses);
        addAll(s.goods, seed.goods);
        addAll(s.orders, seed.orders);
        // Seed times may be relative to today ("-3d 08:30"), so that date-range statistics
        // have something to count whenever the server starts.
        for (PrizeSetting p : s.prizeSettings) p.create_time = resolveTime(p.create_time);
        for (Notice n : s.notices) n.create_time = resolveTime(n.create_time);
        for (Comment c : s.comments) c.create_time = resolveTime(c.create_time);
        for (Record r : s.records) r.create_time = resolveTime(r.create_time);
        for (Homework h : s.homeworks) {
            h.create_time = resolveTime(h.create_time);
            for (HomeworkStatus st : h.statuses) st.finish_time = resolveTime(st.finish_time);
        }
        for (CreditLog c : s.credits) c.create_time = resolveTime(c.create_time);
        for (Order o : s.orders) {
            o.createtime = resolveTime(o.createtime);
            o.endtime = resolveTime(o.endtime);
        }
        return s;
    }

    private static <T> void addAll(List<T> to, List<T> from) {
        if (from != null) {
            for (T t : from) {
                if (t != null) to.add(t);
            }
        }
    }

    /** "-3d 08:30" / "-3d 08:30:00" / "-3d" = today minus 3 days at that time; others unchanged. */
    static String resolveTime(String t) {
        if (t == null || !t.startsWith("-")) {
            return t == null ? "" : t;
        }
        String[] parts = t.trim().split("\\s+");
        String d = parts[0];
        int days = Integer.parseInt(d.substring(1, d.length() - 1));
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        int h = 9, m = 0, sec = 0;
        if (parts.length > 1) {
            String[] hm = parts[1].split(":");
            h = Integer.parseInt(hm[0]);
            m = hm.length > 1 ? Integer.parseInt(hm[1]) : 0;
            sec = hm.length > 2 ? Integer.parseInt(hm[2]) : 0;
        }
        c.set(Calendar.HOUR_OF_DAY, h);
        c.set(Calendar.MINUTE, m);
        c.set(Calendar.SECOND, sec);
        return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(c.getTime());
    }

    // ------------------------------------------------------------------ ids, time, media

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    public static String now() {
        return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(new Date());
    }

    void setBaseHost(String baseHost) {
        this.baseHost = baseHost;
    }

    /** "http://127.0.0.1:PORT/" */
    public String getBaseHost() {
        return baseHost;
    }

    /** Absolute URL for a stored (relative or absolute) media reference. */
    public String absoluteUrl(String ref) {
        if (ref == null || ref.isEmpty()) {
            return "";
        }
        if (ref.startsWith("http://") || ref.startsWith("https://")) {
            return ref;
        }
        return baseHost + (ref.startsWith("/") ? ref.substring(1) : ref);
    }

    /** Reference to keep in state: this server's own URLs become relative. */
    public String toRef(String url) {
        if (url == null) {
            return "";
        }
        url = url.trim();
        if (url.startsWith(baseHost)) {
            return url.substring(baseHost.length());
        }
        return url;
    }

    /** Stable id for a media reference (MediaInfo.id). */
    public String mediaId(String ref) {
        String key = toRef(ref);
        String id = mediaIds.get(key);
        if (id == null) {
            id = String.valueOf(mediaIds.size() + 1);
            mediaIds.put(key, id);
        }
        return id;
    }

    // ------------------------------------------------------------------ tokens, codes, uploads

    /** Issues a new session token for the user (old tokens stay valid). */
    public String issueToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    public User userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        String id = tokens.get(token);
        return id == null ? null : findUser(id);
    }

    public Map<String, String> getTokens() {
        return tokens;
    }

    public Map<String, String> getSmsCodes() {
        return smsCodes;
    }

    public Map<String, Upload> getUploads() {
        return uploads;
    }

    /** Stores the bytes and returns the relative reference "uploads/NAME". */
    public String saveUpload(String filename, String contentType, byte[] bytes, String userId, String kind) {
        String safe = filename == null ? "" : filename.replaceAll("[^A-Za-z0-9._-]", "_");
        if (safe.isEmpty() || safe.equals(".") || safe.equals("..")) {
            safe = "file.jpg";
        }
        if (safe.length() > 60) {
            safe = safe.substring(safe.length() - 60);
        }
        Upload u = new Upload();
        u.name = newId() + "_" + safe;
        u.filename = filename;
        u.contentType = contentType;
        u.bytes = bytes;
        u.user_id = userId;
        u.kind = kind;
        uploads.put(u.name, u);
        return "uploads/" + u.name;
    }

    // ------------------------------------------------------------------ getters (for tests too)

    public List<User> getUsers() { return users; }
    public List<School> getSchools() { return schools; }
    public List<Grade> getGrades() { return grades; }
    public List<ClassRoom> getClasses() { return classes; }
    public List<Subject> getSubjects() { return subjects; }
    public List<PrizeType> getPrizeTypes() { return prizeTypes; }
    public List<PrizeSetting> getPrizeSettings() { return prizeSettings; }
    public List<Notice> getNotices() { return notices; }
    public List<Comment> getComments() { return comments; }
    public List<Record> getRecords() { return records; }
    public List<Report> getReports() { return reports; }
    public List<Homework> getHomeworks() { return homeworks; }
    public List<CreditLog> getCredits() { return credits; }
    public List<Region> getRegions() { return regions; }
    public List<Address> getAddresses() { return addresses; }
    public List<Goods> getGoods() { return goods; }
    public List<Order> getOrders() { return orders; }
    public List<Suggestion> getSuggestions() { return suggestions; }

    // ------------------------------------------------------------------ finders

    public User findUser(String id) {
        if (id == null) return null;
        for (User u : users) if (id.equals(u.id)) return u;
        return null;
    }

    public User findUserByMobile(String mobile) {
        if (mobile == null) return null;
        for (User u : users) if (mobile.equals(u.mobile)) return u;
        return null;
    }

    public User findUserByImId(String im) {
        if (im == null || im.isEmpty()) return null;
        for (User u : users) if (im.equals(u.im_user_id)) return u;
        return null;
    }

    public School findSchool(String id) {
        if (id == null) return null;
        for (School s : schools) if (id.equals(s.id)) return s;
        return null;
    }

    public Grade findGrade(String id) {
        if (id == null) return null;
        for (Grade g : grades) if (id.equals(g.id)) return g;
        return null;
    }

    public ClassRoom findClass(String id) {
        if (id == null) return null;
        for (ClassRoom c : classes) if (id.equals(c.id)) return c;
        return null;
    }

    public Subject findSubject(String id) {
        if (id == null) return null;
        for (Subject s : subjects) if (id.equals(s.id)) return s;
        return null;
    }

    public PrizeType findPrizeType(String id) {
        if (id == null) return null;
        for (PrizeType p : prizeTypes) if (id.equals(p.id)) return p;
        return null;
    }

    public Notice findNotice(String id) {
        if (id == null) return null;
        for (Notice n : notices) if (id.equals(n.id)) return n;
        return null;
    }

    public Record findRecord(String id) {
        if (id == null) return null;
        for (Record r : records) if (id.equals(r.id)) return r;
        return null;
    }

    public Homework findHomework(String id) {
        if (id == null) return null;
        for (Homework h : homeworks) if (id.equals(h.id)) return h;
        return null;
    }

    public Goods findGoods(String id) {
        if (id == null) return null;
        for (Goods g : goods) if (id.equals(g.shangpin_id)) return g;
        return null;
    }

    public Address findAddress(String id) {
        if (id == null) return null;
        for (Address a : addresses) if (id.equals(a.dizhi_id)) return a;
        return null;
    }

    /** By order number first, then by numeric id. */
    public Order findOrder(String numberOrId) {
        if (numberOrId == null) return null;
        for (Order o : orders) if (numberOrId.equals(o.dingdanhao)) return o;
        for (Order o : orders) if (numberOrId.equals(o.dingdan_id)) return o;
        return null;
    }

    /** Finds a region anywhere in the tree. */
    public Region findRegion(String id) {
        return findRegion(regions, id);
    }

    private static Region findRegion(List<Region> list, String id) {
        if (id == null) return null;
        for (Region r : list) {
            if (id.equals(r.id)) return r;
            Region c = findRegion(r.children, id);
            if (c != null) return c;
        }
        return null;
    }

    // ------------------------------------------------------------------ relations

    /** Classes the user teaches or heads (teachers), or belongs to (students, parents' children). */
    public List<ClassRoom> classesOf(User u) {
        List<ClassRoom> out = new ArrayList<ClassRoom>();
        if (u == null) return out;
        for (ClassRoom c : classes) {
            boolean in;
            if ("student".equals(u.user_type)) {
                in = c.student_ids.contains(u.id);
            } else if ("parents".equals(u.user_type)) {
                in = false;
                for (String child : u.children) {
                    if (c.student_ids.contains(child)) in = true;
                }
            } else {
                in = c.teacher_ids.contains(u.id) || u.id.equals(c.headteacher_id);
            }
            if (in) out.add(c);
        }
        return out;
    }

    /** Classes the user is the head teacher of. */
    public List<ClassRoom> headedClassesOf(User u) {
        List<ClassRoom> out = new ArrayList<ClassRoom>();
        if (u == null) return out;
        for (ClassRoom c : classes) {
            if (u.id.equals(c.headteacher_id)) out.add(c);
        }
        return out;
    }

    public List<User> studentsOf(ClassRoom c) {
        List<User> out = new ArrayList<User>();
        if (c == null) return out;
        for (String id : c.student_ids) {
            User u = findUser(id);
            if (u != null) out.add(u);
        }
        return out;
    }

    public List<User> parentsOf(User student) {
        List<User> out = new ArrayList<User>();
        if (student == null) return out;
        for (User u : users) {
            if (u.children.contains(student.id)) out.add(u);
        }
        return out;
    }

    // ------------------------------------------------------------------ credits

    public CreditLog addCredit(String userId, String type, String description, int quantity, String ref) {
        CreditLog c = new CreditLog();
        c.id = newId();
        c.user_id = userId;
        c.type = type;
        c.description = description;
        c.quantity = quantity;
        c.create_time = now();
        c.ref = ref == null ? "" : ref;
        credits.add(c);
        return c;
    }

    /** Sum of the credits ever earned (positive rows). */
    public int creditsEarned(String userId) {
        int sum = 0;
        for (CreditLog c : credits) {
            if (c.user_id.equals(userId) && c.quantity > 0) sum += c.quantity;
        }
        return sum;
    }

    /** Sum of the credits spent (negative rows, as a positive number). */
    public int creditsUsed(String userId) {
        int sum = 0;
        for (CreditLog c : credits) {
            if (c.user_id.equals(userId) && c.quantity < 0) sum -= c.quantity;
        }
        return sum;
    }

    public int creditsBalance(String userId) {
        return creditsEarned(userId) - creditsUsed(userId);
    }
}
