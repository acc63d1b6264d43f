package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;

/**
 * State of the server stand-in: readers, shelves, books, chapters, purchases, props, posts and the
 * rest, loaded from seed.json and changed by the calls. Views build the JSON objects in the field
 * names the app's data classes read.
 */
public class Store {
    static final long DAY = 24L * 3600 * 1000;

    /** A reader account with its private state. */
    static class Acct {
        String id, uuid, account, passwd = "", token, userCode, name, email = "", phone = "", avatar = "";
        int gender, vipLv, isAuthor, isUploader, exp, hlb, yp, recommend;
        String[] prefer = new String[0];
        long ctime;
        final Set<String> following = new LinkedHashSet<String>();
        final List<Shelf> shelves = new ArrayList<Shelf>();
        final Set<String> boughtChapters = new HashSet<String>();
        /** task key ("p1", "d2") -> 1 finished, 2 bonus received; daily keys reset each day */
        final Map<String, Integer> tasks = new HashMap<String, Integer>();
        String taskDay = "";
        final Set<String> usedGifts = new HashSet<String>();
        byte[] avatarPng;
    }

    static class Shelf {
        String id, name, readerId;
        int index, limit;
        /** book id -> mod time (millis) */
        final LinkedHashMap<String, Long> books = new LinkedHashMap<String, Long>();
    }

    static class Book {
        JSONObject seed;
        String id, upReaderId;
        long newtime;
        final List<JSONObject> chapters = new ArrayList<JSONObject>();
        /** events: {type click|favor|recommend|yp|buy|tsukkomi, n, time} */
        final List<long[]> events = new ArrayList<long[]>();
    }

    static final String[] EVENT_TYPES = {"click", "favor", "recommend", "yp", "buy", "tsukkomi"};

    final JSONObject seed;
    final String imgHost;
    final long now0 = System.currentTimeMillis();
    final Map<String, Acct> readers = new LinkedHashMap<String, Acct>();
    final Map<String, Acct> byToken = new HashMap<String, Acct>();
    final LinkedHashMap<String, Book> books = new LinkedHashMap<String, Book>();
    final Map<String, JSONObject> chapters = new HashMap<String, JSONObject>();
    final Map<String, String> chapterText = new HashMap<String, String>();
    final List<JSONObject> reviews = new ArrayList<JSONObject>();
    final List<JSONObject> reviewComments = new ArrayList<JSONObject>();
    final List<JSONObject> reviewReplies = new ArrayList<JSONObject>();
    final List<JSONObject> bbs = new ArrayList<JSONObject>();
    final List<JSONObject> bbsComments = new ArrayList<JSONObject>();
    final List<JSONObject> bbsReplies = new ArrayList<JSONObject>();
    final List<JSONObject> tsukkomis = new ArrayList<JSONObject>();
    /** "kind:id:readerId" for likes and unlikes */
    final Set<String> likes = new HashSet<String>(), unlikes = new HashSet<String>();
    final List<JSONObject> messages = new ArrayList<JSONObject>();
    /** book operations: yp (operate_type 1) and rewards (2) */
    final List<JSONObject> operations = new ArrayList<JSONObject>();
    final List<JSONObject> recharges = new ArrayList<JSONObject>();
    final List<JSONObject> feedbacks = new ArrayList<JSONObject>();
    final Map<String, Integer> searchKeys = new LinkedHashMap<String, Integer>();
    /** target (phone or email) -> "verify_type:code" */
    final Map<String, String> verifyCodes = new HashMap<String, String>();
    /** transids a test marked paid */
    final Set<String> paidReceipts = new HashSet<String>();
    final Set<String> usedReceipts = new HashSet<String>();
    int nextId = 1000;

    Store() {
        seed = loadSeed();
        imgHost = seed.getString("img_host");
        for (Object o : seed.getJSONArray("readers")) {
            JSONObject r = (JSONObject) o;
            Acct a = new Acct();
            a.id = r.getString("reader_id");
            a.account = "seed" + a.id;
            a.name = r.getString("reader_name");
            a.gender = r.getIntValue("gender");
            a.isAuthor = r.getIntValue("is_author");
            a.isUploader = r.getIntValue("is_uploader");
            a.vipLv = r.getIntValue("vip_lv");
            a.exp = r.getIntValue("exp");
            if (r.containsKey("phone_num")) a.phone = r.getString("phone_num");
            if (r.containsKey("passwd")) a.passwd = r.getString("passwd");
            a.ctime = now0 - 300 * DAY;
            a.token = newToken();
            a.userCode = "U" + a.id;
            a.avatar = imgHost + "/avatar/" + a.id + ".png";
            addShelf(a, "默认书架");
            readers.put(a.id, a);
            byToken.put(a.token, a);
        }
        for (Object o : seed.getJSONArray("books")) {
            JSONObject s = (JSONObject) o;
            Book b = new Book();
            b.seed = s;
            b.id = s.getString("book_id");
            b.upReaderId = s.getString("up_reader_id");
            JSONArray chs = s.getJSONArray("chapters");
            long last = now0 - s.getIntValue("days_ago") * DAY;
            b.newtime = last - chs.size() * DAY;
            for (int i = 0; i < chs.size(); i++) {
                JSONObject cs = chs.getJSONObject(i);
                JSONObject c = new JSONObject(true);
                c.put("chapter_id", b.id + String.format("%03d", i + 1));
                c.put("book_id", b.id);
                c.put("chapter_index", i + 1);
                c.put("chapter_title", cs.getString("title"));
                c.put("unit_hlb", cs.getIntValue("unit_hlb"));
                c.put("is_paid", cs.getIntValue("unit_hlb") > 0 ? 1 : 0);
                c.put("author_say", cs.getString("author_say") == null ? "" : cs.getString("author_say"));
                c.put("uptime", fmt(last - (chs.size() - 1 - i) * DAY));
                b.chapters.add(c);
                chapters.put(c.getString("chapter_id"), c);
                chapterText.put(c.getString("chapter_id"), cs.getString("text"));
            }
            books.put(b.id, b);
        }
        for (Object o : seed.getJSONArray("reviews")) {
            JSONObject s = (JSONObject) o;
            addReview(readers.get(s.getString("reader_id")), s.getString("book_id"), s.getString("review_content"),
                    now0 - s.getIntValue("days_ago") * DAY);
        }
        for (Object o : seed.getJSONArray("bbs")) {
            JSONObject s = (JSONObject) o;
            addBbs(readers.get(s.getString("reader_id")), s.getIntValue("bbs_type"), s.getString("bbs_title"),
                    s.getString("bbs_content"), now0 - s.getIntValue("days_ago") * DAY);
        }
        for (Object o : seed.getJSONObject("meta").getJSONArray("hot_key_list")) {
            searchKeys.put(((JSONObject) o).getString("search_key"), 0);
        }
    }

    static JSONObject loadSeed() {
        try {
            InputStream in = StubServer.class.getResourceAsStream("seed.json");
            if (in == null) {
                in = new FileInputStream(new File("stubs/server/stubserver/seed.json"));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            in.close();
            return JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8), com.alibaba.fastjson.parser.Feature.OrderedField);
        } catch (Exception e) {
            throw new IllegalStateException("seed.json not found", e);
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Times in the server's zone, in which the app reads them (FriendlyTimeUtils: Asia/Shanghai). */
    static SimpleDateFormat format(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f;
    }

    static String fmt(long t) {
        return format("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    static String day(long t) {
        return format("yyyy-MM-dd").format(new Date(t));
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    JSONObject meta() {
        JSONObject m = seed.getJSONObject("meta").clone();
        JSONArray hot = new JSONArray();
        List<Map.Entry<String, Integer>> keys = new ArrayList<Map.Entry<String, Integer>>(searchKeys.entrySet());
        Collections.sort(keys, new Comparator<Map.Entry<String, Integer>>() {
            public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
                return b.getValue() - a.getValue();
            }
        });
        for (int i = 0; i < keys.size() && i < 10; i++) {
            JSONObject k = new JSONObject(true);
            k.put("search_key", keys.get(i).getKey());
            k.put("search_times", String.valueOf(keys.get(i).getValue()));
            hot.add(k);
        }
        m.put("hot_key_list", hot);
        m.remove("md5");
        m.put("md5", md5(m.toJSONString()));
        return m;
    }

    // ---------------------------------------------------------------- readers

    Acct newReader(String uuid, int gender) {
        JSONObject nr = seed.getJSONObject("new_reader");
        Acct a = new Acct();
        a.id = newId();
        a.uuid = uuid;
        a.account = "reader" + a.id;
        a.name = "书友" + a.id;
        a.gender = gender;
        a.vipLv = nr.getIntValue("vip_lv");
        a.hlb = nr.getIntValue("rest_hlb");
        a.yp = nr.getIntValue("rest_yp");
        a.recommend = nr.getIntValue("rest_recommend");
        a.ctime = System.currentTimeMillis();
        a.userCode = "U" + a.id;
        a.avatar = "";
        login(a);
        addShelf(a, "默认书架");
        readers.put(a.id, a);
        JSONObject m = new JSONObject(true);
        m.put("to", a.id);
        m.put("from", null);
        m.put("message_type", "1");
        m.put("message_content", seed.getString("system_message"));
        addMessage(m);
        return a;
    }

    void login(Acct a) {
        if (a.token != null) byToken.remove(a.token);
        a.token = newToken();
        byToken.put(a.token, a);
    }

    Acct byAccount(String account) {
        for (Acct a : readers.values()) if (a.account.equals(account)) return a;
        return null;
    }

    Acct byLoginName(String name) {
        if (name == null || name.length() == 0) return null;
        for (Acct a : readers.values()) {
            if (name.equals(a.account) || name.equals(a.phone) || name.equals(a.email)) return a;
        }
        return null;
    }

    Shelf addShelf(Acct a, String name) {
        Shelf s = new Shelf();
        s.id = newId();
        s.name = name;
        s.readerId = a.id;
        s.index = a.shelves.size() + 1;
        s.limit = seed.getJSONObject("new_reader").getIntValue(a.vipLv >= 2 ? "vip_book_limit" : "book_limit");
        a.shelves.add(s);
        return s;
    }

    int expLv(int exp) {
        int lv = 1;
        for (Object o : seed.getJSONObject("meta").getJSONArray("exp_lv_list")) {
            JSONObject l = (JSONObject) o;
            if (exp >= l.getIntValue("reach_value")) lv = l.getIntValue("lv_index");
        }
        return lv;
    }

    boolean bound(Acct a) {
        return a.phone.length() > 0 || a.email.length() > 0;
    }

    JSONObject readerView(Acct a, Acct viewer) {
        JSONObject r = new JSONObject(true);
        if (a == null) {
            r.put("reader_id", "0");
            r.put("reader_name", "系统");
            r.put("gender", 0);
            r.put("avatar_url", "");
            r.put("avatar_thumb_url", "");
            return r;
        }
        r.put("reader_id", a.id);
        r.put("reader_name", a.name);
        r.put("account", a.account);
        r.put("email", a.email);
        r.put("phone_num", a.phone);
        r.put("avatar_url", a.avatar);
        r.put("avatar_thumb_url", a.avatar);
        r.put("gender", a.gender);
        r.put("vip_lv", a.vipLv);
        r.put("is_author", a.isAuthor);
        r.put("is_uploader", a.isUploader);
        r.put("exp_lv", expLv(a.exp));
        r.put("exp_value", a.exp);
        r.put("book_age", (int) ((System.currentTimeMillis() - a.ctime) / DAY + 1));
        r.put("category_prefer", a.prefer);
        r.put("is_following", viewer != null && viewer.following.contains(a.id) ? 1 : 0);
        return r;
    }

    JSONObject propView(Acct a) {
        JSONObject p = new JSONObject(true);
        p.put("rest_hlb", String.valueOf(a.hlb));
        p.put("rest_yp", String.valueOf(a.yp));
        p.put("rest_recommend", String.valueOf(a.recommend));
        return p;
    }

    // ---------------------------------------------------------------- books

    long stat(Book b, String type, long since) {
        long n = since == 0 ? b.seed.getLongValue("total_" + type) : 0;
        int t = Arrays.asList(EVENT_TYPES).indexOf(type);
        for (long[] e : b.events) if (e[0] == t && e[2] >= since) n += e[1];
        return n;
    }

    void event(Book b, String type, long n) {
        b.events.add(new long[]{Arrays.asList(EVENT_TYPES).indexOf(type), n, System.currentTimeMillis()});
    }

    long since(String timeType) {
        long now = System.currentTimeMillis();
        if ("week".equals(timeType) || "1".equals(timeType)) return now - 7 * DAY;
        if ("month".equals(timeType) || "2".equals(timeType)) return now - 30 * DAY;
        return 0;
    }

    int wordCount(Book b) {
        int n = 0;
        for (JSONObject c : b.chapters) n += chapterText.get(c.getString("chapter_id")).replace("\n", "").length();
        return n;
    }

    String uptime(Book b) {
        return b.chapters.get(b.chapters.size() - 1).getString("uptime");
    }

    JSONObject bookView(Book b) {
        JSONObject s = b.seed;
        JSONObject v = new JSONObject(true);
        v.put("book_id", b.id);
        v.put("book_name", s.getString("book_name"));
        v.put("cover", imgHost + "/cover/" + b.id + ".png");
        v.put("author_name", s.getString("author_name"));
        v.put("category_index", s.getString("category_index"));
        v.put("tag", s.getString("tag"));
        v.put("description", s.getString("description"));
        v.put("introduce", s.getString("description"));
        v.put("is_original", s.getIntValue("is_original"));
        v.put("up_status", s.getIntValue("up_status"));
        boolean paid = false;
        for (JSONObject c : b.chapters) paid |= c.getIntValue("unit_hlb") > 0;
        v.put("is_paid", paid ? 1 : 0);
        v.put("chapter_amount", b.chapters.size());
        int reviewsN = 0;
        for (JSONObject r : reviews) if (r.getString("book_id").equals(b.id)) reviewsN++;
        v.put("review_amount", reviewsN);
        v.put("total_word_count", wordCount(b));
        long w = since("week"), m = since("month");
        for (String t : new String[]{"click", "recommend", "favor"}) {
            v.put("total_" + t, String.valueOf(stat(b, t, 0)));
            v.put("week_" + t, String.valueOf(stat(b, t, w)));
            v.put("month_" + t, String.valueOf(stat(b, t, m)));
        }
        v.put("total_yp", String.valueOf(stat(b, "yp", 0)));
        v.put("current_yp", String.valueOf(stat(b, "yp", m)));
        v.put("uptime", uptime(b));
        v.put("newtime", fmt(b.newtime));
        v.put("up_reader_id", b.upReaderId);
        JSONObject last = chapterView(b.chapters.get(b.chapters.size() - 1), null);
        v.put("last_chapter_info", last);
        return v;
    }

    JSONArray bookViews(List<Book> list) {
        JSONArray a = new JSONArray();
        for (Book b : list) a.add(bookView(b));
        return a;
    }

    boolean canRead(Acct a, JSONObject c) {
        return c.getIntValue("unit_hlb") == 0 || (a != null && a.boughtChapters.contains(c.getString("chapter_id")));
    }

    int tsukkomiCount(String chapterId, int paragraph) {
        int n = 0;
        for (JSONObject t : tsukkomis) {
            if (t.getString("chapter_id").equals(chapterId) && (paragraph < 0 || t.getIntValue("paragraph_index") == paragraph)) n++;
        }
        return n;
    }

    JSONObject chapterView(JSONObject c, Acct a) {
        JSONObject v = c.clone();
        v.put("auth_access", canRead(a, c) ? 1 : 0);
        v.put("txt_url", "http://app.readerhost.example/chapter/txt/" + c.getString("chapter_id") + ".txt?reader="
                + (a == null ? "0" : a.id));
        v.put("tsukkomi_amount", tsukkomiCount(c.getString("chapter_id"), -1));
        v.put("is_buy", a != null && a.boughtChapters.contains(c.getString("chapter_id")) ? 1 : 0);
        return v;
    }

    boolean boughtAny(Acct a, Book b) {
        for (JSONObject c : b.chapters) if (a.boughtChapters.contains(c.getString("chapter_id"))) return true;
        return false;
    }

    Shelf shelfOf(Acct a, String bookId) {
        for (Shelf s : a.shelves) if (s.books.containsKey(bookId)) return s;
        return null;
    }

    JSONObject shelfView(Shelf s) {
        JSONObject v = new JSONObject(true);
        v.put("shelf_id", s.id);
        v.put("shelf_name", s.name);
        v.put("shelf_index", String.valueOf(s.index));
        v.put("reader_id", s.readerId);
        v.put("book_limit", s.limit);
        v.put("book_amount", s.books.size());
        return v;
    }

    // ---------------------------------------------------------------- community

    JSONObject addReview(Acct a, String bookId, String content, long time) {
        JSONObject r = new JSONObject(true);
        r.put("review_id", newId());
        r.put("book_id", bookId);
        r.put("reader_id", a.id);
        r.put("review_content", content);
        r.put("time", time);
        reviews.add(r);
        return r;
    }

    JSONObject addBbs(Acct a, int type, String title, String content, long time) {
        JSONObject r = new JSONObject(true);
        r.put("bbs_id", newId());
        r.put("bbs_type", type);
        r.put("reader_id", a.id);
        r.put("bbs_title", title);
        r.put("bbs_content", content);
        r.put("time", time);
        bbs.add(r);
        return r;
    }

    void addMessage(JSONObject m) {
        m.put("message_id", newId());
        m.put("time", System.currentTimeMillis());
        messages.add(m);
    }

    static JSONObject find(List<JSONObject> list, String key, String id) {
        if (id == null) return null;
        for (JSONObject o : list) if (id.equals(o.getString(key))) return o;
        return null;
    }

    static int count(List<JSONObject> list, String key, String id) {
        int n = 0;
        for (JSONObject o : list) if (id.equals(o.getString(key))) n++;
        return n;
    }

    /** Copies the public fields of a post-like record and adds author, time and like counts. */
    JSONObject post(JSONObject o, String kind, String idKey, Acct viewer) {
        JSONObject v = new JSONObject(true);
        for (Map.Entry<String, Object> e : o.entrySet()) {
            if (!e.getKey().equals("time") && !e.getKey().equals("reader_id")) v.put(e.getKey(), e.getValue());
        }
        String id = o.getString(idKey);
        v.put("reader_info", readerView(readers.get(o.getString("reader_id")), viewer));
        v.put("ctime", fmt(o.getLongValue("time")));
        int like = 0, unlike = 0;
        for (String k : likes) if (k.startsWith(kind + ":" + id + ":")) like++;
        for (String k : unlikes) if (k.startsWith(kind + ":" + id + ":")) unlike++;
        v.put("like_amount", like);
        v.put("unlike_amount", unlike);
        String me = viewer == null ? "" : viewer.id;
        v.put("is_like", likes.contains(kind + ":" + id + ":" + me) ? 1 : 0);
        v.put("is_unlike", unlikes.contains(kind + ":" + id + ":" + me) ? 1 : 0);
        return v;
    }

    JSONObject reviewView(JSONObject r, Acct viewer) {
        JSONObject v = post(r, "review", "review_id", viewer);
        Book b = books.get(r.getString("book_id"));
        v.put("book_name", b == null ? "" : b.seed.getString("book_name"));
        v.put("comment_amount", count(reviewComments, "review_id", r.getString("review_id")));
        return v;
    }

    JSONObject bbsView(JSONObject r, Acct viewer) {
        JSONObject v = post(r, "bbs", "bbs_id", viewer);
        v.put("comment_amount", count(bbsComments, "bbs_id", r.getString("bbs_id")));
        return v;
    }

    JSONObject tsukkomiView(JSONObject t, Acct viewer) {
        JSONObject v = post(t, "tsukkomi", "tsukkomi_id", viewer);
        Book b = books.get(t.getString("book_id"));
        JSONObject c = chapters.get(t.getString("chapter_id"));
        v.put("book_name", b == null ? "" : b.seed.getString("book_name"));
        v.put("chapter_title", c == null ? "" : c.getString("chapter_title"));
        return v;
    }

    List<JSONObject> comments(String kind) {
        return kind.equals("review") ? reviewComments : bbsComments;
    }

    List<JSONObject> replies(String kind) {
        return kind.equals("review") ? reviewReplies : bbsReplies;
    }

    /** A comment with its replies; kind is "review" or "bbs". */
    JSONObject commentView(JSONObject c, String kind, Acct viewer) {
        JSONObject v = post(c, kind + "_comment", "comment_id", viewer);
        JSONArray replies = new JSONArray();
        for (JSONObject r : replies(kind)) {
            if (r.getString("comment_id").equals(c.getString("comment_id"))) replies.add(replyView(r, viewer));
        }
        v.put(kind + "_comment_reply_list", replies);
        v.put("reply_amount", replies.size());
        return v;
    }

    JSONObject replyView(JSONObject r, Acct viewer) {
        JSONObject v = post(r, "reply", "reply_id", viewer);
        v.remove("old_reader_id");
        v.put("old_reader_info", readerView(readers.get(r.getString("old_reader_id")), viewer));
        return v;
    }

    /** The dynamics of a reader: reviews, tsukkomi and posts, newest first. */
    List<JSONObject> dynamics(String readerId, Acct viewer) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject r : reviews) {
            if (r.getString("reader_id").equals(readerId)) out.add(dyn("review", r, reviewView(r, viewer), viewer));
        }
        for (JSONObject t : tsukkomis) {
            if (t.getString("reader_id").equals(readerId)) out.add(dyn("tsukkomi", t, tsukkomiView(t, viewer), viewer));
        }
        for (JSONObject p : bbs) {
            if (p.getString("reader_id").equals(readerId)) out.add(dyn("bbs", p, bbsView(p, viewer), viewer));
        }
        sortByTime(out);
        return out;
    }

    /** One dynamic: its type, author and time, the item's view as "<type>_info" and the item's book, if it has one. */
    private JSONObject dyn(String type, JSONObject src, JSONObject view, Acct viewer) {
        JSONObject d = new JSONObject(true);
        d.put("dynamic_type", type);
        d.put("reader_info", readerView(readers.get(src.getString("reader_id")), viewer));
        d.put("ctime", fmt(src.getLongValue("time")));
        d.put("time", src.getLongValue("time"));
        d.put(type + "_info", view);
        Book b = books.get(src.getString("book_id"));
        if (b != null) d.put("book_info", bookView(b));
        return d;
    }

    static void sortByTime(List<JSONObject> list) {
        Collections.sort(list, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue("time"), a.getLongValue("time"));
            }
        });
    }

    /** Total hlb a reader spent (chapters and rewards), optionally only since a time. */
    long spent(Acct a, long since) {
        long n = 0;
        for (JSONObject o : operations) {
            if (o.getString("reader_id").equals(a.id) && o.getLongValue("time") >= since) n += o.getLongValue("hlb");
        }
        return n;
    }

    // ---------------------------------------------------------------- tasks

    void dailyReset(Acct a) {
        String today = day(System.currentTimeMillis());
        if (!today.equals(a.taskDay)) {
            a.taskDay = today;
            for (Iterator<String> it = a.tasks.keySet().iterator(); it.hasNext(); ) {
                if (it.next().startsWith("d")) it.remove();
            }
            a.tasks.put("d1", 1);
        }
    }

    void finishTask(Acct a, String key) {
        dailyReset(a);
        if (!a.tasks.containsKey(key)) a.tasks.put(key, 1);
    }
}
