/*
 * Creates a post with a picture from the feed and checks that it returns to the top of the list.
 * An 8x8 red PNG is written under external storage's Gallery/Pictures first, so there is a picture
 * on the device. The test triggers the permission request by tapping the grid's first cell and
 * grants it by calling onRequestPermissionsResult directly with request code 39. Submitting
 * finishes the screen with result code 41. That code is then handed back to the feed together with
 * the intent the feed started, and the feed reloads and shows the text with one picture at row 0.
 */
package com.dallevik.nongdan.ui.pages.lexuequan_new;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dallevik.nongdan.AppRunner;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.ui.pages.lexuequan.LeXueQuanActivity2Test;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreateNewQuanAcitivityTest {

    @Test
    public void newPostWithPictureShowsInTheFeed() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Gallery/Pictures");
        dir.mkdirs();
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream o = new FileOutputStream(new File(dir, "tomato.png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        Activity feed = LeXueQuanActivity2Test.openFeed("student1");
        feed.findViewById(R.id.lxq_ll_right_top).performClick();
        // Peeked rather than taken, so AppRunner.next can still open the screen and the same
        // intent can later be passed to receiveResult.
        android.content.Intent asked = shadowOf(feed).peekNextStartedActivityForResult().intent;
        CreateNewQuanAcitivity create = (CreateNewQuanAcitivity) AppRunner.next();

        create.findViewById(R.id.newquan_ll_right_top).performClick();
        // Submitting with no text is refused with a toast before anything is sent.
        assertEquals("文字内容不能为空", ShadowToast.getTextOfLatestToast());

        GridView gv = create.findViewById(R.id.newquan_gv);
        // Tapping the first cell asks for WRITE_EXTERNAL_STORAGE; the grant is then delivered by
        // hand.
        gv.performItemClick(gv.getChildAt(0), 0, 0);
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(create).getLastRequestedPermission().requestedPermissions[0]);
        create.onRequestPermissionsResult(39, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // After the grant, the grid holds two cells.
        assertEquals(2, gv.getAdapter().getCount());

        String text = "新发的帖子 " + System.nanoTime();
        ((TextView) create.findViewById(R.id.newquan_et)).setText(text);
        create.findViewById(R.id.newquan_ll_right_top).performClick();
        // The screen finishes only after its upload has been answered.
        AppRunner.waitFor(create::isFinishing);
        assertEquals(41, shadowOf(create).getResultCode());
        // The feed never gets the result by itself here, so it is delivered with code 41 to make
        // the feed reload.
        shadowOf(feed).receiveResult(asked, 41, null);
        AppRunner.waitFor(() -> text.equals(((TextView) LeXueQuanActivity2Test.row(feed, 0).findViewById(R.id.id_source_textview)).getText().toString()));
        View row = LeXueQuanActivity2Test.row(feed, 0);
        assertEquals(text, ((TextView) row.findViewById(R.id.id_source_textview)).getText().toString());
        // The feed row shows the post's one picture.
        assertEquals(1, ((GridView) row.findViewById(R.id.i_grid_pics)).getAdapter().getCount());
    }
}
