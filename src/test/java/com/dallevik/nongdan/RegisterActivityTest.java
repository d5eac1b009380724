/*
 * Tests the sign-up path end to end against the stub server. The test opens the register screen
 * from login, asks for an SMS code, picks an area on the two-wheel dialog and submits the form. It
 * then logs in as the new user and checks the stored ids. Private helpers find views by walking
 * the view tree, and turn sets a wheel with its change listener told, so the second wheel's cities
 * follow the first.
 */
package com.dallevik.nongdan;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dallevik.nongdan.ui.pages.login.LoginActivity;
import com.dallevik.nongdan.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Collects the wheels depth-first, so index 0 is the first wheel in the dialog's layout.
     */
    private static void pickers(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) pickers(((ViewGroup) v).getChildAt(i), out);
    }

    /** Turns a wheel to the value as a user's scroll ends (with the change listener told). */
    private static void turn(NumberPicker picker, int value) {
        // NumberPicker's public setValue does not call the value-change listener; the private
        // setValueInternal with true does, as a finished scroll would.
        ReflectionHelpers.callInstanceMethod(picker, "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
    }

    @Test
    public void newUserRegistersWithThePickedAreaAndLogsIn() {
        AppRunner.startServer();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_iv_welcome).performClick();
        Activity register = AppRunner.next();
        assertTrue(register instanceof RegisterActivity);

        // The stamp makes each run's phone and name new on a shared server; a stamp of 4567 gives
        // phone 13900004567 and name reg4567.
        String stamp = String.valueOf(System.nanoTime() % 100000000L);
        String phone = "139" + String.format("%08d", Long.parseLong(stamp)), name = "reg" + stamp;
        type(register, R.id.register_content_phone_et, phone);
        register.findViewById(R.id.register_content_phone_bt).performClick();
        // the code the server sends by SMS
        assertTrue(AppRunner.waitFor(() -> ReflectionHelpers.getField(register, "serverCode") != null));

        register.findViewById(R.id.register_content_area_tvs).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        pickers(picker.getWindow().getDecorView(), wheels);
        assertEquals(Arrays.asList("北京", "山东", "河北", "江苏", "河南"), Arrays.asList(wheels.get(0).getDisplayedValues()));
        // Picking index 1 on the first wheel must refill the second wheel, which is checked before
        // its own index 1 is picked.
        turn(wheels.get(0), 1);
        assertEquals(Arrays.asList("济南", "青岛", "烟台", "潍坊"), Arrays.asList(wheels.get(1).getDisplayedValues()));
        turn(wheels.get(1), 1);
        clickText(picker.getWindow().getDecorView(), "确定");
        assertEquals("山东-青岛", ((TextView) register.findViewById(R.id.register_content_area_tvs)).getText().toString());

        // The verification code typed is the one the screen itself holds, read by reflection.
        type(register, R.id.register_content_verify_et, (String) ReflectionHelpers.getField(register, "serverCode"));
        type(register, R.id.register_content_nickname_et, name);
        type(register, R.id.register_content_psw_et, "pw1234");
        type(register, R.id.register_content_confirm_et, "pw1234");
        register.findViewById(R.id.register_content_submit_bt).performClick();
        // the register answer is only logged
        assertTrue(AppRunner.waitFor(() -> !ShadowLog.getLogsForTag("注册测试:Commit").isEmpty()));
        assertTrue(ShadowLog.getLogsForTag("注册测试:Commit").get(0).msg.contains("成功"));

        // After logging in with the new name, the area picked as the second province and its
        // second city shows up in preferences as ids 2 and 202, and the mobile shows up as the
        // typed phone.
        assertTrue(AppRunner.logIn(name, "pw1234") instanceof com.dallevik.nongdan.ui.pages.home.HomeActivity);
        assertEquals("2", SharedPreferencesUtils.getString(register, "province_id", ""));
        assertEquals("202", SharedPreferencesUtils.getString(register, "city_id", ""));
        assertEquals(phone, SharedPreferencesUtils.getString(register, "mobile", ""));
    }

    /**
     * Clicks every TextView whose full text matches, not only the first.
     */
    private static void clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) v.performClick();
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) clickText(((ViewGroup) v).getChildAt(i), text);
    }
}
