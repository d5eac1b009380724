/*
 * Checks the profile screen reached from the side menu, using fresh accounts registered through
 * the server's verification and register calls. Edits go through the dialog each row opens. Each
 * edit must show on the profile screen and in the home screen's side menu, and a new login must
 * read it back. Bad input ends in a toast, and a mobile number already taken ends in an
 * upload-failed toast. The avatar test feeds pick and crop results back by hand, writing a red
 * JPEG where each would have written one. It then reads the side-menu portrait's pixels, which
 * native graphics mode makes drawable.
 */
package com.dallevik.nongdan.ui.pages.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dallevik.nongdan.AppRunner;
import com.dallevik.nongdan.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J42-J47: the profile reached from the side menu's portrait; each change is saved, stored and shown again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalActivityTest {

    /** Registers a fresh account on the server (profile changes must not touch the shared seed users). */
    static String newUser(String mobile) throws Exception {
        // Every call here goes to the server's api/index/ path.
        String base = AppRunner.startServer() + "api/index/";
        OkHttpClient http = new OkHttpClient();
        // The verification answer gives the verification_id and code that register then sends
        // back.
        JsonObject v = post(http, base + "verification", new FormBody.Builder().add("mobile", mobile).build());
        // The user name is derived from the mobile, so each fresh mobile gives a fresh name.
        String name = "p" + mobile;
        JsonObject r = post(http, base + "register", new FormBody.Builder().add("user_name", name).add("mobile", mobile)
                .add("password", "123456").add("verification_id", v.get("verification_id").getAsString())
                .add("btnsendcode", v.get("code").getAsString()).build());
        assertTrue(r.toString(), r.isJsonObject());
        return name;
    }

    private static JsonObject post(OkHttpClient http, String url, FormBody body) throws Exception {
        String s = http.newCall(new Request.Builder().url(url).post(body).build()).execute().body().string();
        // Parses the body and returns its "dataan" object.
        return JsonParser.parseString(s).getAsJsonObject().getAsJsonObject("dataan");
    }

    static String uniqueMobile() {
        // "139" followed by the low 8 digits of nanoTime, zero-padded. For example, a value ending
        // in 00012345 gives 13900012345, eleven digits in all.
        return "139" + String.format("%08d", System.nanoTime() % 100_000_000L);
    }

    /**
     * Set on each openProfile so later checks and lambdas read the side menu of the latest home
     * screen.
     */
    private static Activity home;

    private Activity openProfile(String user) {
        home = AppRunner.logIn(user, "123456");
        home.findViewById(R.id.left_portrait).performClick();
        return AppRunner.next();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first, returning the first visible EditText, or null if there is none. Visibility is
     * checked on the EditText itself, not on its parents.
     */
    private static EditText shownEdit(View v) {
        if (v instanceof EditText && v.getVisibility() == View.VISIBLE) return (EditText) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText t = shownEdit(((ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        return null;
    }

    /** Taps the row, types into the dialog it opens and submits. */
    private static void edit(Activity a, int row, String value) {
        a.findViewById(row).performClick();
        // The dialog opened by the row tap is taken as the latest dialog, and its text field and
        // submit button are found by walking its window's views.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        shownEdit(dialog).setText(value);
        AppRunner.tap(dialog, "提交");
    }

    @Test
    public void nameMobileAndEmailAreStoredAndShownAgain() throws Exception {
        String mobile = uniqueMobile(), user = newUser(mobile);
        Activity a = openProfile(user);
        assertEquals(user, text(a, R.id.personnal_yonghuming_tv));
        assertEquals(mobile, text(a, R.id.personnal_dianhua_tv));

        edit(a, R.id.personal_ll_name, "新名字");
        // Waiting on the side menu proves the change has reached the home screen; the profile
        // field is then checked directly.
        assertTrue(AppRunner.waitFor(() -> "新名字".equals(text(home, R.id.left_username))));
        assertEquals("新名字", text(a, R.id.personnal_yonghuming_tv));

        String newMobile = uniqueMobile();
        edit(a, R.id.personal_ll_dianhua, newMobile);
        // The side menu shows the number with a label prefix, so the label and the number are
        // compared together.
        assertTrue(AppRunner.waitFor(() -> ("手机： " + newMobile).equals(text(home, R.id.left_wechat))));
        assertEquals(newMobile, text(a, R.id.personnal_dianhua_tv));

        // The email is built from the new mobile, so it is unique to this run.
        edit(a, R.id.personal_ll_youxiang, "new" + newMobile + "@example.com");
        assertTrue(AppRunner.waitFor(() -> ("邮箱： new" + newMobile + "@example.com").equals(text(home, R.id.left_class))));
        assertEquals("new" + newMobile + "@example.com", text(a, R.id.personnal_youxiang_tv));

        Activity again = openProfile(user); // a new login reads the profile back from the server
        assertEquals("新名字", text(again, R.id.personnal_yonghuming_tv));
        assertEquals(newMobile, text(again, R.id.personnal_dianhua_tv));
        assertEquals("new" + newMobile + "@example.com", text(again, R.id.personnal_youxiang_tv));
    }

    @Test
    public void badInputIsRefusedWithAToast() throws Exception {
        Activity a = openProfile(newUser(uniqueMobile()));
        edit(a, R.id.personal_ll_name, "");
        // Each edit is followed by a short run so the toast has been shown before it is read.
        AppRunner.run(100);
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        edit(a, R.id.personal_ll_dianhua, "12345");
        AppRunner.run(100);
        // A five-digit number is refused locally, and the toast echoes the input.
        assertEquals("手机号码不符合规则:12345", ShadowToast.getTextOfLatestToast());
        edit(a, R.id.personal_ll_dianhua, "13800000001"); // student1's number
        // Waited for, because this refusal comes from the server.
        assertTrue(AppRunner.waitFor(() -> "手机号码~上传失败".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void pickedAvatarIsUploadedAndShownAgain() throws Exception {
        Activity a = openProfile(newUser(uniqueMobile()));
        // The portrait tap opens a chooser dialog, and its local-picture option starts an
        // ACTION_PICK for a result.
        a.findViewById(R.id.peisonnal_portrait).performClick();
        AppRunner.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "选择本地图片");
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked picture is a red JPEG in the cache, returned as a file URI.
        File picked = redJpeg(new File(a.getCacheDir(), "picked.jpg"));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // A good pick leads straight to a crop request that carries an EXTRA_OUTPUT location.
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // No crop screen runs, so the test writes the red picture where the crop would.
        redJpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())); // what the crop screen writes
        // Snapshot taken before the crop result, so the change to icon_path marks the upload.
        String before = prefs(a, "icon_path");
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);

        assertTrue(AppRunner.waitFor(() -> !before.equals(prefs(a, "icon_path"))));
        // the side menu reloads the avatar from the server's new address
        assertTrue(AppRunner.waitFor(() -> isRed(home.findViewById(R.id.left_portrait))));

        // picked again, but the crop is cancelled: the cropped picture of last time is not uploaded again
        a.findViewById(R.id.peisonnal_portrait).performClick();
        AppRunner.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "选择本地图片");
        // The pick is answered at once with the same file, which again starts a crop.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Snapshot of the path after the first upload, to compare against once the crop is
        // cancelled.
        String uploaded = prefs(a, "icon_path");
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        AppRunner.run(1000);
        // A second of running leaves icon_path unchanged, so nothing was uploaded.
        assertEquals(uploaded, prefs(a, "icon_path"));
    }

    private static String prefs(Activity a, String key) {
        return com.dallevik.nongdan.utils.SharedPreferencesUtils.getString(a, key, "");
    }

    /**
     * Creates parent folders, then writes a 64x64 red JPEG at full quality.
     */
    private static File redJpeg(File f) throws Exception {
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 100, o);
        }
        return f;
    }

    private static boolean isRed(View v) {
        // A zero width means the view has not been laid out, so it counts as not red and the wait
        // keeps polling.
        if (v.getWidth() == 0) return false;
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // Samples the center pixel of the drawn view.
        int c = b.getPixel(v.getWidth() / 2, v.getHeight() / 2);
        // Thresholds rather than exact red, so JPEG and scaling shifts still pass.
        return Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60;
    }
}
