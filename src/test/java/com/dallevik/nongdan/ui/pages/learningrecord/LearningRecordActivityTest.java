package com.dallevik.nongdan.ui.pages.learningrecord;

import android.app.Activity;
import android.widget.TextView;

import com.dallevik.nongdan.AppRunner;
import com.dallevik.nongdan.R;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J48/J49: learning records. The study time is what the section screen (ComplexActivity) reported with
 * webresourcestudybehaviour; the seed holds 300 s of student1 on section 101 of 番茄栽培技术.
 */
@RunWith(RobolectricTestRunner.class)
public class LearningRecordActivityTest {

    @Test
    public void recordsShowTheReportedStudyTimeAndACoursesSections() throws Exception {
        Activity home = AppRunner.logIn("student1", "123456");
        home.findViewById(R.id.left_ll_user_record).performClick();
        Activity records = AppRunner.next();
        assertTrue(AppRunner.waitFor(() -> AppRunner.texts(records).contains("番茄栽培技术")));
        int seconds = Integer.parseInt(JsonParser.parseString(new OkHttpClient().newCall(new Request.Builder()
                .url(AppRunner.startServer() + "api/index/learnrecord").post(new FormBody.Builder().add("user_id", "1").build())
                .build()).execute().body().string()).getAsJsonObject().get("study_time").getAsString());
        assertTrue(seconds >= 300);
        assertEquals(String.valueOf(seconds / 60), ((TextView) records.findViewById(R.id.lr_totaltime)).getText().toString());

        AppRunner.tap(records.getWindow().getDecorView(), "番茄栽培技术");
        Activity detail = AppRunner.next();
        assertTrue(AppRunner.waitFor(() -> AppRunner.texts(detail).contains("已学习")));
        assertEquals("番茄栽培技术", ((TextView) detail.findViewById(R.id.detail_title_tv)).getText().toString());
        // each section shows its own type: the direct mp4 section 视频, the pages html
        assertTrue(AppRunner.texts(detail).containsAll(java.util.Arrays.asList("视频", "html")));
    }
}
