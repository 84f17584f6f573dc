/*
 * Runs the start-up and account flows through the simulated host against the test server. It
 * covers the guide on first launch, login and automatic login on a later start, multi-step
 * registration with an SMS code, password reset, and the third-party login buttons. Each test
 * launches WelcomeActivity or uses the shared logIn and registerAccount helpers, then checks which
 * activity is on top and, where it matters, the users rows stored on the server. SMS codes are
 * taken from the server's last sent code.
 */
package com.galnora.luo_dm.groupapp;

import android.support.v4.view.ViewPager;

import com.galnora.luo_dm.groupapp.Activity.Activity_Basic.LoginActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Basic.RegisterNewActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Basic.RegisterPersonInfoActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Basic.RegisterPersonDetailActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Safe.ResetPasswordActivity;
import com.galnora.luo_dm.groupapp.Activity.GuideActivity;
import com.galnora.luo_dm.groupapp.Activity.MainActivity;
import com.galnora.luo_dm.groupapp.Activity.WelcomeActivity;

import launcher.Host;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Start and account jobs: guide, login, auto-login, registration, password reset, third-party buttons. */
public class StartAndAccountTest extends JobTest {

    @Test
    public void firstStartShowsGuideThenLogin() throws Exception {
        assertScreen(GuideActivity.class, host.launch(WelcomeActivity.class));
        ((ViewPager) host.find("viewpager", 0)).setCurrentItem(3);
        host.settle();
        host.tap("next_button", 0);
        assertScreen(LoginActivity.class, host.top());
    }

    @Test
    public void loginReachesMainAndNextStartLogsInByItself() throws Exception {
        registerAccount("13800000001", "secret1");
        // logIn returns the screen on top after the attempt, so a successful login lands on
        // MainActivity.
        assertScreen(MainActivity.class, logIn("13800000001", "secret1"));

        // A second host acts as a later start of the app; it must reach MainActivity without any
        // typed credentials, so the first host's login has to have been remembered.
        Host again = new Host(System.out);
        again.launch(WelcomeActivity.class);
        again.waitForNetwork();
        assertScreen(MainActivity.class, again.top());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        registerAccount("13800000002", "secret2");
        // A wrong password keeps the login screen on top and shows the error toast.
        assertScreen(LoginActivity.class, logIn("13800000002", "wrong"));
        assertEquals("账号或密码错误", lastToast());
    }

    @Test
    public void registerThroughTheStepsThenLogIn() throws Exception {
        guideSeen();
        host.launch(WelcomeActivity.class);
        host.tap("ll_register", 0);
        assertScreen(RegisterNewActivity.class, host.top());
        host.type("edit_phone", "13800000003");
        host.tap("ll_verify", 0);
        host.waitForNetwork();
        // The code comes from the server's record of the last SMS, so the test needs no fixed
        // code.
        host.type("edit_verify_code", server.lastSmsCode());
        host.type("edit_password", "secret3");
        host.tap("ll_next_step", 0);
        host.waitForNetwork();
        assertScreen(RegisterPersonInfoActivity.class, host.top());
        host.type("edit_name", "小林");
        host.tap("ll_next_step", 0);
        host.waitForNetwork();
        assertScreen(RegisterPersonDetailActivity.class, host.top());
        host.tap("ll_finish", 0);
        host.waitForNetwork();
        // Finishing the detail step with nothing filled in still completes registration and logs
        // in.
        assertScreen(MainActivity.class, host.top());
        Map<String, Object> user = server.store().find("users", "phone", "13800000003");
        assertEquals("小林", user.get("nickName"));
    }

    @Test
    public void backOnTheProfileStepAsksBeforeDroppingTheRegistration() throws Exception {
        guideSeen();
        host.launch(WelcomeActivity.class);
        host.tap("ll_register", 0);
        host.type("edit_phone", "13800000006");
        host.tap("ll_verify", 0);
        host.waitForNetwork();
        host.type("edit_verify_code", server.lastSmsCode());
        host.type("edit_password", "secret6");
        host.tap("ll_next_step", 0);
        host.waitForNetwork();
        // Back on the profile step opens a confirmation instead of leaving, while the account made
        // by the first step already exists on the server.
        host.back();
        host.waitForNetwork();
        assertScreen(RegisterPersonInfoActivity.class, host.top());
        assertEquals("13800000006", server.store().find("users", "phone", "13800000006").get("phone"));
        host.tap("确定", 0);
        host.waitForNetwork();
        // Confirming removes the half-made account from the server.
        assertNull(server.store().find("users", "phone", "13800000006"));
    }

    @Test
    public void registrationRefusesAWrongCode() throws Exception {
        guideSeen();
        host.launch(WelcomeActivity.class);
        host.tap("ll_register", 0);
        host.type("edit_phone", "13800000004");
        host.tap("ll_verify", 0);
        host.waitForNetwork();
        // Chooses whichever of the two codes differs from the one sent, so the typed code is wrong
        // whatever the server sent.
        host.type("edit_verify_code", "000000".equals(server.lastSmsCode()) ? "111111" : "000000");
        host.type("edit_password", "secret4");
        host.tap("ll_next_step", 0);
        host.waitForNetwork();
        assertScreen(RegisterNewActivity.class, host.top());
        // A refused code keeps the user on the first step and creates no users row.
        assertNull(server.store().find("users", "phone", "13800000004"));
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() throws Exception {
        registerAccount("13800000005", "old5");
        guideSeen();
        host.launch(WelcomeActivity.class);
        host.tap("text_forget", 0);
        host.type("et_phone_num", "13800000005");
        // Sending the phone number opens the reset screen, where a new code is then requested.
        host.tap("btn_sent", 0);
        assertScreen(ResetPasswordActivity.class, host.top());
        host.tap("ll_verify", 0);
        host.waitForNetwork();
        host.type("edit_verify_code", server.lastSmsCode());
        host.type("edit_new_password", "new5");
        host.tap("ll_sure", 0);
        host.waitForNetwork();
        // After the reset the app returns to login, and only the new password is tried.
        assertScreen(LoginActivity.class, host.top());
        host.type("et_login_name", "13800000005");
        host.type("et_login_password", "new5");
        host.tap("ll_login", 0);
        host.waitForNetwork();
        assertScreen(MainActivity.class, host.top());
    }

    @Test
    public void thirdPartyButtonsRunIntoTheirStandIns() throws Exception {
        guideSeen();
        host.launch(WelcomeActivity.class);
        host.tap("ll_qq", 0);
        host.tap("ll_weibo", 0);
        host.tap("ll_weixin", 0);
        // Whatever the three buttons do, the app must end on the login screen.
        host.waitForNetwork();
        assertScreen(LoginActivity.class, host.top());
    }
}
