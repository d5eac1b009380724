package stubserver;

import java.lang.reflect.Field;

/** Test-only changes to the running replacement server's store; each returns how to undo it. */
public final class SeedChanges {
    private SeedChanges() {}

    static Store store() {
        try {
            Field f = Class.forName("com.dallevik.nongdan.AppRunner").getDeclaredField("server");
            f.setAccessible(true);
            Field s = NongdanServer.class.getDeclaredField("store");
            s.setAccessible(true);
            return (Store) s.get(f.get(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs r while the server's store is held, so that requests made meanwhile are still unanswered when r ends. */
    public static void whileServerWaits(Runnable r) {
        Store st = store();
        synchronized (st) { r.run(); }
    }

    /** Sets the home page's live broadcast URL. */
    public static Runnable liveBroadcast(String url) {
        Store st = store();
        synchronized (st) {
            String old = st.live_broadcast;
            st.live_broadcast = url;
            return () -> { synchronized (st) { st.live_broadcast = old; } };
        }
    }

    /** Hides the pack with this id. */
    public static Runnable hidePack(int id) {
        Store st = store();
        synchronized (st) {
            Store.Pack p = Store.byId(st.packs, x -> x.id, id);
            int at = st.packs.indexOf(p);
            st.packs.remove(p);
            return () -> { synchronized (st) { st.packs.add(at, p); } };
        }
    }

    /** Adds n packs of the category, named prefix + 1..n, after the seeded ones. */
    public static Runnable addPacks(String cate, String prefix, int n) {
        Store st = store();
        synchronized (st) {
            java.util.List<Store.Pack> added = new java.util.ArrayList<>();
            for (int i = 1; i <= n; i++) {
                Store.Pack p = new Store.Pack();
                p.id = 9000 + st.packs.size() + i;
                p.order = 1000 + i;
                p.cate = cate;
                p.certi_name = prefix + i;
                p.time_create = "1712000000";
                added.add(p);
            }
            st.packs.addAll(added);
            return () -> { synchronized (st) { st.packs.removeAll(added); } };
        }
    }

    /** Adds n students named prefix + 1..n (user and real name), enrolled in the course, after the seeded users. */
    public static Runnable addStudents(int courseId, String prefix, int n) {
        Store st = store();
        synchronized (st) {
            java.util.List<Store.User> added = new java.util.ArrayList<>();
            for (int i = 1; i <= n; i++) {
                Store.User u = new Store.User();
                u.id = 9000 + st.users.size() + i;
                u.user_name = u.true_name = prefix + i;
                added.add(u);
                st.enroll(u.id, courseId);
            }
            st.users.addAll(added);
            return () -> { synchronized (st) { st.users.removeAll(added); for (Store.User u : added) unenroll(u.id, courseId); } };
        }
    }

    /** Adds n news items, named 旧闻1..n, all with this time (seconds as text). */
    public static Runnable addNews(String time, int n) {
        Store st = store();
        synchronized (st) {
            java.util.List<Store.News> added = new java.util.ArrayList<>();
            for (int i = 1; i <= n; i++) {
                Store.News x = new Store.News();
                x.id = 9000 + st.news.size() + i;
                x.title = "旧闻" + i;
                x.content = "旧闻内容" + i;
                x.time = time;
                added.add(x);
            }
            st.news.addAll(added);
            return () -> { synchronized (st) { st.news.removeAll(added); } };
        }
    }

    /** Removes the user's enrollment in the course. */
    public static void unenroll(int userId, int courseId) {
        Store st = store();
        synchronized (st) { st.enrollments.removeIf(e -> e.user_id == userId && e.course_id == courseId); }
    }

    public static boolean enrolled(int userId, int courseId) {
        Store st = store();
        synchronized (st) { return st.enrolled(userId, courseId); }
    }

    /** The seconds of the user's study sessions recorded for the section. */
    public static int studied(int userId, int treeId) {
        Store st = store();
        synchronized (st) {
            int sum = 0;
            for (Store.Session x : st.sessions) if (x.user_id == userId && x.tree_id == treeId) sum += x.during;
            return sum;
        }
    }
}
