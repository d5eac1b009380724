// Replacement server standing in for the app's backend: the one in-memory store,
// filled from /stubserver/seed.json, plus the lookups and derived values the endpoints share.
package stubserver;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

final class Store {
    static final class Cohort { int id; String cohort_name; }
    static final class User {
        int id, cohort_id;
        String user_name, password, true_name, mobile = "", email = "", sex = "1", role = "student",
                icon_path = "", province_id = "1", city_id = "1";
    }
    static final class Section {
        int id, during_time;
        String tree_name, resource_id = "", link = "html"; // link: "html" page with a <video>, or direct "mp4"
        transient Course course;
    }
    static final class Group { int id; String tree_name; List<Section> sections = new ArrayList<>(); }
    static final class Course {
        int id, teacher_id, order;
        String course_name, key_word = "", code = "", description = "", app_description = "", open_time, end_time = "",
                icon_path = "", app_icon_path = "", play_number = "0", redirect_url = ""; // redirect_url: a web course's page, under the server's base
        List<Group> groups = new ArrayList<>();
    }
    static final class Pack {
        int id, order;
        String cate, certi_name, price = "0.00", time_create, cover_icon_path = "", if_onsale = "1";
        List<Integer> courses = new ArrayList<>();
    }
    static final class Answer { int id; String content; boolean correct; }
    static final class Question { int id; String type = "", text, score = "0"; List<Answer> answers = new ArrayList<>(); }
    static final class Paper {
        int id, course_id, tree_id;
        String kind, name, score; // kind: "quiz" or "text" (homework)
        boolean closed;
        List<Question> questions = new ArrayList<>();
    }
    static final class Submission {
        int user_id, testpaper_id;
        String user_score = "";
        Map<String, String> answers = new LinkedHashMap<>();
        Map<String, String> pictures = new LinkedHashMap<>(); // question id -> picture name under uploads/homework/<paper>/<user>/
    }
    static final class Material { int id, tree_id; String name, type, file; }
    static final class Session { int user_id, course_id, tree_id, during; String start, end; }
    static final class Enrollment { int user_id, course_id; }
    static final class News { int id; String title, content, time, icon_path = ""; }
    static final class Banner { String image, page; }
    static final class Notice {
        int inf_message_id, sender_id;
        String receiver_id = "0", inf_type = "notice", inf_title, inf_short_content, inf_create_time, receiver_list = "";
    }
    static final class Debate { int id, course_id, tree_id, create_id; String description, create_time; }
    static final class DebateReply { int id, debate_id, create_id; String description, create_time; }
    static final class DebatePraise { int debate_id, user_id; }
    static final class Post { int id, user_id; String content; long time_modified; List<String> pictures = new ArrayList<>(); }
    static final class PostReply { int id, post_id, user_id; String content; long time_modified; }
    static final class PostPraise { int post_id, user_id; }
    static final class Verification { String verification_id, mobile, code; long created; boolean used; }
    static final class Version { int versioncode = 1; String versionname = "1.0", description = "", apk = "app.apk"; }

    String live_broadcast = "";
    Version version = new Version();
    List<Cohort> cohorts = new ArrayList<>();
    List<User> users = new ArrayList<>();
    List<Course> courses = new ArrayList<>();
    List<Enrollment> enrollments = new ArrayList<>();
    List<Session> sessions = new ArrayList<>();
    List<Paper> papers = new ArrayList<>();
    List<Submission> submissions = new ArrayList<>();
    List<Material> materials = new ArrayList<>();
    List<Pack> packs = new ArrayList<>();
    List<News> news = new ArrayList<>();
    List<Banner> banners = new ArrayList<>();
    List<Notice> notices = new ArrayList<>();
    List<Debate> debates = new ArrayList<>();
    List<DebateReply> debate_replies = new ArrayList<>();
    List<DebatePraise> debate_praises = new ArrayList<>();
    List<Post> posts = new ArrayList<>();
    List<PostReply> post_replies = new ArrayList<>();
    List<PostPraise> post_praises = new ArrayList<>();
    transient List<Verification> verifications = new ArrayList<>();
    /** Uploaded files (avatars, post pictures) by path, e.g. "uploads/avatar/1_1712000000.jpg". */
    transient Map<String, byte[]> files = new HashMap<>();

    static Store loadSeed() {
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) throw new IllegalStateException("/stubserver/seed.json not on the classpath");
            Store s = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Store.class);
            for (Course c : s.courses) for (Group g : c.groups) for (Section x : g.sections) x.course = c;
            return s;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- lookups ----

    static int num(String s) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return -1; }
    }

    static <T> T byId(List<T> list, ToIntFunction<T> id, int want) {
        for (T t : list) if (id.applyAsInt(t) == want) return t;
        return null;
    }

    static <T> int nextId(List<T> list, ToIntFunction<T> id) {
        int max = 0;
        for (T t : list) max = Math.max(max, id.applyAsInt(t));
        return max + 1;
    }

    User user(String id) { return byId(users, u -> u.id, num(id)); }
    User user(int id) { return byId(users, u -> u.id, id); }
    Course course(String id) { return byId(courses, c -> c.id, num(id)); }
    Paper paper(String id) { return byId(papers, p -> p.id, num(id)); }
    Debate debate(String id) { return byId(debates, d -> d.id, num(id)); }
    Post post(String id) { return byId(posts, p -> p.id, num(id)); }

    User userByLogin(String name) {
        for (User u : users) if (u.user_name.equals(name) || (!name.isEmpty() && name.equals(u.mobile))) return u;
        return null;
    }

    String cohortName(int id) {
        Cohort c = byId(cohorts, x -> x.id, id);
        return c == null ? "" : c.cohort_name;
    }

    Section section(String id) {
        int want = num(id);
        for (Course c : courses) for (Group g : c.groups) for (Section s : g.sections) if (s.id == want) return s;
        return null;
    }

    static List<Section> sections(Course c) {
        List<Section> all = new ArrayList<>();
        for (Group g : c.groups) all.addAll(g.sections);
        return all;
    }

    boolean enrolled(int userId, int courseId) {
        for (Enrollment e : enrollments) if (e.user_id == userId && e.course_id == courseId) return true;
        return false;
    }

    void enroll(int userId, int courseId) {
        if (enrolled(userId, courseId)) return;
        Enrollment e = new Enrollment();
        e.user_id = userId;
        e.course_id = courseId;
        enrollments.add(e);
    }

    List<User> students(Course c) {
        List<User> list = new ArrayList<>();
        for (User u : users) if (!"teacher".equals(u.role) && enrolled(u.id, c.id)) list.add(u);
        return list;
    }

    Submission submission(int userId, int paperId) {
        for (Submission s : submissions) if (s.user_id == userId && s.testpaper_id == paperId) return s;
        return null;
    }

    /** The user's submission of the paper, made if there is none yet. */
    Submission submit(int userId, int paperId) {
        Submission s = submission(userId, paperId);
        if (s == null) {
            s = new Submission();
            s.user_id = userId;
            s.testpaper_id = paperId;
            submissions.add(s);
        }
        return s;
    }

    // ---- study time and progress ----

    int totalSeconds(int userId) {
        int sum = 0;
        for (Session s : sessions) if (s.user_id == userId) sum += s.during;
        return sum;
    }

    int studied(int userId, int treeId) {
        int sum = 0;
        for (Session s : sessions) if (s.user_id == userId && s.tree_id == treeId) sum += s.during;
        return sum;
    }

    String lastEnd(int userId, int treeId) {
        String last = "";
        for (Session s : sessions)
            if (s.user_id == userId && s.tree_id == treeId && s.end != null && s.end.compareTo(last) > 0) last = s.end;
        return last;
    }

    /** "0" not started, "2" in progress, "1" finished. */
    String status(int userId, Section s) {
        boolean any = false;
        for (Session x : sessions) if (x.user_id == userId && x.tree_id == s.id) { any = true; break; }
        if (!any) return "0";
        return studied(userId, s.id) >= s.during_time ? "1" : "2";
    }

    int percent(int userId, Course c) {
        List<Section> all = sections(c);
        if (all.isEmpty()) return 0;
        int done = 0;
        for (Section s : all) if ("1".equals(status(userId, s))) done++;
        return done * 100 / all.size();
    }

    String star(int userId) { return String.valueOf(totalSeconds(userId) / 60); }
}
