/*
 * An end-to-end test of a homework submission with a picture. It writes an 8×8 green PNG under
 * external storage, opens section 101 as student3, and starts the homework from the second exam
 * row. It checks both items, fills in the first answer, attaches the picture, and submits. After
 * submitting, the exam button must change to its pending label, and tapping it only shows a toast.
 * Finally the test asks the server's gethomework endpoint for the stored answer and fetches the
 * file from the reported address, which must match the written PNG byte for byte.
 */
package com.dallevik.nongdan.ui.pages.zuoye;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dallevik.nongdan.AppRunner;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.common.config.ServiceUrl;
import com.dallevik.nongdan.ui.pages.complex.ComplexActivity;
import com.dallevik.nongdan.ui.pages.complex.ComplexTabsTest;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ZuoYeActivityTest {

    private static TextView homeworkButton(ListView exams) {
        // A new view is built from the adapter each time, with no reused view, so the button text
        // reflects the adapter's current data.
        return exams.getAdapter().getView(1, null, exams).findViewById(R.id.test_start);
    }

    private static byte[] fetch(String url, String form) throws Exception {
        // fetch returns the whole response body; getInputStream throws on an error status, which
        // fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            // setDoOutput makes HttpURLConnection send a POST carrying the form body; with no
            // form, a plain GET is made.
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void homeworkShowsItsItemsAndTakesTheAnswers() throws Exception {
        File picture = new File(Environment.getExternalStorageDirectory(), "Gallery/Pictures/leaf.png");
        // The parent folders are created first, because FileOutputStream does not create missing
        // directories.
        picture.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.GREEN);
        // The picture must exist on disk before the add-picture action runs, since the row's image
        // tag is compared with this file's path.
        try (FileOutputStream o = new FileOutputStream(picture)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        ComplexActivity section = ComplexTabsTest.openSection("student3", 101, "番茄育苗");
        ListView exams = section.findViewById(R.id.test_exam_lv);
        AppRunner.waitFor(() -> exams.getChildCount() > 0);
        homeworkButton(exams).performClick();
        ZuoYeActivity homework = (ZuoYeActivity) AppRunner.next();
        RecyclerView items = homework.findViewById(R.id.zuoye_rv);
        // The homework has two items, and both must be laid out before rows are read by child
        // index.
        AppRunner.waitFor(() -> items.getChildCount() == 2);
        assertEquals("1.1 作业", ((TextView) homework.findViewById(R.id.zuoye_title_tv)).getText().toString());
        assertEquals("简述番茄的生长习性。", ((TextView) items.getChildAt(0).findViewById(R.id.zuoye_item_title)).getText().toString());

        ((EditText) items.getChildAt(0).findViewById(R.id.zuoye_item_et)).setText("喜温喜光");
        // 添加图片 on the first item picks the picture and shows it in the row
        items.getChildAt(0).findViewById(R.id.zuoye_item_botttom_ll).performClick();
        // Gives the picture pick and the row refresh time to run on the looper.
        AppRunner.run(200);
        View shown = items.getChildAt(0).findViewById(R.id.zuoye_item_defaultpic);
        assertEquals(View.VISIBLE, shown.getVisibility());
        // The loaded image path is kept as a view tag under R.id.imageloader_uri, and it must be
        // the file written above.
        assertEquals(picture.getAbsolutePath(), shown.getTag(R.id.imageloader_uri));
        homework.findViewById(R.id.zuoye_submit_tv).performClick();
        // The screen finishes itself when submission succeeds, and the success toast is checked
        // after that.
        AppRunner.waitFor(homework::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Waits until the button leaves its start label, which the exam list shows once it reloads
        // after the submission.
        AppRunner.waitFor(() -> !"Ｇｏ".equals(homeworkButton(exams).getText().toString()));
        assertEquals("待审", homeworkButton(exams).getText().toString());
        homeworkButton(exams).performClick();
        // Tapping an already submitted homework only shows a toast.
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());

        // the picture is stored with the submission and can be fetched back from the address the server reports
        JsonObject item = JsonParser.parseString(new String(fetch(ServiceUrl.BASE_URL + ServiceUrl.API_URL + "gethomework",
                "user_id=4&text_id=32"), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("dataan").get(0).getAsJsonObject();
        // The fields user_id=4 and text_id=32 select the submission, and the first "dataan" item
        // gives the directory and file name joined by "/" to fetch the stored picture.
        assertArrayEquals(Files.readAllBytes(picture.toPath()),
                fetch(item.get("student_file_dir").getAsString() + "/" + item.get("student_file_name").getAsString(), null));
    }
}
