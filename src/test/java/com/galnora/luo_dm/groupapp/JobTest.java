package com.galnora.luo_dm.groupapp;

import android.app.Activity;
import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import launcher.Host;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.BackendServer;

import static org.junit.Assert.assertEquals;

/** Runs a job from the program's start: the backend stand-in on 127.0.0.1 and the app under the launcher's host. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class JobTest {

    protected BackendServer server;
    protected Host host;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("groupapp.server", "127.0.0.1:" + server.getPort());
        host = new Host(System.out);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("groupapp.server");
    }

    /** Registers an account on the stand-in as step 1 of the app's registration does. */
    protected void registerAccount(String phone, String password) throws Exception {
        post("/register/user/checkphone.do", "phone", phone);
        post("/register/user/checkphonecode.do", "phone", phone,
                "pwd", com.galnora.luo_dm.core.Util.BasicUtil.getMD5Code(password), "code", server.lastSmsCode());
    }

    protected String post(String path, String... params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        Request request = new Request.Builder().url(server.baseUrl() + path).post(form.build()).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /** Marks the guide as seen, as the first start does. */
    protected void guideSeen() {
        RuntimeEnvironment.getApplication().getSharedPreferences("guide", Context.MODE_PRIVATE)
                .edit().putString("isGuide", "true").commit();
    }

    /** From the start to the main screen with phone and password. */
    protected Activity logIn(String phone, String password) throws Exception {
        guideSeen();
        host.launch(com.galnora.luo_dm.groupapp.Activity.WelcomeActivity.class);
        host.waitForNetwork();
        host.type("et_login_name", phone);
        host.type("et_login_password", password);
        host.tap("ll_login", 0);
        host.waitForNetwork();
        return host.top();
    }

    protected static void assertScreen(Class<?> expected, Activity shown) {
        assertEquals(expected.getName(), shown.getClass().getName());
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
