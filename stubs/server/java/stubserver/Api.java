// Replacement server standing in for the app's backend: the API endpoints.
// Each returns the envelope {success, message, dataan} the client parses; "成功" marks success.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import stubserver.Store.*;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.ObjLongConsumer;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;

final class Api {
    private static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String IMG = "(?i).+\\.(jpe?g|png|gif|webp|bmp)";
    private final Store st;
    private final String base; // "http://127.0.0.1:PORT/"
    private final Map<String, Function<Params, Object>> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Api(Store st, String base) {
        this.st = st;
        this.base = base;
        String i = "api/index/";
        route(i + "login", this::login);
        route(i + "verification", this::verification);
        route(i + "register", this::register);
        route(i + "editusername", this::editUserName);
        route(i + "editusermobile", this::editUserMobile);
        route(i + "edituseremail", this::editUserEmail);
        route(i + "edituserimg", this::editUserImg);
        route(i + "homepageapi", this::homepage);
        route(i + "searchcourse", this::searchCourse);
        route("api/certi/certilistcaapi", this::packList);
        route("api/certi/certimainapi", this::packMain);
        route(i + "codejoincourse", this::codeJoin);
        route("api/consult/consultlistapi", this::newsList);
        route("api/consult/consultmainapi", this::newsMain);
        route(i + "getchaptertree", this::chapterTree);
        route(i + "webresourcestudybehaviour", this::studyBehaviour);
        route(i + "gettestpaper", this::testPapers);
        route(i + "getquestion", this::questions);
        route(i + "submittestpaper", this::submitTestPaper);
        route(i + "gethomework", this::homework);
        route(i + "submithomework", this::submitHomework);
        route(i + "getmaterials", this::materials);
        route(i + "debate", this::debates);
        route(i + "debatemy", this::myDebates);
        route(i + "debatereplay", this::debateReplies);
        route(i + "adddebate", this::addDebate);
        route(i + "editdebate", this::editDebate);
        route(i + "deletedebate", this::deleteDebate);
        route(i + "addpraise", this::praiseDebate);
        route(i + "addreplay", this::replyDebate);
        route(i + "gethappystudylist", this::posts);
        route(i + "happystudyadd", this::addPost);
        route(i + "happystudydelete", this::deletePost);
        route(i + "happystudypraise", this::praisePost);
        route(i + "happystudyreplylist", this::postReplies);
        route(i + "happystudyreplyadd", this::replyPost);
        route(i + "learnrecord", this::learnRecord);
        route(i + "courserecord", this::courseRecord);
        route(i + "myinformation", this::notifications);
        route(i + "cohortstudentall", this::cohortMates);
        route(i + "coursestudent", this::courseMates);
        route(i + "courseonestudent", this::courseStudents);
        route(i + "searchcoursestudent", this::searchCourseStudents);
        route("data/download/androidupdate.json", this::version);
    }

    private void route(String path, Function<Params, Object> f) { routes.put(path, f); }

    /** The response object for a lower-case path without slashes at the ends, or null if no such endpoint. */
    Object call(String path, Params p) {
        Function<Params, Object> f = routes.get(path);
        if (f == null) return null;
        synchronized (st) {
            return f.apply(p);
        }
    }

    // ---- envelope and small helpers ----

    static Map<String, Object> ok(Object dataan) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", true);
        m.put("message", "成功");
        m.put("dataan", dataan);
        return m;
    }

    static Map<String, Object> fail(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", false);
        m.put("message", message);
        m.put("dataan", null);
        return m;
    }

    /** A JSON object from name/value pairs; null values become "". */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1] == null ? "" : kv[k + 1]);
        return m;
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = (Math.max(page, 1) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static <T> List<T> first(List<T> all, int n) { return page(all, 1, n); }

    static long nowSec() { return System.currentTimeMillis() / 1000; }

    static String dt(long sec) { return DT.format(Instant.ofEpochSecond(sec).atZone(ZoneId.systemDefault())); }

    static long sec(String dt) {
        return java.time.LocalDateTime.parse(dt, DT).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    /**
     * The time for a new row: now. Rows already at that second (a burst of posts) move back one second each,
     * so the times of a list stay unique (cursor paging never meets ties), in creation order and never ahead of now.
     */
    static <T> long stamp(List<T> rows, ToLongFunction<T> get, ObjLongConsumer<T> set) {
        long now = nowSec(), free = now;
        List<T> newest = new ArrayList<>(rows);
        newest.sort(Comparator.comparingLong(get).reversed());
        for (T r : newest) {
            if (get.applyAsLong(r) < free) break;
            set.accept(r, --free);
        }
        return now;
    }

    /**
     * A time cursor in seconds; 0 (= from the newest) for "", "0", junk, or a millisecond value: the app
     * sends its clock in ms only for a first page, where rows of this very second must show too.
     */
    static long cursorSec(String s) {
        try {
            long t = Long.parseLong(s.trim());
            return t > 100_000_000_000L ? 0 : t;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static byte[] base64(String s) {
        int comma = s.indexOf("base64,");
        if (comma >= 0) s = s.substring(comma + 7);
        s = s.replace(' ', '+'); // a '+' sent unencoded in a form arrives as a space
        try {
            byte[] b = Base64.getMimeDecoder().decode(s);
            return b.length == 0 ? null : b;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private User userOrBlank(int id) {
        User u = st.user(id);
        if (u != null) return u;
        User b = new User();
        b.id = id;
        b.user_name = "";
        b.true_name = "";
        return b;
    }

    private void notify(User from, int toUserId, String title, String text) {
        if (from.id == toUserId) return;
        Notice n = new Notice();
        n.inf_message_id = Store.nextId(st.notices, x -> x.inf_message_id);
        n.sender_id = from.id;
        n.receiver_id = String.valueOf(toUserId);
        n.inf_type = "reply";
        n.inf_title = title;
        n.inf_short_content = from.true_name + "：" + text;
        n.inf_create_time = dt(nowSec());
        st.notices.add(n);
    }

    // ---- JSON shapes ----

    private Map<String, Object> userInfo(User u) {
        return obj("id", u.id, "user_name", u.user_name, "name", u.user_name, "true_name", u.true_name,
                "mobile", u.mobile, "email", u.email, "sex", u.sex, "cohort_id", u.cohort_id,
                "cohort_name", st.cohortName(u.cohort_id), "province_id", u.province_id, "city_id", u.city_id,
                "dir", base + "uploads/", "file_path", "avatar", "icon_path", u.icon_path, "token", "tok-" + u.id);
    }

    private Map<String, Object> mate(User u) {
        return obj("id", String.valueOf(u.id), "user_name", u.user_name, "true_name", u.true_name,
                "dir", base + "uploads/", "file_path", "avatar", "icon_path", u.icon_path,
                "star", st.star(u.id), "cohort_name", st.cohortName(u.cohort_id));
    }

    private List<Object> mates(List<User> users) {
        List<Object> list = new ArrayList<>();
        for (User u : users) list.add(mate(u));
        return list;
    }

    private Map<String, Object> packJson(Pack p) {
        List<String> ids = new ArrayList<>();
        for (int c : p.courses) ids.add(String.valueOf(c));
        return obj("id", String.valueOf(p.id), "cate", p.cate, "certi_name", p.certi_name, "price", p.price,
                "order", String.valueOf(p.order), "time_create", p.time_create, "time_modified", p.time_create,
                "course_id", String.join(",", ids), "course_code", "", "course_name", "", "cover_file_path", "",
                "cover_icon_path", p.cover_icon_path, "type", "", "file_path", "", "icon_path", "",
                "if_onsale", p.if_onsale, "if_print", "0", "name_x", "", "name_y", "", "date_x", "", "date_y", "",
                "code_x", "", "code_y", "", "fontsize", "", "content", "", "code", "",
                "course_number", String.valueOf(p.courses.size()), "cover_dir", base + "uploads/cover",
                "course_dir", base + "uploads/");
    }

    private List<Object> packsOf(String cate) {
        List<Pack> list = new ArrayList<>();
        for (Pack p : st.packs) if (p.cate.equals(cate) && "1".equals(p.if_onsale)) list.add(p);
        list.sort(Comparator.comparingInt((Pack p) -> p.order).thenComparingInt(p -> p.id));
        List<Object> out = new ArrayList<>();
        for (Pack p : list) out.add(packJson(p));
        return out;
    }

    private Map<String, Object> courseJson(Course c) {
        User t = userOrBlank(c.teacher_id);
        String id = String.valueOf(c.id);
        return obj("id", id, "course_name", c.course_name, "key_word", c.key_word, "icon_path", c.icon_path,
                "file_path", "course", "school_id", "1", "college_id", "1", "teacher_id", String.valueOf(c.teacher_id),
                "course_type", "1", "course_model", 1, "course_exam", 1, "course_discuss", 1, "course_credit", 2,
                "course_classify", 1, "open_time", c.open_time, "end_time", c.end_time, "description", c.description,
                "create_time", c.open_time, "update_time", c.open_time, "course_price", "0", "code", c.code,
                "create_id", c.teacher_id, "status", 1, "pc_icon_path", "", "pc_file_path", "", "pc_description", "",
                "app_icon_path", c.app_icon_path, "app_file_path", "teacher", "app_description", c.app_description,
                "order", c.order, "play_number", c.play_number, "user_name", t.true_name, "true_name", t.true_name,
                "pay", 0, "is_finish", "0", "schedule", "0", "dir", base + "uploads/",
                "redirect_url", c.redirect_url.isEmpty() ? "" : base + c.redirect_url);
    }

    private Map<String, Object> newsJson(News n) {
        return obj("id", String.valueOf(n.id), "title", n.title, "content", n.content, "time", n.time,
                "dir", base + "uploads/news", "icon_path", n.icon_path);
    }

    private List<News> newsByTime() {
        List<News> list = new ArrayList<>(st.news);
        list.sort(Comparator.comparingLong((News n) -> Long.parseLong(n.time)).reversed());
        return list;
    }

    private String sectionUrl(Section s) {
        return "mp4".equals(s.link) ? base + "media/" + s.id + ".mp4" : base + "content/" + s.id + ".html";
    }

    private Map<String, Object> debateJson(Debate d, int viewer) {
        User u = userOrBlank(d.create_id);
        int praises = 0;
        boolean mine = false;
        for (DebatePraise p : st.debate_praises)
            if (p.debate_id == d.id) { praises++; mine |= p.user_id == viewer; }
        List<Object> son = new ArrayList<>();
        for (DebateReply r : repliesOf(d.id)) son.add(replyJson(r));
        return obj("id", String.valueOf(d.id), "course_id", String.valueOf(d.course_id), "tree_id", String.valueOf(d.tree_id),
                "description", d.description, "create_time", d.create_time, "create_id", String.valueOf(d.create_id),
                "user_name", u.user_name, "true_name", u.true_name, "dir", base + "uploads/", "file_path", "avatar",
                "icon_path", u.icon_path, "praise", mine ? "1" : "0", "praise_count", String.valueOf(praises), "son", son);
    }

    private List<DebateReply> repliesOf(int debateId) {
        List<DebateReply> list = new ArrayList<>();
        for (DebateReply r : st.debate_replies) if (r.debate_id == debateId) list.add(r);
        list.sort(Comparator.comparing((DebateReply r) -> r.create_time).thenComparingInt(r -> r.id));
        return list;
    }

    private Map<String, Object> replyJson(DebateReply r) {
        User u = userOrBlank(r.create_id);
        return obj("id", String.valueOf(r.id), "debate_id", String.valueOf(r.debate_id), "replay_id", "",
                "description", r.description, "create_time", r.create_time, "status", "0",
                "create_id", String.valueOf(r.create_id), "user_name", u.user_name, "true_name", u.true_name,
                "icon_path", u.icon_path, "file_path", "avatar", "role", u.role);
    }

    private Map<String, Object> postJson(Post p, int viewer) {
        User u = userOrBlank(p.user_id);
        int praises = 0;
        boolean mine = false;
        for (PostPraise x : st.post_praises)
            if (x.post_id == p.id) { praises++; mine |= x.user_id == viewer; }
        List<PostReply> replies = postRepliesOf(p.id); // newest first
        List<Object> latest = new ArrayList<>();
        for (PostReply r : first(replies, 3)) latest.add(0, postReplyJson(r));
        return obj("id", String.valueOf(p.id), "time_modified", String.valueOf(p.time_modified),
                "user_id", String.valueOf(p.user_id), "content", p.content, "user_name", u.user_name,
                "true_name", u.true_name, "happystudy_reply", latest, "happystudy_reply_num", String.valueOf(replies.size()),
                "happystudy_icon", new ArrayList<>(p.pictures), "icon_path", u.icon_path,
                "dir", base + "uploads/happystudy/" + p.id, "txdir", base + "uploads/avatar",
                "happystudy_praise", String.valueOf(praises), "happystudy_praise_if", mine ? "1" : "0");
    }

    private List<PostReply> postRepliesOf(int postId) {
        List<PostReply> list = new ArrayList<>();
        for (PostReply r : st.post_replies) if (r.post_id == postId) list.add(r);
        list.sort(Comparator.comparingLong((PostReply r) -> r.time_modified).reversed());
        return list;
    }

    private Map<String, Object> postReplyJson(PostReply r) {
        User u = userOrBlank(r.user_id);
        return obj("id", String.valueOf(r.id), "user_id", String.valueOf(r.user_id), "user_name", u.user_name,
                "true_name", u.true_name, "content", r.content, "time_modified", String.valueOf(r.time_modified));
    }

    // ---- users ----

    private Object login(Params p) {
        User u = st.userByLogin(p.get("user_name").trim());
        if (u == null || !u.password.equals(p.get("password"))) return fail("用户名或密码错误");
        return ok(userInfo(u));
    }

    private Object verification(Params p) {
        String mobile = p.get("mobile").trim();
        if (!mobile.matches("\\d{11}")) return fail("手机号格式不正确");
        for (User u : st.users) if (mobile.equals(u.mobile)) return fail("该手机号已注册");
        Verification v = new Verification();
        v.verification_id = "v" + (st.verifications.size() + 1);
        v.mobile = mobile;
        v.code = String.format("%06d", random.nextInt(1_000_000));
        v.created = nowSec();
        st.verifications.add(v);
        return ok(obj("code", v.code, "verification_id", v.verification_id));
    }

    private Object register(Params p) {
        String name = p.get("user_name").trim(), mobile = p.get("mobile").trim(), password = p.get("password");
        Verification v = null;
        for (Verification x : st.verifications) if (x.verification_id.equals(p.get("verification_id"))) v = x;
        if (v == null || v.used || !v.mobile.equals(mobile) || !v.code.equals(p.get("btnsendcode").trim())
                || nowSec() - v.created > 600) return fail("验证码错误或已过期");
        if (name.isEmpty() || password.isEmpty()) return fail("用户名和密码不能为空");
        for (User u : st.users) {
            if (u.user_name.equals(name)) return fail("用户名已存在");
            if (mobile.equals(u.mobile)) return fail("该手机号已注册");
        }
        User u = new User();
        u.id = Store.nextId(st.users, x -> x.id);
        u.user_name = name;
        u.true_name = name;
        u.password = password;
        u.mobile = mobile;
        u.province_id = p.get("province_id");
        u.city_id = p.get("city_id");
        u.cohort_id = st.cohorts.isEmpty() ? 0 : st.cohorts.get(0).id;
        u.icon_path = "default.png";
        st.users.add(u);
        v.used = true;
        return ok(userInfo(u));
    }

    private Object editUserName(Params p) {
        User u = st.user(p.any("user_id", "userid"));
        if (u == null) return fail("用户不存在");
        String name = p.get("true_name").trim();
        if (name.isEmpty()) return fail("姓名不能为空");
        u.true_name = name;
        return ok(userInfo(u));
    }

    private Object editUserMobile(Params p) {
        User u = st.user(p.any("user_id", "userid"));
        if (u == null) return fail("用户不存在");
        String mobile = p.get("mobile").trim();
        if (!mobile.matches("\\d{11}")) return fail("手机号格式不正确");
        for (User o : st.users) if (o != u && mobile.equals(o.mobile)) return fail("该手机号已被使用");
        u.mobile = mobile;
        return ok(userInfo(u));
    }

    private Object editUserEmail(Params p) {
        User u = st.user(p.any("userid", "user_id"));
        if (u == null) return fail("用户不存在");
        String email = p.get("email").trim().replace(' ', '+'); // sent unencoded: a '+' arrives as a space
        if (!email.matches("[^@\\s]+@[^@\\s]+")) return fail("邮箱格式不正确");
        u.email = email;
        return ok(userInfo(u));
    }

    private Object editUserImg(Params p) {
        User u = st.user(p.get("user_id"));
        if (u == null) return fail("用户不存在");
        byte[] img = p.files.isEmpty() ? base64(p.get("img")) : p.files.get(0).data;
        if (img == null || img.length == 0) return fail("图片为空");
        String name = u.id + "_" + nowSec() + ".jpg"; // a new name each time: the app caches pictures by URL
        for (int n = 1; st.files.containsKey("uploads/avatar/" + name); n++) name = u.id + "_" + nowSec() + "_" + n + ".jpg";
        st.files.put("uploads/avatar/" + name, img);
        u.icon_path = name;
        return ok(obj("dir", base + "uploads/", "file_path", "avatar", "icon_path", name));
    }

    // ---- home, courses, packs, news ----

    private Object homepage(Params p) {
        List<Object> lunbo = new ArrayList<>();
        for (Banner b : st.banners) lunbo.add(obj("dir", base + "uploads/banner/" + b.image, "link", base + "page/" + b.page));
        List<Object> news = new ArrayList<>();
        for (News n : first(newsByTime(), 6)) news.add(newsJson(n));
        return ok(obj("lunbo", lunbo, "live_broadcast", st.live_broadcast, "news", news,
                "certi_competitive", packsOf("1"), "certi_micro", packsOf("2")));
    }

    private Object searchCourse(Params p) {
        String q = p.get("search").trim().toLowerCase();
        List<Course> list = new ArrayList<>();
        for (Course c : st.courses)
            if (c.course_name.toLowerCase().contains(q) || c.key_word.toLowerCase().contains(q)) list.add(c);
        list.sort(Comparator.comparingInt(c -> c.order));
        List<Object> out = new ArrayList<>();
        for (Course c : first(list, 50)) out.add(courseJson(c));
        return ok(out);
    }

    private Object packList(Params p) {
        return ok(page(packsOf(p.get("cate").trim()), Store.num(p.get("page")), 10));
    }

    private Object packMain(Params p) {
        Pack pack = Store.byId(st.packs, x -> x.id, Store.num(p.get("id")));
        if (pack == null) return fail("项目不存在");
        List<Object> courses = new ArrayList<>();
        for (int id : pack.courses) {
            Course c = Store.byId(st.courses, x -> x.id, id);
            if (c != null) courses.add(courseJson(c));
        }
        Map<String, Object> m = packJson(pack);
        m.put("course_detail", courses);
        return ok(m);
    }

    private Object codeJoin(Params p) {
        User u = st.user(p.get("user_id"));
        if (u == null) return fail("用户不存在");
        String code = p.get("code").trim();
        for (Course c : st.courses) {
            if (code.isEmpty() || !c.code.equalsIgnoreCase(code)) continue;
            if (st.enrolled(u.id, c.id)) return fail("已加入该课程");
            st.enroll(u.id, c.id);
            return ok(null);
        }
        return fail("课程码无效");
    }

    private Object newsList(Params p) {
        List<Object> out = new ArrayList<>();
        for (News n : page(newsByTime(), Store.num(p.get("page")), 10)) out.add(newsJson(n));
        return ok(out);
    }

    private Object newsMain(Params p) {
        News n = Store.byId(st.news, x -> x.id, Store.num(p.get("id")));
        return n == null ? fail("资讯不存在") : ok(newsJson(n));
    }

    // ---- chapters, study time, tests, homework, materials ----

    private Object chapterTree(Params p) {
        Course c = st.course(p.get("course_id"));
        if (c == null) return fail("课程不存在");
        User u = st.user(p.get("user_id"));
        int uid = u == null ? -1 : u.id;
        if (u != null) st.enroll(u.id, c.id); // opening a course is the app's way of joining it
        List<Object> groups = new ArrayList<>();
        for (Group g : c.groups) {
            List<Object> son = new ArrayList<>();
            for (Section s : g.sections) {
                boolean quiz = false;
                for (Paper x : st.papers) quiz |= x.tree_id == s.id && "quiz".equals(x.kind);
                son.add(obj("id", s.id, "tree_name", s.tree_name, "resource_id", s.resource_id, "url", sectionUrl(s),
                        "end_time", st.lastEnd(uid, s.id), "status", st.status(uid, s), "quiz", quiz ? "1" : "0",
                        "during_time", String.valueOf(s.during_time), "resource_type", "mp4"));
            }
            groups.add(obj("id", String.valueOf(g.id), "tree_name", g.tree_name, "course_id", c.id, "son", son));
        }
        return ok(groups);
    }

    private Object studyBehaviour(Params p) {
        User u = st.user(p.get("user_id"));
        if (u == null) return fail("用户不存在");
        Section s = st.section(p.get("tree_id"));
        if (s == null) return fail("小节不存在");
        int during = Store.num(p.get("resource_during_time"));
        if (during <= 0) return fail("学习时长无效");
        String start = p.get("resource_start_time").trim(), end = p.get("resource_end_time").trim();
        try { // the app also counts paused time: never more than the wall-clock span
            long span = java.time.Duration.between(java.time.LocalDateTime.parse(start, DT),
                    java.time.LocalDateTime.parse(end, DT)).getSeconds();
            if (span >= 0) during = (int) Math.min(during, span);
        } catch (RuntimeException ignored) {
            // times not in "yyyy-MM-dd HH:mm:ss": keep the reported duration
        }
        Session x = new Session();
        x.user_id = u.id;
        x.course_id = s.course.id;
        x.tree_id = s.id;
        x.during = during;
        x.start = start;
        x.end = end.isEmpty() ? dt(nowSec()) : end;
        st.sessions.add(x);
        st.enroll(u.id, s.course.id);
        return ok(null);
    }

    private Object testPapers(Params p) {
        int tree = Store.num(p.get("tree_id"));
        User u = st.user(p.get("user_id"));
        int uid = u == null ? -1 : u.id;
        List<Object> quiz = new ArrayList<>(), text = new ArrayList<>();
        for (Paper x : st.papers) {
            if (x.tree_id != tree) continue;
            Submission sub = st.submission(uid, x.id);
            String score = sub == null ? "" : sub.user_score;
            if ("quiz".equals(x.kind)) {
                quiz.add(obj("id", String.valueOf(x.id), "name", x.name, "score", x.score,
                        "question_num", String.valueOf(x.questions.size()), "user_score", score));
            } else {
                String state = x.closed ? "3" : sub != null ? "2" : "1";
                // testp_status: 0 not done, 1 handed in and awaiting review, 2 reviewed, 3 closed
                String status = x.closed ? "3" : sub == null ? "0" : score.isEmpty() ? "1" : "2";
                text.add(obj("id", String.valueOf(x.id), "name", x.name, "score", x.score,
                        "question_num", String.valueOf(x.questions.size()), "user_score", score,
                        "testp_status", status, "state", state));
            }
        }
        return ok(obj("quiz", quiz, "text", text));
    }

    private Object questions(Params p) {
        Paper x = st.paper(p.get("testpaper_id"));
        if (x == null) return fail("试卷不存在");
        List<Object> out = new ArrayList<>();
        for (Question q : x.questions) {
            List<Object> answers = new ArrayList<>();
            for (Answer a : q.answers) answers.add(obj("id", String.valueOf(a.id), "content", a.content));
            out.add(obj("id", String.valueOf(q.id), "type", q.type, "text", q.text, "all_answer", answers));
        }
        return ok(out);
    }

    /** Scores a quiz from the chosen option ids: the paper's score shared equally by its questions. */
    private Object submitTestPaper(Params p) {
        User u = st.user(p.get("user_id"));
        if (u == null) return fail("用户不存在");
        Paper x = st.paper(p.get("testpaper_id"));
        if (x == null || !"quiz".equals(x.kind)) return fail("试卷不存在");
        Set<String> chosen = new HashSet<>(Arrays.asList(p.get("answer_ids").split(",")));
        int right = 0;
        for (Question q : x.questions) {
            boolean exact = true; // exactly the correct options were chosen
            for (Answer a : q.answers) exact &= a.correct == chosen.contains(String.valueOf(a.id));
            if (exact) right++;
        }
        BigDecimal score = x.questions.isEmpty() ? BigDecimal.ZERO : new BigDecimal(x.score).multiply(BigDecimal.valueOf(right))
                .divide(BigDecimal.valueOf(x.questions.size()), 1, RoundingMode.HALF_UP);
        Submission sub = st.submit(u.id, x.id);
        sub.user_score = score.stripTrailingZeros().toPlainString();
        return ok(sub.user_score);
    }

    private Object homework(Params p) {
        Paper x = st.paper(p.any("text_id", "testpaper_id"));
        if (x == null || !"text".equals(x.kind)) return fail("作业不存在");
        User u = st.user(p.get("user_id"));
        Submission sub = st.submission(u == null ? -1 : u.id, x.id);
        List<Object> out = new ArrayList<>();
        for (Question q : x.questions) {
            String saved = sub == null ? "" : sub.answers.getOrDefault(String.valueOf(q.id), "");
            out.add(obj("id", String.valueOf(q.id), "textassignmentid", String.valueOf(x.id), "description", q.text,
                    "score", q.score, "answer", saved, "student_content", saved,
                    "student_score", sub == null ? "" : sub.user_score,
                    "student_file_dir", base + "uploads/homework/" + x.id + "/" + (u == null ? -1 : u.id),
                    "student_file_name", sub == null ? "" : sub.pictures.getOrDefault(String.valueOf(q.id), "")));
        }
        return ok(out);
    }

    private Object submitHomework(Params p) {
        User u = st.user(p.get("user_id"));
        if (u == null) return fail("用户不存在");
        Paper x = st.paper(p.any("text_id", "testpaper_id"));
        if (x == null || !"text".equals(x.kind)) return fail("作业不存在");
        if (x.closed) return fail("已收卷");
        Map<String, String> answers = new LinkedHashMap<>();
        Map<String, String[]> pictures = new LinkedHashMap<>(); // question id -> {name, Base64 data}
        try { // [{"id":"3201","answer":"…","image":"<Base64>","image_name":"a.png"}, …] or ["…", …] in question order
            int n = 0;
            for (JsonElement e : JsonParser.parseString(p.get("answers")).getAsJsonArray()) {
                if (n >= x.questions.size()) break;
                String qid = String.valueOf(x.questions.get(n++).id), text = "";
                if (e.isJsonObject()) {
                    for (String k : new String[]{"id", "question_id"})
                        if (e.getAsJsonObject().has(k)) qid = e.getAsJsonObject().get(k).getAsString();
                    for (String k : new String[]{"answer", "content", "student_content", "resultcontent"})
                        if (e.getAsJsonObject().has(k)) { text = e.getAsJsonObject().get(k).getAsString(); break; }
                    if (e.getAsJsonObject().has("image")) pictures.put(qid, new String[]{
                            e.getAsJsonObject().has("image_name") ? e.getAsJsonObject().get("image_name").getAsString() : "",
                            e.getAsJsonObject().get("image").getAsString()});
                } else if (!e.isJsonNull()) {
                    text = e.getAsString();
                }
                answers.put(qid, text);
            }
        } catch (RuntimeException e) {
            return fail("答案格式错误");
        }
        Map<String, byte[]> decoded = new HashMap<>();
        for (Map.Entry<String, String[]> e : pictures.entrySet()) {
            byte[] bytes = base64(e.getValue()[1]);
            if (bytes == null) return fail("图片数据无效");
            decoded.put(e.getKey(), bytes);
        }
        Submission sub = st.submit(u.id, x.id);
        String dir = "uploads/homework/" + x.id + "/" + u.id + "/";
        for (Question q : x.questions) {
            String qid = String.valueOf(q.id);
            if (answers.containsKey(qid)) sub.answers.put(qid, answers.get(qid));
            if (decoded.containsKey(qid)) {
                String name = pictures.get(qid)[0].replaceAll(".*[/\\\\]", "");
                name = qid + "_" + (name.matches("[A-Za-z0-9._-]+") && name.matches(IMG) ? name : "1.jpg");
                st.files.keySet().remove(dir + sub.pictures.get(qid));
                st.files.put(dir + name, decoded.get(qid));
                sub.pictures.put(qid, name);
            }
        }
        return ok(null);
    }

    private Object materials(Params p) {
        int tree = Store.num(p.any("treeid", "tree_id"));
        List<Object> out = new ArrayList<>();
        for (Material m : st.materials)
            if (m.tree_id == tree) {
                out.add(obj("id", String.valueOf(m.id), "name", m.name, "url", base + "uploads/materials/" + m.file, "type", m.type));
            }
        return ok(out);
    }

    // ---- debates (Q&A) ----

    private List<Object> debatePage(Predicate<Debate> which, Params p) {
        String limit = p.get("time_limit").trim();
        List<Debate> rows = new ArrayList<>();
        for (Debate d : st.debates) if (which.test(d)) rows.add(d);
        rows.sort(Comparator.comparing((Debate d) -> d.create_time).thenComparingInt(d -> d.id).reversed());
        // The first page sends the phone's clock, later pages the create_time of the last row shown. So a
        // time_limit that is no row's time (the phone's clock may differ), or that is the time of the newest
        // row posted in the last seconds (the phone's "now" in that same second), means "from the newest".
        boolean all = limit.isEmpty() || "0".equals(limit)
                || rows.stream().noneMatch(d -> d.create_time.equals(limit))
                || (limit.equals(rows.get(0).create_time) && limit.compareTo(dt(nowSec() - 2)) >= 0);
        List<Debate> list = new ArrayList<>();
        for (Debate d : rows) if (all || d.create_time.compareTo(limit) < 0) list.add(d);
        User u = st.user(p.get("user_id"));
        List<Object> out = new ArrayList<>();
        for (Debate d : first(list, 10)) out.add(debateJson(d, u == null ? -1 : u.id));
        return out;
    }

    private Object debates(Params p) {
        int course = Store.num(p.get("course_id")), tree = Store.num(p.get("tree_id"));
        return ok(debatePage(d -> d.course_id == course && (d.tree_id == tree || d.tree_id == 0), p));
    }

    private Object myDebates(Params p) {
        int uid = Store.num(p.get("user_id"));
        return ok(debatePage(d -> d.create_id == uid, p));
    }

    private Object debateReplies(Params p) {
        String limit = p.get("time_limit").trim();
        boolean all = limit.isEmpty() || "0".equals(limit);
        List<Object> out = new ArrayList<>();
        for (DebateReply r : repliesOf(Store.num(p.get("debate_id"))))
            if ((all || r.create_time.compareTo(limit) > 0) && out.size() < 10) out.add(replyJson(r));
        return ok(out);
    }

    private Object addDebate(Params p) {
        User u = st.user(p.get("user_id"));
        if (u == null) return fail("用户不存在");
        Course c = st.course(p.get("course_id"));
        if (c == null) return fail("课程不存在");
        String text = p.get("description").trim();
        if (text.isEmpty()) return fail("内容不能为空");
        Debate d = new Debate();
        d.id = Store.nextId(st.debates, x -> x.id);
        d.course_id = c.id;
        d.tree_id = Math.max(0, Store.num(p.get("tree_id")));
        d.create_id = u.id;
        d.description = text;
        d.create_time = dt(stamp(st.debates, x -> sec(x.create_time), (x, t) -> x.create_time = dt(t)));
        st.debates.add(d);
        return ok(null);
    }

    private Object editDebate(Params p) {
        Debate d = st.debate(p.get("debate_id"));
        if (d == null) return fail("问答不存在");
        if (d.create_id != Store.num(p.get("user_id"))) return fail("无权编辑");
        String text = p.get("description").trim();
        if (text.isEmpty()) return fail("内容不能为空");
        d.description = text;
        return ok(null);
    }

    private Object deleteDebate(Params p) {
        Debate d = st.debate(p.get("debate_id"));
        if (d == null) return fail("问答不存在");
        if (d.create_id != Store.num(p.get("user_id"))) return fail("无权删除");
        st.debates.remove(d);
        st.debate_replies.removeIf(r -> r.debate_id == d.id);
        st.debate_praises.removeIf(x -> x.debate_id == d.id);
        return ok(null);
    }

    private Object praiseDebate(Params p) {
        User u = st.user(p.get("user_id"));
        if (u == null) return fail("用户不存在");
        Debate d = st.debate(p.get("debate_id"));
        if (d == null) return fail("问答不存在");
        boolean removed = st.debate_praises.removeIf(x -> x.debate_id == d.id && x.user_id == u.id);
        if (!removed) {
            DebatePraise x = new DebatePraise();
            x.debate_id = d.id;
            x.user_id = u.id;
            st.debate_praises.add(x);
        }
        long count = st.debate_praises.stream().filter(x -> x.debate_id == d.id).count();
        return ok(obj("status", removed ? 0 : 1, "praise_count", String.valueOf(count)));
    }

    private Object replyDebate(Params p) {
        User u = st.user(p.get("user_id"));
        if (u == null) return fail("用户不存在");
        Debate d = st.debate(p.get("debate_id"));
        if (d == null) return fail("问答不存在");
        String text = p.get("description").trim();
        if (text.isEmpty()) return fail("内容不能为空");
        DebateReply r = new DebateReply();
        r.id = Store.nextId(st.debate_replies, x -> x.id);
        r.debate_id = d.id;
        r.create_id = u.id;
        r.description = text;
        r.create_time = dt(stamp(repliesOf(d.id), x -> sec(x.create_time), (x, t) -> x.create_time = dt(t)));
        st.debate_replies.add(r);
        notify(u, d.create_id, "新回复", text);
        return ok(null);
    }

    // ---- 乐学圈 posts ----

    private Object posts(Params p) {
        long before = cursorSec(p.get("time"));
        List<Post> list = new ArrayList<>();
        for (Post x : st.posts) if (before <= 0 || x.time_modified < before) list.add(x);
        list.sort(Comparator.comparingLong((Post x) -> x.time_modified).reversed());
        int viewer = Store.num(p.get("user_id"));
        List<Object> out = new ArrayList<>();
        for (Post x : first(list, 10)) out.add(postJson(x, viewer));
        return ok(out);
    }

    private Object addPost(Params p) {
        User u = st.user(p.get("user_id"));
        if (u == null) return fail("用户不存在");
        // pictures: "image" = JSON array of {name, data} pairs (field names unknown: the one ending in an
        // image extension is the name, the longest other one the Base64 data), and/or multipart file parts
        List<String[]> named = new ArrayList<>();
        List<byte[]> data = new ArrayList<>();
        String image = p.get("image").trim();
        if (!image.isEmpty()) {
            try {
                for (JsonElement e : JsonParser.parseString(image).getAsJsonArray()) {
                    String name = "", b64 = "";
                    if (e.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                            if (!f.getValue().isJsonPrimitive()) continue;
                            String v = f.getValue().getAsString();
                            if (name.isEmpty() && v.length() < 200 && v.matches(IMG)) name = v;
                            else if (v.length() > b64.length()) b64 = v;
                        }
                    } else if (e.isJsonPrimitive()) {
                        b64 = e.getAsString();
                    }
                    byte[] bytes = base64(b64);
                    if (bytes == null) return fail("图片数据无效");
                    named.add(new String[]{name});
                    data.add(bytes);
                }
            } catch (RuntimeException e) {
                return fail("图片格式错误");
            }
        }
        for (Params.Upload f : p.files) {
            named.add(new String[]{f.filename});
            data.add(f.data);
        }
        String content = p.get("content").trim();
        if (content.isEmpty() && data.isEmpty()) return fail("内容不能为空");
        Post x = new Post();
        x.id = Store.nextId(st.posts, y -> y.id);
        x.user_id = u.id;
        x.content = content;
        x.time_modified = stamp(st.posts, y -> y.time_modified, (y, t) -> y.time_modified = t);
        for (int k = 0; k < data.size(); k++) {
            String name = named.get(k)[0].replaceAll(".*[/\\\\]", "");
            if (!name.matches("[A-Za-z0-9._-]+") || !name.matches(IMG) || x.pictures.contains(name)) name = (k + 1) + ".jpg";
            x.pictures.add(name);
            st.files.put("uploads/happystudy/" + x.id + "/" + name, data.get(k));
        }
        st.posts.add(x);
        return ok(null);
    }

    private Object deletePost(Params p) {
        Post x = st.post(p.get("happystudy_id"));
        if (x == null) return fail("动态不存在");
        if (x.user_id != Store.num(p.get("user_id"))) return fail("无权删除");
        st.posts.remove(x);
        st.post_replies.removeIf(r -> r.post_id == x.id);
        st.post_praises.removeIf(r -> r.post_id == x.id);
        st.files.keySet().removeIf(k -> k.startsWith("uploads/happystudy/" + x.id + "/"));
        return ok(null);
    }

    private Object praisePost(Params p) {
        User u = st.user(p.get("user_id"));
        if (u == null) return fail("用户不存在");
        Post x = st.post(p.get("happystudy_id"));
        if (x == null) return fail("动态不存在");
        boolean removed = st.post_praises.removeIf(r -> r.post_id == x.id && r.user_id == u.id);
        if (!removed) {
            PostPraise r = new PostPraise();
            r.post_id = x.id;
            r.user_id = u.id;
            st.post_praises.add(r);
        }
        long count = st.post_praises.stream().filter(r -> r.post_id == x.id).count();
        return ok(obj("happystudy_praise_if", removed ? "0" : "1", "happystudy_praise", String.valueOf(count)));
    }

    private Object postReplies(Params p) {
        long before = cursorSec(p.get("time"));
        List<Object> out = new ArrayList<>();
        for (PostReply r : postRepliesOf(Store.num(p.get("happystudy_id"))))
            if ((before <= 0 || r.time_modified < before) && out.size() < 10) out.add(postReplyJson(r));
        return ok(out);
    }

    private Object replyPost(Params p) {
        User u = st.user(p.get("user_id"));
        if (u == null) return fail("用户不存在");
        Post x = st.post(p.get("happystudy_id"));
        if (x == null) return fail("动态不存在");
        String text = p.get("content").trim();
        if (text.isEmpty()) return fail("内容不能为空");
        PostReply r = new PostReply();
        r.id = Store.nextId(st.post_replies, y -> y.id);
        r.post_id = x.id;
        r.user_id = u.id;
        r.content = text;
        r.time_modified = stamp(postRepliesOf(x.id), y -> y.time_modified, (y, t) -> y.time_modified = t);
        st.post_replies.add(r);
        notify(u, x.user_id, "乐学圈新回复", text);
        return ok(null);
    }

    // ---- learning records ----

    private Object learnRecord(Params p) {
        User u = st.user(p.get("user_id"));
        if (u == null) return fail("用户不存在");
        List<Object> out = new ArrayList<>();
        for (Course c : st.courses) {
            boolean studied = st.sessions.stream().anyMatch(s -> s.user_id == u.id && s.course_id == c.id);
            if (!studied && !st.enrolled(u.id, c.id)) continue;
            int done = 0, total = 0, texts = 0, textsDone = 0, quizzes = 0, quizzesDone = 0;
            for (Section s : Store.sections(c)) { total++; if (!"0".equals(st.status(u.id, s))) done++; }
            for (Paper x : st.papers) {
                if (x.course_id != c.id) continue;
                boolean sub = st.submission(u.id, x.id) != null;
                if ("quiz".equals(x.kind)) { quizzes++; if (sub) quizzesDone++; } else { texts++; if (sub) textsDone++; }
            }
            int finishers = 0;
            for (User o : st.users) if (st.enrolled(o.id, c.id) && st.percent(o.id, c) == 100) finishers++;
            out.add(obj("id", String.valueOf(c.id), "course_name", c.course_name, "now_study", String.valueOf(finishers),
                    "progress", String.valueOf(st.percent(u.id, c)), "resource_progress", String.valueOf(done),
                    "resource", String.valueOf(total), "textassignment_progress", String.valueOf(textsDone),
                    "textassignment", String.valueOf(texts), "quiz_progress", String.valueOf(quizzesDone),
                    "quiz", String.valueOf(quizzes)));
        }
        Map<String, Object> m = ok(out);
        m.put("star", st.star(u.id));
        m.put("study_time", String.valueOf(st.totalSeconds(u.id)));
        return m;
    }

    private Object courseRecord(Params p) {
        User u = st.user(p.get("user_id"));
        if (u == null) return fail("用户不存在");
        Course c = st.course(p.get("course_id"));
        if (c == null) return fail("课程不存在");
        List<Object> resource = new ArrayList<>(), text = new ArrayList<>(), quiz = new ArrayList<>();
        for (Section s : Store.sections(c))
            resource.add(obj("resource_name", s.tree_name, "status", st.status(u.id, s), "resource_type", s.link));
        for (Paper x : st.papers) {
            if (x.course_id != c.id) continue;
            Submission sub = st.submission(u.id, x.id);
            String grade = sub == null || sub.user_score.isEmpty() ? "0" : sub.user_score;
            ("quiz".equals(x.kind) ? quiz : text).add(obj("name", x.name, "status", sub == null ? "0" : "1",
                    "grade", grade, "total_score", x.score));
        }
        return ok(obj("resource", resource, "text", text, "quiz", quiz));
    }

    // ---- notifications and classmates ----

    private Object notifications(Params p) {
        // never fails (the app crashes later if this request fails): an unknown user gets the broadcasts only
        String me = String.valueOf(Store.num(p.any("user_id", "userid")));
        List<Notice> list = new ArrayList<>();
        for (Notice n : st.notices)
            if (n.receiver_id.equals(me) || "0".equals(n.receiver_id) || List.of(n.receiver_list.split(",")).contains(me)) list.add(n);
        list.sort(Comparator.comparing((Notice n) -> n.inf_create_time).thenComparingInt(n -> n.inf_message_id).reversed());
        List<Object> out = new ArrayList<>();
        for (Notice n : list) {
            User s = userOrBlank(n.sender_id);
            out.add(obj("inf_message_id", String.valueOf(n.inf_message_id), "sender_id", String.valueOf(n.sender_id),
                    "receiver_id", n.receiver_id, "inf_type", n.inf_type, "inf_title", n.inf_title,
                    "inf_short_content", n.inf_short_content, "inf_create_time", n.inf_create_time, "inf_flag", "0",
                    "inf_status", "0", "recent_comment_num", "0", "user_role", s.role, "user_id", String.valueOf(s.id),
                    "user_name", s.true_name, "sex", s.sex, "user_icon_path", base + "uploads/avatar/" + s.icon_path,
                    "receiver_list", n.receiver_list));
        }
        return ok(out);
    }

    private Object cohortMates(Params p) {
        User u = st.user(p.get("user_id"));
        if (u == null) return fail("用户不存在");
        List<User> list = new ArrayList<>();
        for (User o : st.users) if (o == u || (u.cohort_id != 0 && o.cohort_id == u.cohort_id)) list.add(o);
        list.sort(Comparator.comparing(o -> o.user_name));
        return ok(mates(page(list, Store.num(p.get("page")), 20)));
    }

    private Object courseMates(Params p) {
        User u = st.user(p.get("user_id"));
        if (u == null) return fail("用户不存在");
        List<Object> out = new ArrayList<>();
        for (Course c : st.courses)
            if (st.enrolled(u.id, c.id)) {
                out.add(obj("course_id", String.valueOf(c.id), "course_name", c.course_name,
                        "user_info", mates(first(st.students(c), 20))));
            }
        return ok(out);
    }

    private Object courseStudents(Params p) {
        Course c = st.course(p.get("course_id"));
        if (c == null) return fail("课程不存在");
        return ok(mates(page(st.students(c), Store.num(p.get("page")), 20)));
    }

    private Object searchCourseStudents(Params p) {
        Course c = st.course(p.get("course_id"));
        if (c == null) return fail("课程不存在");
        String q = p.get("user_name").trim().toLowerCase();
        List<User> list = new ArrayList<>();
        for (User o : st.students(c))
            if (o.user_name.toLowerCase().contains(q) || o.true_name.toLowerCase().contains(q)) list.add(o);
        return ok(mates(page(list, Store.num(p.get("page")), 20)));
    }

    // ---- app version (no envelope: the app reads only "info") ----

    private Object version(Params p) {
        Version v = st.version;
        return Map.of("info", obj("versioncode", v.versioncode, "versionname", v.versionname,
                "description", v.description, "url", base + "data/download/" + v.apk));
    }
}
