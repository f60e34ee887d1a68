/*
 * Checks sign-in and the session against the test server and the chat service: teacher login,
 * refused logins, registering with an SMS code, an expired token, a login from another device, and
 * switching tabs on the main menu. Each test starts either from loginAsTeacher or from a
 * LoginActivity launched with an empty intent. Results are read from the store, from the saved
 * userLogin preferences, from toasts and from which screens start or finish.
 */
package com.telvetra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.telvetra.app.qlearn.classmanager.MyClassListActivity;
import com.telvetra.app.qlearn.login.LoginActivity;
import com.telvetra.app.qlearn.login.RegistActivity;
import com.telvetra.app.qlearn.teacher.MenuActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.sharepreference.SharePreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatServer;

/** Log in, register, session expiry and the main menu's tabs. */
public class LoginTest extends AppTestBase {

    @Test
    public void teacherLogsInToTheServerAndTheChatAndReachesTheMenu() {
        MenuActivity menu = loginAsTeacher();
        SharePreferenceUtil session = new SharePreferenceUtil(menu, "userLogin");
        // The token saved in the userLogin preferences must map, on the server, to the same user
        // id that was saved beside it.
        assertEquals(server.store().userByToken(session.getToken()).id, session.getUserId());
        assertEquals("im101", EMChatManager.getInstance().getCurrentUser());
        assertEquals(menu, MenuActivity.instance);
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndEmptyAccountIsRefused() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.login_username, TEACHER_MOBILE);
        type(login, R.id.login_password, "wrong1");
        click(login, R.id.btn_login);
        waitForToast("用户名或密码错误");
        // A refused login starts no screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.login_username, "");
        click(login, R.id.btn_login);
        // An empty username is refused on the device with an error on the field, before anything
        // is sent.
        assertEquals(login.getString(R.string.login_username_empty),
                ((EditText) login.findViewById(R.id.login_username)).getError().toString());
    }

    @Test
    public void newTeacherRegistersThenLogsInWithTheNewAccount() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        clickText(login, "注册");
        RegistActivity regist = next(login, RegistActivity.class);
        type(regist, R.id.phone_number, "13900000009");
        click(regist, R.id.get_check_code);
        // The code comes by SMS: the user reads it and types it; a wrong one is refused by the server.
        waitFor(() -> server.store().getSmsCodes().containsKey("13900000009"));
        String sms = server.store().getSmsCodes().get("13900000009");
        // The first digit is changed to 2 if it is 1 and to 1 otherwise, so the code typed is
        // always different from the one sent.
        type(regist, R.id.check_code_input, (sms.charAt(0) == '1' ? "2" : "1") + sms.substring(1));
        type(regist, R.id.password_input, "123");
        type(regist, R.id.confirm_input, "123");
        click(regist, R.id.btn_register_now);
        // A 3-character password is refused on the device before the code is checked.
        assertEquals(regist.getString(R.string.password_length_alert),
                ((EditText) regist.findViewById(R.id.password_input)).getError().toString());

        type(regist, R.id.password_input, "abcdef");
        type(regist, R.id.confirm_input, "abcdef");
        click(regist, R.id.btn_register_now);
        waitForToast("验证码错误");
        // A wrong code creates no user on the server.
        assertNull(server.store().findUserByMobile("13900000009"));
        type(regist, R.id.check_code_input, sms);
        click(regist, R.id.btn_register_now);
        waitFor(() -> regist.isFinishing());
        assertNotNull(server.store().findUserByMobile("13900000009"));

        // The new account is accepted by the server; it has no class yet, which the app says.
        LoginActivity again = launch(LoginActivity.class, new Intent());
        type(again, R.id.login_username, "13900000009");
        type(again, R.id.login_password, "abcdef");
        click(again, R.id.btn_login);
        // The new account logs in, but having no class, it gets the no-class toast instead of the
        // menu.
        waitForToast("您的账户下还未绑定班级信息，请联系相关管理人员");
    }

    @Test
    public void expiredSessionGoesBackToTheLoginScreenAndClearsTheScreens() {
        MenuActivity menu = loginAsTeacher();
        // Only the saved token is replaced, so the next request made with it is refused by the
        // server.
        new SharePreferenceUtil(menu, "userLogin").setToken("expired");
        click(menu, R.id.button_class_manager);
        MyClassListActivity classes = next(menu, MyClassListActivity.class);
        waitForToast(ApiServer.ERR_TOKEN_DESC);
        // The refusal starts LoginActivity from the class list and finishes both the class list
        // and the menu below it.
        Intent started = shadowOf(classes).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(classes.isFinishing());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void loginElsewhereEndsTheChatSessionOnTheLoginScreen() {
        MenuActivity menu = loginAsTeacher();
        EMChatServer.loginFromOtherDevice("im101");
        // The start comes through the application and not through any one activity, so it is read
        // from the application's shadow.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // idle lets the menu's finishing run after the start has been queued.
        idle();
        assertTrue(menu.isFinishing());
        // The start intent is launched as given, so the conflict toast and the chat logout are
        // checked on the login screen it opens.
        LoginActivity login = launch(LoginActivity.class, started);
        assertEquals(login.getString(R.string.connect_conflict), ShadowToast.getTextOfLatestToast());
        assertFalse(EMChat.getInstance().isLoggedIn());
    }

    @Test
    public void menuShowsEachTabInTurn() {
        MenuActivity menu = loginAsTeacher();
        // Each tab click shows a view that belongs only to that tab. The homework button is hidden
        // once another tab is shown.
        assertTrue(menu.findViewById(R.id.button_homework).isShown());
        click(menu, R.id.grow_tab);
        assertTrue(menu.findViewById(R.id.changeButton).isShown());
        click(menu, R.id.chat_tab);
        assertTrue(menu.findViewById(R.id.open_club_menu_btn).isShown());
        click(menu, R.id.mine_tab);
        assertTrue(menu.findViewById(R.id.mine_setting_rl).isShown());
        assertTrue(!menu.findViewById(R.id.button_homework).isShown());
    }
}
