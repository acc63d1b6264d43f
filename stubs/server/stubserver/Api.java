package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.*;

import stubserver.Store.Acct;
import stubserver.Store.Book;
import stubserver.Store.Shelf;

/**
 * The endpoints of the server stand-in: a table from path ("book/buy") to a handler that reads the
 * request and the state and answers the "data" part of {"code":100000,"tip":"","data":{...}}.
 */
public class Api {
    static final int OK = 100000, TOKEN_INVALID = 200100, NO_ACCOUNT = 310001, REFUSED = 240001;

    /** A refusal with the code and the tip the app shows. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String tip) {
            super(tip);
            this.code = code;
        }
    }

    static class Req {
        final Map<String, String> p;
        final Map<String, byte[]> files;
        Acct me;

        Req(Map<String, String> p, Map<String, byte[]> files) {
            this.p = p;
            this.files = files;
        }

        String s(String k) {
            String v = p.get(k);
            if (v == null || v.length() == 0) throw new Fail(REFUSED, "缺少参数" + k);
            return v;
        }

        String s(String k, String def) {
            String v = p.get(k);
            return v == null || v.length() == 0 ? def : v;
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(p.get(k).trim());
            } catch (Exception e) {
                return def;
            }
        }
    }

    interface Handler {
        Object run(Req r);
    }

    final Store st;
    final Map<String, Handler> pub = new HashMap<String, Handler>();
    final Map<String, Handler> auth = new HashMap<String, Handler>();

    static void refuse(boolean cond, String tip) {
        if (cond) throw new Fail(REFUSED, tip);
    }

    /** Answers one call: the full JSON reply text. */
    String call(String path, Req r) {
        JSONObject out = new JSONObject(true);
        try {
            Handler h = pub.get(path);
            if (h == null) {
                h = auth.get(path);
                if (h == null) throw new Fail(REFUSED, "未知接口 " + path);
                r.me = authenticate(r);
            } else if (r.p.get("login_token") != null) {
                r.me = st.byToken.get(r.p.get("login_token"));
            }
            Object data = h.run(r);
            out.put("code", OK);
            out.put("tip", data instanceof Tip ? ((Tip) data).tip : "");
            if (data instanceof Tip) data = ((Tip) data).data;
            out.put("data", data == null ? new JSONObject() : data);
        } catch (Fail f) {
            out.put("code", f.code);
            out.put("tip", f.getMessage());
        }
        // A real server sends each object in full: no fastjson "$ref" for objects shared in the reply.
        return com.alibaba.fastjson.JSON.toJSONString(out, com.alibaba.fastjson.serializer.SerializerFeature.DisableCircularReferenceDetect);
    }

    /** A successful answer with a tip the app shows. */
    static class Tip {
        final String tip;
        final Object data;

        Tip(String tip, Object data) {
            this.tip = tip;
            this.data = data;
        }
    }

    Acct authenticate(Req r) {
        String account = r.p.get("account"), token = r.p.get("login_token");
        if (account == null || account.length() == 0) throw new Fail(TOKEN_INVALID, "请先登录");
        Acct a = st.byAccount(account);
        if (a == null) throw new Fail(NO_ACCOUNT, "账号不存在，请重新注册");
        if (token == null || !token.equals(a.token)) throw new Fail(TOKEN_INVALID, "验证串失效，请重新登陆");
        st.dailyReset(a);
        return a;
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    /** One page of a list by page (0-based) and count. */
    static <T> List<T> page(List<T> all, Req r, int defCount) {
        int count = r.i("count", defCount), page = Math.max(0, r.i("page", 0));
        int from = Math.min(all.size(), page * count), to = Math.min(all.size(), from + count);
        return new ArrayList<T>(all.subList(from, to));
    }

    Book book(Req r) {
        Book b = st.books.get(r.p.get("book_id"));
        refuse(b == null, "书籍不存在");
        return b;
    }

    Acct reader(Req r) {
        Acct a = st.readers.get(r.p.get("reader_id"));
        refuse(a == null, "用户不存在");
        return a;
    }

    JSONObject login(Acct a) {
        return obj("login_token", a.token, "user_code", a.userCode, "reader_info", st.readerView(a, a), "prop_info", st.propView(a));
    }

    JSONObject homepage(Acct a, Acct viewer) {
        int followed = 0;
        for (Acct x : st.readers.values()) if (x.following.contains(a.id)) followed++;
        int ups = 0;
        for (Book b : st.books.values()) if (a.id.equals(b.upReaderId)) ups++;
        boolean more = false;
        if (a == viewer) {
            for (Map.Entry<String, Integer> e : a.tasks.entrySet()) more |= e.getValue() == 1;
        }
        return obj("reader_info", st.readerView(a, viewer), "prop_info", a == viewer ? st.propView(a) : null,
                "followed_amount", followed, "following_amount", a.following.size(),
                "track_amount", st.dynamics(a.id, viewer).size(), "upload_amount", ups, "one_more_task", more ? 1 : 0);
    }

    List<Book> sortBooks(Collection<Book> in, final String order, final long since) {
        List<Book> list = new ArrayList<Book>(in);
        Collections.sort(list, new Comparator<Book>() {
            public int compare(Book a, Book b) {
                return key(b).compareTo(key(a));
            }

            String key(Book b) {
                if ("newtime".equals(order)) return Store.fmt(b.newtime);
                if ("uptime".equals(order) || order == null) return st.uptime(b);
                return String.format("%012d", st.stat(b, order, since));
            }
        });
        return list;
    }

    JSONObject bookList(List<Book> list) {
        return obj("book_list", st.bookViews(list));
    }

    List<Book> booksByIds(JSONArray ids) {
        List<Book> out = new ArrayList<Book>();
        if (ids != null) for (Object id : ids) if (st.books.containsKey(id)) out.add(st.books.get(id));
        return out;
    }

    int categoryType(Book b) {
        int idx = b.seed.getIntValue("category_index");
        for (Object o : st.seed.getJSONObject("meta").getJSONArray("category_list")) {
            for (Object d : ((JSONObject) o).getJSONArray("category_detail")) {
                if (((JSONObject) d).getIntValue("category_index") == idx) return ((JSONObject) d).getIntValue("category_type");
            }
        }
        return 0;
    }

    /** type 1 best, 2 new, 3 finished, 4 free. */
    List<Book> byType(List<Book> in, int type) {
        List<Book> out = new ArrayList<Book>();
        for (Book b : in) {
            if (type == 3 && b.seed.getIntValue("up_status") != 1) continue;
            if (type == 4 && st.bookView(b).getIntValue("is_paid") == 1) continue;
            out.add(b);
        }
        return sortBooks(out, type == 2 ? "newtime" : "click", 0);
    }

    void spend(Acct a, int hlb) {
        refuse(a.hlb < hlb, "欢乐币余额不足，请充值");
        a.hlb -= hlb;
    }

    void operate(Acct a, Book b, int type, int num, int hlb) {
        st.operations.add(obj("reader_id", a.id, "book_id", b.id, "operate_type", type, "num", num, "hlb", hlb,
                "time", System.currentTimeMillis()));
    }

    JSONObject buyChapter(Acct a, JSONObject c) {
        if (!st.canRead(a, c)) {
            int price = c.getIntValue("unit_hlb");
            spend(a, price);
            a.boughtChapters.add(c.getString("chapter_id"));
            Book b = st.books.get(c.getString("book_id"));
            st.event(b, "buy", 1);
            operate(a, b, 0, 1, price);
        }
        return c;
    }

    List<JSONObject> unbought(Acct a, Book b) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject c : b.chapters) if (!st.canRead(a, c)) out.add(c);
        return out;
    }

    /** Sets a like (or unlike) and takes back the opposite one; false when it was set already. */
    boolean toggle(Set<String> on, Set<String> other, String key) {
        other.remove(key);
        return on.add(key);
    }

    Api(final Store st) {
        this.st = st;

        // ------------------------------------------------------------ signup
        pub.put("signup/auto_reg", new Handler() {
            public Object run(Req r) {
                int g = r.i("gender", 0);
                refuse(g != 1 && g != 2, "请选择性别");
                return login(st.newReader(r.s("uuid"), g));
            }
        });
        pub.put("signup/auto_login", new Handler() {
            public Object run(Req r) {
                String uuid = r.s("uuid");
                Acct found = null;
                for (Acct a : st.readers.values()) if (uuid.equals(a.uuid)) found = a;
                if (found == null) throw new Fail(NO_ACCOUNT, "设备未注册");
                if (st.bound(found)) throw new Fail(REFUSED, "账号已绑定，请用账号密码登录");
                st.login(found);
                return login(found);
            }
        });
        pub.put("signup/login", new Handler() {
            public Object run(Req r) {
                Acct a = st.byLoginName(r.s("login_name"));
                refuse(a == null || !st.bound(a) || !a.passwd.equals(r.s("passwd")), "账号或密码错误");
                st.login(a);
                return login(a);
            }
        });
        pub.put("signup/send_verify_code", new Handler() {
            public Object run(Req r) {
                String target = r.p.containsKey("phone_num") ? r.s("phone_num") : r.s("email");
                String type = r.s("verify_type", "1");
                Acct owner = st.byLoginName(target);
                refuse("1".equals(type) && owner != null, "该账号已被绑定");
                refuse("2".equals(type) && owner == null, "该账号未绑定");
                String code = String.format("%06d", new Random().nextInt(1000000));
                st.verifyCodes.put(target, type + ":" + code);
                return new Tip("验证码已发送", null);
            }
        });
        auth.put("signup/check_bind", new Handler() {
            public Object run(Req r) {
                boolean phone = r.p.containsKey("phone_num");
                String target = phone ? r.s("phone_num") : r.s("email");
                refuse(!("1:" + r.s("ver_code")).equals(st.verifyCodes.get(target)), "验证码错误");
                refuse(st.byLoginName(target) != null, "该账号已被绑定");
                String pass = r.s("passwd", null);
                refuse(!st.bound(r.me) && (pass == null || pass.length() < 6), "密码至少6位");
                st.verifyCodes.remove(target);
                if (phone) r.me.phone = target;
                else r.me.email = target;
                if (pass != null) r.me.passwd = pass;
                st.finishTask(r.me, "p2");
                return login(r.me);
            }
        });
        pub.put("signup/modify_passwd", new Handler() {
            public Object run(Req r) {
                String target = r.p.containsKey("phone_num") ? r.s("phone_num") : r.s("email");
                refuse(!("2:" + r.s("ver_code")).equals(st.verifyCodes.get(target)), "验证码错误");
                Acct a = st.byLoginName(target);
                refuse(a == null, "该账号未绑定");
                refuse(r.s("passwd").length() < 6, "密码至少6位");
                st.verifyCodes.remove(target);
                a.passwd = r.s("passwd");
                st.login(a);
                return login(a);
            }
        });

        // ------------------------------------------------------------ meta, setting
        pub.put("meta/get_meta_data", new Handler() {
            public Object run(Req r) {
                return st.meta();
            }
        });
        pub.put("setting/get_version", new Handler() {
            public Object run(Req r) {
                return st.seed.getJSONObject("version");
            }
        });
        auth.put("setting/app_feedback", new Handler() {
            public Object run(Req r) {
                st.feedbacks.add(obj("reader_id", r.me.id, "feedback_content", r.s("feedback_content"),
                        "feedback_type", r.s("feedback_type", "0"), "time", System.currentTimeMillis()));
                return new Tip("感谢您的反馈", null);
            }
        });

        // ------------------------------------------------------------ reader
        auth.put("reader/get_my_info", new Handler() {
            public Object run(Req r) {
                return homepage(r.me, r.me);
            }
        });
        auth.put("reader/get_homepage_info", new Handler() {
            public Object run(Req r) {
                return homepage(r.p.containsKey("reader_id") ? reader(r) : r.me, r.me);
            }
        });
        auth.put("reader/get_prop_info", new Handler() {
            public Object run(Req r) {
                return obj("prop_info", st.propView(r.me));
            }
        });
        auth.put("reader/mod_my_info", new Handler() {
            public Object run(Req r) {
                String name = r.s("reader_name", r.me.name).trim();
                refuse(name.length() == 0 || name.length() > 12, "昵称长度为1到12个字");
                for (Acct a : st.readers.values()) refuse(a != r.me && a.name.equals(name), "昵称已被使用");
                r.me.name = name;
                int g = r.i("gender", r.me.gender);
                if (g == 1 || g == 2) r.me.gender = g;
                // what is sent replaces the preferences; an empty value leaves none
                String pref = r.p.get("category_prefer");
                if (pref != null) r.me.prefer = pref.length() == 0 ? new String[0] : pref.replace("[", "").replace("]", "").replace("\"", "").split(",");
                byte[] avatar = r.files.get("avatar");
                if (avatar != null && avatar.length > 0) {
                    r.me.avatarPng = avatar;
                    r.me.avatar = st.imgHost + "/avatar/" + r.me.id + ".png?v=" + System.currentTimeMillis();
                }
                if (r.me.prefer.length > 0 && !r.me.name.startsWith("书友")) st.finishTask(r.me, "p1");
                return obj("reader_info", st.readerView(r.me, r.me));
            }
        });
        auth.put("reader/follow", new Handler() {
            public Object run(Req r) {
                Acct a = reader(r);
                refuse(a == r.me, "不能关注自己");
                refuse(!r.me.following.add(a.id), "已经关注过了");
                return null;
            }
        });
        auth.put("reader/unfollow", new Handler() {
            public Object run(Req r) {
                refuse(!r.me.following.remove(reader(r).id), "尚未关注");
                return null;
            }
        });
        auth.put("reader/get_following_list", new Handler() {
            public Object run(Req r) {
                return attention(r, true);
            }
        });
        auth.put("reader/get_followed_list", new Handler() {
            public Object run(Req r) {
                return attention(r, false);
            }
        });
        auth.put("reader/send_message", new Handler() {
            public Object run(Req r) {
                Acct to = reader(r);
                refuse(to == r.me, "不能给自己发私信");
                String text = r.s("message_content").trim();
                refuse(text.length() == 0, "内容不能为空");
                st.addMessage(obj("to", to.id, "from", r.me.id, "message_type", "2", "message_content", text));
                return null;
            }
        });
        auth.put("reader/get_message_list", new Handler() {
            public Object run(Req r) {
                long last = Long.parseLong(r.s("last_message_id", "0"));
                JSONArray list = new JSONArray();
                List<JSONObject> mine = new ArrayList<JSONObject>();
                for (JSONObject m : st.messages) {
                    if (m.getString("to").equals(r.me.id) && Long.parseLong(m.getString("message_id")) > last) mine.add(m);
                }
                Store.sortByTime(mine);
                for (JSONObject m : mine.subList(0, Math.min(mine.size(), r.i("count", 10)))) {
                    list.add(obj("message_id", m.getString("message_id"), "message_type", m.getString("message_type"),
                            "message_content", m.getString("message_content"), "sendtime", Store.fmt(m.getLongValue("time")),
                            "status", "0", "from_reader_info", st.readerView(st.readers.get(m.getString("from")), r.me)));
                }
                return obj("message_list", list);
            }
        });
        auth.put("reader/get_dynamic_list", new Handler() {
            public Object run(Req r) {
                List<JSONObject> all = new ArrayList<JSONObject>();
                for (String id : r.me.following) all.addAll(st.dynamics(id, r.me));
                Store.sortByTime(all);
                return obj("dynamic_list", page(all, r, 10));
            }
        });
        auth.put("reader/get_reader_review_list", readerItems("review", st.reviews));
        auth.put("reader/get_reader_tsukkomi_list", readerItems("tsukkomi", st.tsukkomis));
        auth.put("reader/get_reader_bbs_list", readerItems("bbs", st.bbs));
        auth.put("reader/get_up_book_list", new Handler() {
            public Object run(Req r) {
                Acct a = reader(r);
                List<Book> list = new ArrayList<Book>();
                for (Book b : st.books.values()) if (a.id.equals(b.upReaderId)) list.add(b);
                return bookList(page(sortBooks(list, "uptime", 0), r, 20));
            }
        });
        auth.put("reader/get_uploader_rank_list", new Handler() {
            public Object run(Req r) {
                final Map<Acct, Integer> n = new HashMap<Acct, Integer>();
                final Map<Acct, Long> clicks = new HashMap<Acct, Long>();
                for (Acct a : st.readers.values()) {
                    if (a.isUploader != 1) continue;
                    int c = 0;
                    long k = 0;
                    for (Book b : st.books.values()) {
                        if (a.id.equals(b.upReaderId)) {
                            c++;
                            k += st.stat(b, "click", 0);
                        }
                    }
                    n.put(a, c);
                    clicks.put(a, k);
                }
                final boolean byBooks = "book".equals(r.s("order", "book")) || "1".equals(r.s("order", "1"));
                List<Acct> list = new ArrayList<Acct>(n.keySet());
                Collections.sort(list, new Comparator<Acct>() {
                    public int compare(Acct a, Acct b) {
                        return byBooks ? n.get(b) - n.get(a) : Long.compare(clicks.get(b), clicks.get(a));
                    }
                });
                JSONArray out = new JSONArray();
                for (Acct a : list) out.add(obj("book_num", n.get(a), "reader_info", st.readerView(a, r.me)));
                return obj("reader_list", out);
            }
        });
        auth.put("reader/get_consume_most", new Handler() {
            public Object run(Req r) {
                final long since = st.since(r.s("time_type", "total"));
                List<Acct> list = new ArrayList<Acct>();
                for (Acct a : st.readers.values()) if (st.spent(a, since) > 0) list.add(a);
                Collections.sort(list, new Comparator<Acct>() {
                    public int compare(Acct a, Acct b) {
                        return Long.compare(st.spent(b, since), st.spent(a, since));
                    }
                });
                JSONArray out = new JSONArray();
                for (Acct a : list) out.add(obj("reader_info", st.readerView(a, r.me), "num", st.spent(a, since)));
                return obj("reader_list", out);
            }
        });
        auth.put("reader/get_task_list", new Handler() {
            public Object run(Req r) {
                return obj("personal_task_list", tasks(r.me, "personal", "p"), "daily_task_list", tasks(r.me, "daily", "d"));
            }
        });
        auth.put("reader/personal_task_shared", new Handler() {
            public Object run(Req r) {
                st.finishTask(r.me, "p3");
                return null;
            }
        });
        auth.put("reader/get_personal_task_bonus", new Handler() {
            public Object run(Req r) {
                return bonus(r, "personal", "p");
            }
        });
        auth.put("reader/get_daily_task_bonus", new Handler() {
            public Object run(Req r) {
                return bonus(r, "daily", "d");
            }
        });
        auth.put("reader/use_gift_code", new Handler() {
            public Object run(Req r) {
                String code = r.s("gift_code").trim();
                JSONObject gift = null;
                for (Object o : st.seed.getJSONArray("gift_codes")) {
                    if (((JSONObject) o).getString("gift_code").equalsIgnoreCase(code)) gift = (JSONObject) o;
                }
                refuse(gift == null, "兑换码无效");
                refuse(!r.me.usedGifts.add(gift.getString("gift_code")), "兑换码已使用");
                r.me.hlb += gift.getIntValue("hlb");
                r.me.recommend += gift.getIntValue("recommend");
                r.me.yp += gift.getIntValue("yp");
                return obj("reader_info", st.readerView(r.me, r.me), "prop_info", st.propView(r.me),
                        "gift_info", obj("user_bonus_hlb", gift.getString("hlb"), "user_bonus_recommend", gift.getString("recommend"),
                                "user_bonus_yp", gift.getString("yp")));
            }
        });

        // ------------------------------------------------------------ recharge
        pub.put("recharge/get_recharge_coupon_list", new Handler() {
            public Object run(Req r) {
                return obj("recharge_coupon_list", st.seed.getJSONArray("recharge_coupons"));
            }
        });
        auth.put("recharge/get_recharge_record_list", new Handler() {
            public Object run(Req r) {
                List<JSONObject> mine = new ArrayList<JSONObject>();
                for (JSONObject x : st.recharges) if (x.getString("reader_id").equals(r.me.id)) mine.add(x);
                Store.sortByTime(mine);
                return obj("recharge_record_list", page(mine, r, 20));
            }
        });
        auth.put("recharge/verify_recharge", new Handler() {
            public Object run(Req r) {
                Map<String, String> receipt = new HashMap<String, String>();
                StubServer.parseQuery(r.s("receipt_data"), receipt);
                String transid = receipt.get("transid");
                refuse(!st.paidReceipts.contains(transid), "充值未完成，请稍后再试");
                JSONObject option = null;
                for (Object o : st.seed.getJSONArray("recharge_coupons"))
                    if (((JSONObject) o).getString("data_tag").equals(receipt.get("waresid"))) option = (JSONObject) o;
                refuse(option == null, "充值项不存在");
                refuse(!st.usedReceipts.add(transid), "该充值已到账");
                int hlb = option.getIntValue("hlb"), bonus = option.getIntValue("bonus_hlb");
                r.me.hlb += hlb + bonus;
                st.recharges.add(obj("reader_id", r.me.id, "hlb", hlb, "bonus_hlb", bonus, "ctime", Store.fmt(System.currentTimeMillis()),
                        "time", System.currentTimeMillis()));
                return obj("prop_info", st.propView(r.me));
            }
        });

        // ------------------------------------------------------------ bookcity
        pub.put("bookcity/get_carousel", new Handler() {
            public Object run(Req r) {
                return obj("carousel_list", carousel(r.i("carousel_position", 0)));
            }
        });
        pub.put("bookcity/get_index_list", new Handler() {
            public Object run(Req r) {
                int tab = r.i("tab_type", 3);
                JSONArray modules = new JSONArray();
                for (Object o : st.seed.getJSONArray("modules")) {
                    JSONObject m = (JSONObject) o;
                    if (m.getIntValue("tab_type") == tab) modules.add(module(m));
                }
                List<Book> inTab = tabBooks(tab);
                return obj("carousel_list", carousel(0), "trumpet_list", st.seed.getJSONArray("trumpets"), "module_list", modules,
                        "up_book_list", st.bookViews(first(sortBooks(inTab, "uptime", 0), 6)),
                        "new_book_list", st.bookViews(first(sortBooks(inTab, "newtime", 0), 6)));
            }
        });
        pub.put("bookcity/get_module_more_list", new Handler() {
            public Object run(Req r) {
                String id = r.s("module_id");
                for (Object o : st.seed.getJSONArray("modules")) {
                    JSONObject m = (JSONObject) o;
                    if (m.getString("module_id").equals(id)) return bookList(page(booksByIds(m.getJSONArray("book_ids")), r, 20));
                }
                throw new Fail(REFUSED, "模块不存在");
            }
        });
        pub.put("book/get_book_list", new Handler() {
            public Object run(Req r) {
                JSONObject l = list(r.s("list_id"));
                refuse(l == null, "书单不存在");
                return bookList(page(booksByIds(l.getJSONArray("book_ids")), r, 20));
            }
        });
        pub.put("bookcity/get_recommend_list", new Handler() {
            public Object run(Req r) {
                return bookList(booksByIds(st.seed.getJSONArray("recommend_list")));
            }
        });
        pub.put("bookcity/get_rank_book_list", new Handler() {
            public Object run(Req r) {
                return bookList(page(sortBooks(st.books.values(), r.s("order", "click"), st.since(r.s("time_type", "total"))), r, 20));
            }
        });
        pub.put("bookcity/get_category_book_list", new Handler() {
            public Object run(Req r) {
                List<Book> in = new ArrayList<Book>();
                for (Book b : st.books.values()) if (b.seed.getString("category_index").equals(r.s("category_index"))) in.add(b);
                return bookList(page(byType(in, r.i("type", 1)), r, 20));
            }
        });
        pub.put("bookcity/get_tag_book_list", new Handler() {
            public Object run(Req r) {
                List<Book> in = new ArrayList<Book>();
                for (String tag : r.s("tag").split(",")) {
                    for (Book b : st.books.values()) {
                        if (!in.contains(b) && Arrays.asList(b.seed.getString("tag").split(",")).contains(tag.trim())) in.add(b);
                    }
                }
                return bookList(page(byType(in, r.i("type", 1)), r, 20));
            }
        });
        pub.put("bookcity/get_filter_book_list", new Handler() {
            public Object run(Req r) {
                int sort = r.i("filter_sort", -1), word = r.i("filter_word", -1), up = r.i("filter_uptime", -1),
                        other = r.i("filter_other", -1), tab = r.i("tab_type", 3);
                long now = System.currentTimeMillis();
                List<Book> in = new ArrayList<Book>();
                for (Book b : tabBooks(tab)) {
                    if (sort > 0 && categoryType(b) != sort) continue;
                    int w = st.wordCount(b) * 1000;   // seed texts are short: one stored character stands for a thousand
                    int[] lo = {0, 0, 300000, 500000, 1000000, 2000000}, hi = {0, 300000, 500000, 1000000, 2000000, Integer.MAX_VALUE};
                    if (word > 0 && word < 6 && (w < lo[word] || w >= hi[word])) continue;
                    long last = now - Store.DAY * 365;
                    try {
                        last = Store.format("yyyy-MM-dd HH:mm:ss").parse(st.uptime(b)).getTime();
                    } catch (Exception ignored) {
                    }
                    long[] within = {0, 3 * Store.DAY, 7 * Store.DAY, 0, 30 * Store.DAY};
                    if (up == 3 && !Store.day(last).substring(0, 7).equals(Store.day(now).substring(0, 7))) continue;
                    if ((up == 1 || up == 2 || up == 4) && now - last > within[up]) continue;
                    if (other == 1 && b.seed.getIntValue("up_status") != 1) continue;
                    if (other == 2 && st.bookView(b).getIntValue("is_paid") == 1) continue;
                    in.add(b);
                }
                return bookList(page(sortBooks(in, r.s("order", "uptime"), 0), r, 20));
            }
        });
        pub.put("bookcity/get_search_book_list", new Handler() {
            public Object run(Req r) {
                String key = r.s("key").trim();
                Integer n = st.searchKeys.get(key);
                st.searchKeys.put(key, n == null ? 1 : n + 1);
                List<Book> hits = new ArrayList<Book>();
                for (Book b : st.books.values()) {
                    JSONObject s = b.seed;
                    if (s.getString("book_name").contains(key) || s.getString("author_name").contains(key) || s.getString("tag").contains(key)) {
                        hits.add(b);
                    }
                }
                hits = byType(hits, r.i("type", 1));   // the tab: 1 like, 2 new, 3 finished, 4 free
                List<Book> yours = new ArrayList<Book>();
                if (hits.isEmpty()) yours = first(sortBooks(st.books.values(), "click", 0), 3);
                return obj("search_book_list", st.bookViews(page(hits, r, 20)), "your_book_list", st.bookViews(yours));
            }
        });
        pub.put("bookcity/get_search_keys", new Handler() {
            public Object run(Req r) {
                String key = r.s("key", "");
                Set<String> out = new LinkedHashSet<String>();
                for (Book b : st.books.values()) {
                    if (b.seed.getString("book_name").contains(key)) out.add(b.seed.getString("book_name"));
                    if (b.seed.getString("author_name").contains(key)) out.add(b.seed.getString("author_name"));
                }
                for (String k : st.searchKeys.keySet()) if (k.contains(key)) out.add(k);
                return obj("key_list", out.toArray(new String[0]));
            }
        });

        // ------------------------------------------------------------ book
        pub.put("book/get_info_by_id", new Handler() {
            public Object run(Req r) {
                Book b = book(r);
                st.event(b, "click", 1);
                List<Book> related = new ArrayList<Book>();
                for (Book x : st.books.values()) {
                    if (x != b && (x.seed.getString("category_index").equals(b.seed.getString("category_index"))
                            || categoryType(x) == categoryType(b))) related.add(x);
                }
                return obj("book_info", st.bookView(b), "is_inshelf", r.me != null && st.shelfOf(r.me, b.id) != null ? 1 : 0,
                        "related_list", st.bookViews(first(related, 6)),
                        "up_reader_info", st.readerView(st.readers.get(b.upReaderId), r.me));
            }
        });
        auth.put("book/get_price", new Handler() {
            public Object run(Req r) {
                List<JSONObject> todo = unbought(r.me, book(r));
                int price = 0;
                for (JSONObject c : todo) price += c.getIntValue("unit_hlb");
                return obj("buy_info", obj("price", String.valueOf(price), "chapter_num", todo.size(),
                        "first_chapter_info", todo.isEmpty() ? null : st.chapterView(todo.get(0), r.me),
                        "last_chapter_info", todo.isEmpty() ? null : st.chapterView(todo.get(todo.size() - 1), r.me)));
            }
        });
        auth.put("book/buy", new Handler() {
            public Object run(Req r) {
                List<JSONObject> todo = unbought(r.me, book(r));
                refuse(todo.isEmpty(), "已购买全部章节");
                int price = 0;
                for (JSONObject c : todo) price += c.getIntValue("unit_hlb");
                refuse(r.me.hlb < price, "欢乐币余额不足，请充值");
                for (JSONObject c : todo) buyChapter(r.me, c);
                return obj("prop_info", st.propView(r.me), "reader_info", st.readerView(r.me, r.me));
            }
        });
        auth.put("book/give_recommend", new Handler() {
            public Object run(Req r) {
                Book b = book(r);
                int n = r.i("count", 1);
                refuse(n <= 0, "数量错误");
                refuse(r.me.recommend < n, "推荐票不足");
                r.me.recommend -= n;
                st.event(b, "recommend", n);
                return obj("prop_info", st.propView(r.me));
            }
        });
        auth.put("book/give_yp", new Handler() {
            public Object run(Req r) {
                Book b = book(r);
                int n = r.i("count", 1);
                refuse(n <= 0, "数量错误");
                refuse(r.me.yp < n, "月票不足");
                r.me.yp -= n;
                st.event(b, "yp", n);
                operate(r.me, b, 1, n, 0);
                return obj("prop_info", st.propView(r.me));
            }
        });
        auth.put("book/reward", new Handler() {
            public Object run(Req r) {
                Book b = book(r);
                int n = r.i("hlb", 0);
                refuse(n <= 0, "打赏数量错误");
                spend(r.me, n);
                operate(r.me, b, 2, n, n);
                return obj("prop_info", st.propView(r.me));
            }
        });
        pub.put("book/get_book_operate_list", new Handler() {
            public Object run(Req r) {
                Book b = book(r);
                List<JSONObject> all = new ArrayList<JSONObject>();
                for (JSONObject o : st.operations) {
                    if (o.getString("book_id").equals(b.id) && o.getIntValue("operate_type") > 0) all.add(o);
                }
                Store.sortByTime(all);
                JSONArray out = new JSONArray();
                for (JSONObject o : page(all, r, 20)) {
                    out.add(obj("reader_info", st.readerView(st.readers.get(o.getString("reader_id")), r.me),
                            "operate_type", o.getIntValue("operate_type"), "num", o.getIntValue("num"),
                            "operate_time", Store.fmt(o.getLongValue("time"))));
                }
                return obj("consume_list", out);
            }
        });
        pub.put("book/get_book_fans_list", new Handler() {
            public Object run(Req r) {
                Book b = book(r);
                final Map<String, Long> sum = new HashMap<String, Long>();
                for (JSONObject o : st.operations) {
                    if (!o.getString("book_id").equals(b.id)) continue;
                    Long v = sum.get(o.getString("reader_id"));
                    sum.put(o.getString("reader_id"), (v == null ? 0 : v) + o.getLongValue("hlb") + 100L * (o.getIntValue("operate_type") == 1 ? o.getIntValue("num") : 0));
                }
                List<String> ids = new ArrayList<String>(sum.keySet());
                Collections.sort(ids, new Comparator<String>() {
                    public int compare(String a, String c) {
                        return Long.compare(sum.get(c), sum.get(a));
                    }
                });
                JSONArray out = new JSONArray();
                for (String id : page(ids, r, 20)) {
                    out.add(obj("reader_info", st.readerView(st.readers.get(id), r.me), "num", sum.get(id), "fans_value", sum.get(id)));
                }
                return obj("total_num", ids.size(), "reader_list", out);
            }
        });

        // ------------------------------------------------------------ reviews
        pub.put("book/get_review_list", new Handler() {
            public Object run(Req r) {
                Book b = book(r);
                List<JSONObject> all = new ArrayList<JSONObject>();
                for (JSONObject x : st.reviews) if (x.getString("book_id").equals(b.id)) all.add(x);
                Store.sortByTime(all);
                JSONArray out = new JSONArray();
                for (JSONObject x : page(all, r, 10)) out.add(st.reviewView(x, r.me));
                return obj("book_info", st.bookView(b), "review_list", out);
            }
        });
        auth.put("book/add_review", new Handler() {
            public Object run(Req r) {
                Book b = book(r);
                String text = r.s("review_content").trim();
                JSONObject x = st.addReview(r.me, b.id, text, System.currentTimeMillis());
                st.finishTask(r.me, "d3");
                return obj("review_info", st.reviewView(x, r.me));
            }
        });
        pub.put("book/get_review_comment_list", commentList("review"));
        auth.put("book/add_review_comment", addComment("review"));
        pub.put("book/get_review_comment_reply_list", replyList("review"));
        auth.put("book/add_review_comment_reply", new Handler() {
            public Object run(Req r) {
                return obj("reply_info", addReply(r, "review"));
            }
        });
        auth.put("book/like_review", like("review", "review_id", st.reviews, true));
        auth.put("book/unlike_review", like("review", "review_id", st.reviews, false));

        // ------------------------------------------------------------ bbs
        pub.put("bbs/get_bbs_list", new Handler() {
            public Object run(Req r) {
                int type = r.i("bbs_type", 0);
                List<JSONObject> all = new ArrayList<JSONObject>();
                for (JSONObject x : st.bbs) if (type <= 0 || x.getIntValue("bbs_type") == type) all.add(x);
                Store.sortByTime(all);
                // order (DiscussionAndHelpFragment): 1 newest reply, 2 newest post, 3 most replies
                if ("1".equals(r.s("order", "1"))) {
                    Collections.sort(all, new Comparator<JSONObject>() {
                        public int compare(JSONObject a, JSONObject b) {
                            return Long.compare(lastReply(b), lastReply(a));
                        }
                    });
                }
                if ("3".equals(r.s("order", "1")) || "hot".equals(r.s("order", "1"))) {
                    Collections.sort(all, new Comparator<JSONObject>() {
                        public int compare(JSONObject a, JSONObject b) {
                            return Store.count(st.bbsComments, "bbs_id", b.getString("bbs_id")) - Store.count(st.bbsComments, "bbs_id", a.getString("bbs_id"));
                        }
                    });
                }
                JSONArray out = new JSONArray();
                for (JSONObject x : page(all, r, 10)) out.add(st.bbsView(x, r.me));
                return obj("bbs_list", out);
            }
        });
        auth.put("bbs/add_bbs", new Handler() {
            public Object run(Req r) {
                String title = r.s("bbs_title").trim(), text = r.s("bbs_content").trim();
                refuse(title.length() == 0 || text.length() == 0, "标题和内容不能为空");
                JSONObject x = st.addBbs(r.me, r.i("bbs_type", 1), title, text, System.currentTimeMillis());
                st.finishTask(r.me, "d4");
                return obj("bbs_info", st.bbsView(x, r.me));
            }
        });
        pub.put("bbs/get_bbs_comment_list", commentList("bbs"));
        auth.put("bbs/add_bbs_comment", addComment("bbs"));
        pub.put("bbs/get_bbs_comment_reply_list", replyList("bbs"));
        auth.put("bbs/add_bbs_comment_reply", new Handler() {
            public Object run(Req r) {
                JSONObject reply = addReply(r, "bbs");
                return obj("reply_info", reply, "old_reader_info", reply.get("old_reader_info"));
            }
        });
        auth.put("bbs/like_bbs", like("bbs", "bbs_id", st.bbs, true));
        auth.put("bbs/unlike_bbs", like("bbs", "bbs_id", st.bbs, false));

        // ------------------------------------------------------------ chapter
        pub.put("chapter/get_chapter_list", new Handler() {
            public Object run(Req r) {
                Book b = book(r);
                int from = r.i("chapter_index", 0);
                String cid = r.s("chapter_id", null);
                if (cid != null && st.chapters.containsKey(cid)) from = st.chapters.get(cid).getIntValue("chapter_index") - 1;
                int count = r.i("count", 0);
                JSONArray out = new JSONArray();
                for (JSONObject c : b.chapters) {
                    if (c.getIntValue("chapter_index") > from && (count <= 0 || out.size() < count)) out.add(st.chapterView(c, r.me));
                }
                return obj("chapter_list", out, "need_restore", from == 0 && count <= 0 ? 1 : 0);
            }
        });
        auth.put("chapter/buy", new Handler() {
            public Object run(Req r) {
                JSONObject c = st.chapters.get(r.s("chapter_id"));
                refuse(c == null, "章节不存在");
                buyChapter(r.me, c);
                return obj("prop_info", st.propView(r.me), "reader_info", st.readerView(r.me, r.me), "chapter_info", st.chapterView(c, r.me));
            }
        });
        pub.put("chapter/get_tsukkomi_num", new Handler() {
            public Object run(Req r) {
                String cid = r.s("chapter_id");
                TreeMap<Integer, Integer> n = new TreeMap<Integer, Integer>();
                for (JSONObject t : st.tsukkomis) {
                    if (t.getString("chapter_id").equals(cid)) {
                        Integer v = n.get(t.getIntValue("paragraph_index"));
                        n.put(t.getIntValue("paragraph_index"), v == null ? 1 : v + 1);
                    }
                }
                JSONArray out = new JSONArray();
                for (Map.Entry<Integer, Integer> e : n.entrySet()) out.add(obj("paragraph_index", e.getKey(), "tsukkomi_num", e.getValue()));
                return obj("tsukkomi_num_info", out);
            }
        });
        pub.put("chapter/get_tsukkomi_list", new Handler() {
            public Object run(Req r) {
                return obj("tsukkomi_list", tsukkomiList(r, -1));
            }
        });
        pub.put("chapter/get_paragraph_tsukkomi_list", new Handler() {
            public Object run(Req r) {
                JSONObject c = st.chapters.get(r.s("chapter_id"));
                refuse(c == null, "章节不存在");
                int p = r.i("paragraph_index", 0);
                String[] paras = st.chapterText.get(c.getString("chapter_id")).split("\n");
                return obj("tsukkomi_list", tsukkomiList(r, p), "chapter_info", st.chapterView(c, r.me),
                        "paragraph_tsukkomi_amount", String.valueOf(st.tsukkomiCount(c.getString("chapter_id"), p)),
                        "paragraph_content", p >= 0 && p < paras.length ? paras[p] : "");
            }
        });
        auth.put("chapter/add_tsukkomi", new Handler() {
            public Object run(Req r) {
                JSONObject c = st.chapters.get(r.s("chapter_id"));
                refuse(c == null, "章节不存在");
                refuse(!st.canRead(r.me, c), "请先订阅本章");
                String text = r.s("tsukkomi_content").trim();
                refuse(text.length() == 0, "内容不能为空");
                JSONObject t = obj("tsukkomi_id", st.newId(), "book_id", c.getString("book_id"), "chapter_id", c.getString("chapter_id"),
                        "paragraph_index", r.i("paragraph_index", 0), "reader_id", r.me.id, "tsukkomi_content", text,
                        "time", System.currentTimeMillis());
                st.tsukkomis.add(t);
                st.event(st.books.get(c.getString("book_id")), "tsukkomi", 1);
                st.finishTask(r.me, "d2");
                return obj("tsukkomi_info", st.tsukkomiView(t, r.me));
            }
        });
        auth.put("chapter/like_tsukkomi", like("tsukkomi", "tsukkomi_id", st.tsukkomis, true));
        auth.put("chapter/unlike_tsukkomi", like("tsukkomi", "tsukkomi_id", st.tsukkomis, false));

        // ------------------------------------------------------------ bookshelf
        auth.put("bookshelf/get_shelf_list", new Handler() {
            public Object run(Req r) {
                JSONArray out = new JSONArray();
                for (Shelf s : r.me.shelves) out.add(st.shelfView(s));
                return obj("shelf_list", out);
            }
        });
        auth.put("bookshelf/add_shelf", new Handler() {
            public Object run(Req r) {
                refuse(r.me.vipLv < 2, "只有VIP用户才能添加书架");
                refuse(r.me.shelves.size() >= st.seed.getJSONObject("new_reader").getIntValue("max_shelves"), "书架数量已达上限");
                String name = r.s("shelf_name").trim();
                refuse(name.length() == 0 || name.length() > 20, "书架名长度为1到20个字");
                return obj("shelf_info", st.shelfView(st.addShelf(r.me, name)));
            }
        });
        auth.put("bookshelf/mod_shelf_name", new Handler() {
            public Object run(Req r) {
                Shelf s = shelf(r);
                String name = r.s("shelf_name").trim();
                refuse(name.length() == 0 || name.length() > 20, "书架名长度为1到20个字");
                s.name = name;
                return obj("shelf_info", st.shelfView(s));
            }
        });
        auth.put("bookshelf/favor", new Handler() {
            public Object run(Req r) {
                Book b = book(r);
                refuse(st.shelfOf(r.me, b.id) != null, "已在书架中");
                Shelf s = r.p.containsKey("shelf_id") ? shelf(r) : r.me.shelves.get(0);
                refuse(s.books.size() >= s.limit, "书架已满");
                s.books.put(b.id, System.currentTimeMillis());
                st.event(b, "favor", 1);
                return obj("shelf_info", st.shelfView(s));
            }
        });
        auth.put("bookshelf/delete_shelf_book", new Handler() {
            public Object run(Req r) {
                Book b = book(r);
                Shelf s = r.p.containsKey("shelf_id") ? shelf(r) : st.shelfOf(r.me, b.id);
                refuse(s == null || s.books.remove(b.id) == null, "书籍不在书架中");
                return null;
            }
        });
        auth.put("bookshelf/move_to_shelf", new Handler() {
            public Object run(Req r) {
                Book b = book(r);
                Shelf to = shelf(r), from = st.shelfOf(r.me, b.id);
                refuse(from == null, "书籍不在书架中");
                refuse(from == to, "书籍已在该书架");
                refuse(to.books.size() >= to.limit, "书架已满");
                from.books.remove(b.id);
                to.books.put(b.id, System.currentTimeMillis());
                return null;
            }
        });
        auth.put("bookshelf/get_shelf_book_list", new Handler() {
            public Object run(Req r) {
                Shelf s = shelf(r);
                long last = Long.parseLong(r.s("last_mod_time", "0"));
                boolean prev = !"back".equals(r.s("direction", "prev"));
                JSONArray out = new JSONArray();
                for (Map.Entry<String, Long> e : s.books.entrySet()) {
                    if (prev ? e.getValue() <= last : e.getValue() >= last) continue;
                    Book b = st.books.get(e.getKey());
                    out.add(obj("book_info", st.bookView(b), "shelf_id", s.id, "mod_time", String.valueOf(e.getValue()),
                            "update_time", st.uptime(b), "is_buy", st.boughtAny(r.me, b) ? 1 : 0, "is_update", 0));
                }
                return obj("book_list", out);
            }
        });
        auth.put("bookshelf/get_uptime_list", new Handler() {
            public Object run(Req r) {
                JSONArray out = new JSONArray();
                for (Shelf s : r.me.shelves) {
                    for (String id : s.books.keySet()) {
                        Book b = st.books.get(id);
                        out.add(obj("book_id", id, "uptime", st.uptime(b), "chapter_amount", b.chapters.size(),
                                "last_chapter_info", st.chapterView(b.chapters.get(b.chapters.size() - 1), r.me)));
                    }
                }
                return obj("uptime_list", out);
            }
        });
    }

    JSONObject module(JSONObject m) {
        JSONObject v = new JSONObject(true);
        for (String k : new String[]{"module_id", "module_type", "module_title", "module_introduce", "right_button_type"}) {
            v.put(k, m.getString(k));
        }
        List<Book> bs = booksByIds(m.getJSONArray("book_ids"));
        JSONArray pics = st.bookViews(bs);
        v.put("pic_book_list", pics);
        v.put("pic_book_info", pics.isEmpty() ? null : pics.get(0));
        v.put("des_book_list", pics.size() > 1 ? new JSONArray(pics.subList(1, pics.size())) : new JSONArray());
        v.put("txt_book_list", pics);
        JSONArray specials = new JSONArray();
        if (m.getJSONArray("list_ids") != null) {
            for (Object id : m.getJSONArray("list_ids")) {
                JSONObject l = list((String) id);
                specials.add(obj("list_id", id, "module_title", l.getString("title"), "module_introduce", l.getString("introduce"),
                        "module_pic", st.imgHost + "/list/" + l.getString("pic") + ".png"));
            }
        }
        v.put("special_module_list", specials);
        return v;
    }

    JSONObject list(String id) {
        for (Object o : st.seed.getJSONArray("book_lists")) {
            if (((JSONObject) o).getString("list_id").equals(id)) return (JSONObject) o;
        }
        return null;
    }

    JSONArray carousel(int position) {
        JSONArray out = new JSONArray();
        int i = 0;
        for (Object o : st.seed.getJSONArray("carousel")) {
            JSONObject c = ((JSONObject) o).clone();
            if (c.getIntValue("carousel_position") != position) continue;
            c.put("carousel_cover", st.imgHost + "/carousel/" + position + "_" + (i++) + ".png");
            out.add(c);
        }
        return out;
    }

    /** tab 1 male, 2 female, otherwise all. */
    List<Book> tabBooks(int tab) {
        List<Book> out = new ArrayList<Book>();
        for (Book b : st.books.values()) if ((tab != 1 && tab != 2) || categoryType(b) == tab || categoryType(b) == 3) out.add(b);
        return out;
    }

    static <T> List<T> first(List<T> in, int n) {
        return new ArrayList<T>(in.subList(0, Math.min(n, in.size())));
    }

    Shelf shelf(Req r) {
        String id = r.s("shelf_id");
        for (Shelf s : r.me.shelves) if (s.id.equals(id)) return s;
        throw new Fail(REFUSED, "书架不存在");
    }

    JSONObject attention(Req r, boolean following) {
        List<Acct> list = new ArrayList<Acct>();
        if (following) {
            for (String id : r.me.following) list.add(st.readers.get(id));
        } else {
            for (Acct a : st.readers.values()) if (a.following.contains(r.me.id)) list.add(a);
        }
        JSONArray out = new JSONArray();
        for (Acct a : page(list, r, 10)) {
            List<JSONObject> d = st.dynamics(a.id, r.me);
            out.add(obj("reader_info", st.readerView(a, r.me), "last_dynamic_type", d.isEmpty() ? "" : d.get(0).getString("dynamic_type"),
                    "last_dynamic_ctime", d.isEmpty() ? "" : d.get(0).getString("ctime")));
        }
        return obj("reader_list", out);
    }

    /** Time of a post's newest comment, or of the post itself when it has none. */
    long lastReply(JSONObject bbs) {
        long t = bbs.getLongValue("time");
        for (JSONObject c : st.bbsComments) if (c.getString("bbs_id").equals(bbs.getString("bbs_id"))) t = Math.max(t, c.getLongValue("time"));
        return t;
    }

    JSONArray tsukkomiList(Req r, int paragraph) {
        String cid = r.s("chapter_id");
        List<JSONObject> all = new ArrayList<JSONObject>();
        for (JSONObject t : st.tsukkomis) {
            if (t.getString("chapter_id").equals(cid) && (paragraph < 0 || t.getIntValue("paragraph_index") == paragraph)) all.add(t);
        }
        Store.sortByTime(all);
        JSONArray out = new JSONArray();
        for (JSONObject t : page(all, r, 20)) out.add(st.tsukkomiView(t, r.me));
        return out;
    }

    /** The review or post (kind "review" or "bbs") the request names by its id. */
    JSONObject post(Req r, String kind) {
        JSONObject p = Store.find("review".equals(kind) ? st.reviews : st.bbs, kind + "_id", r.s(kind + "_id"));
        refuse(p == null, "review".equals(kind) ? "书评不存在" : "帖子不存在");
        return p;
    }

    /** The view of a review, tsukkomi or post (kind "review", "tsukkomi" or "bbs"). */
    JSONObject postView(String kind, JSONObject p, Acct viewer) {
        if ("tsukkomi".equals(kind)) return st.tsukkomiView(p, viewer);
        return "review".equals(kind) ? st.reviewView(p, viewer) : st.bbsView(p, viewer);
    }

    /** A page of the reviews, tsukkomi or posts of the reader named (or the caller), newest first. */
    Handler readerItems(final String kind, final List<JSONObject> items) {
        return new Handler() {
            public Object run(Req r) {
                Acct a = r.p.containsKey("reader_id") ? reader(r) : r.me;
                List<JSONObject> all = new ArrayList<JSONObject>();
                for (JSONObject x : items) if (x.getString("reader_id").equals(a.id)) all.add(x);
                Store.sortByTime(all);
                JSONArray out = new JSONArray();
                for (JSONObject x : page(all, r, 10)) out.add(postView(kind, x, r.me));
                return obj(kind + "_list", out);
            }
        };
    }

    /** A page of the comments of a review or post, with the review or post. */
    Handler commentList(final String kind) {
        return new Handler() {
            public Object run(Req r) {
                JSONObject p = post(r, kind);
                List<JSONObject> all = new ArrayList<JSONObject>();
                for (JSONObject x : st.comments(kind)) if (x.getString(kind + "_id").equals(p.getString(kind + "_id"))) all.add(x);
                JSONArray out = new JSONArray();
                for (JSONObject x : page(all, r, 10)) out.add(st.commentView(x, kind, r.me));
                return obj(kind + "_info", postView(kind, p, r.me), kind + "_comment_list", out);
            }
        };
    }

    Handler addComment(final String kind) {
        return new Handler() {
            public Object run(Req r) {
                JSONObject p = post(r, kind);
                String text = r.s("comment_content").trim();
                refuse(text.length() == 0, "内容不能为空");
                JSONObject c = obj("comment_id", st.newId(), kind + "_id", p.getString(kind + "_id"), "reader_id", r.me.id,
                        "comment_content", text, "time", System.currentTimeMillis());
                st.comments(kind).add(c);
                return obj(kind + "_info", postView(kind, p, r.me), "comment_info", st.commentView(c, kind, r.me));
            }
        };
    }

    /** A page of the replies to a comment of a review or post. */
    Handler replyList(final String kind) {
        return new Handler() {
            public Object run(Req r) {
                String id = r.s("comment_id");
                List<JSONObject> all = new ArrayList<JSONObject>();
                for (JSONObject x : st.replies(kind)) if (x.getString("comment_id").equals(id)) all.add(x);
                JSONArray out = new JSONArray();
                for (JSONObject x : page(all, r, 10)) out.add(st.replyView(x, r.me));
                return obj(kind + "_comment_reply_list", out);
            }
        };
    }

    JSONObject addReply(Req r, String kind) {
        JSONObject c = Store.find(st.comments(kind), "comment_id", r.s("comment_id"));
        refuse(c == null, "评论不存在");
        String text = r.s("reply_content").trim();
        refuse(text.length() == 0, "内容不能为空");
        String old = r.s("old_reader_id", c.getString("reader_id"));
        JSONObject x = obj("reply_id", st.newId(), "comment_id", c.getString("comment_id"), "reader_id", r.me.id,
                "old_reader_id", old, "reply_content", text, "time", System.currentTimeMillis());
        st.replies(kind).add(x);
        return st.replyView(x, r.me);
    }

    Handler like(final String kind, final String idKey, final List<JSONObject> list, final boolean like) {
        return new Handler() {
            public Object run(Req r) {
                String id = r.s(idKey);
                refuse(Store.find(list, idKey, id) == null, "内容不存在");
                String key = kind + ":" + id + ":" + r.me.id;
                boolean changed = like ? toggle(st.likes, st.unlikes, key) : toggle(st.unlikes, st.likes, key);
                refuse(!changed, like ? "已经赞过了" : "已经踩过了");
                // the post rows (BBSAdapter) redraw from the post's new state in the reply
                return "bbs".equals(kind) ? obj("bbs_info", st.bbsView(Store.find(list, idKey, id), r.me)) : null;
            }
        };
    }

    JSONArray tasks(Acct a, String group, String prefix) {
        JSONArray out = new JSONArray();
        for (Object o : st.seed.getJSONObject("tasks").getJSONArray(group)) {
            JSONObject t = ((JSONObject) o).clone();
            Integer s = a.tasks.get(prefix + t.getIntValue("task_type"));
            t.put("is_finished", s == null ? 0 : 1);
            t.put("is_received_bonus", s != null && s == 2 ? 1 : 0);
            out.add(t);
        }
        return out;
    }

    JSONObject bonus(Req r, String group, String prefix) {
        String key = prefix + r.s("task_type");
        Integer s = r.me.tasks.get(key);
        refuse(s == null, "任务尚未完成");
        refuse(s == 2, "奖励已领取");
        for (Object o : st.seed.getJSONObject("tasks").getJSONArray(group)) {
            JSONObject t = (JSONObject) o;
            if (key.equals(prefix + t.getIntValue("task_type"))) {
                JSONObject b = t.getJSONObject("bonus");
                r.me.hlb += b.getIntValue("hlb");
                r.me.recommend += b.getIntValue("recommend");
                r.me.exp += b.getIntValue("exp");
            }
        }
        r.me.tasks.put(key, 2);
        return obj("reader_info", st.readerView(r.me, r.me), "prop_info", st.propView(r.me));
    }
}
