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
        // each test starts as a fresh process: no current group or activity-creation source from the previous one
        com.galnora.luo_dm.groupapp.Util.Constant.initConstantGroup();
        com.galnora.luo_dm.groupapp.Util.Constant.ACTIVITY_CREATE_SOURCE = 0;
        // FileProvider keeps the roots it resolved in a static cache; each test has its own storage folder
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        System.clearProperty("groupapp.server");
    }

    /** Registers an account on the stand-in as step 1 of the app's registration does. */
    protected void registerAccount(String phone, String password) throws Exception {
        post("/register/user/checkphone.do", "phone", phone);
        post("/register/user/checkphonecode.do", "phone", phone,
                "pwd", com.galnora.luo_dm.core.Util.BasicUtil.getMD5Code(password), "code", server.lastSmsCode());
    }

    /** The id of the registered account with this phone. */
    protected int userId(String phone) {
        return ((Number) server.store().find("users", "phone", phone).get("id")).intValue();
    }

    /** Creates a public group owned by the account (as the create-group wizard's last step sends it); its id. */
    protected int createGroup(String ownerPhone, String name) throws Exception {
        String reply = post("/mobile/group/register.do", "userId", String.valueOf(userId(ownerPhone)),
                "groupName", name, "typeId", "7", "isPublic", "1", "introduction", name + "的简介",
                "province", "山东省", "city", "威海市", "area", "环翠区", "longitude", "122.05", "latitude", "37.51");
        return new com.google.gson.JsonParser().parse(reply).getAsJsonObject().get("data").getAsInt();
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

    /** The text the visible view NAME shows. */
    protected String text(String name) {
        return ((android.widget.TextView) host.find(name, 0)).getText().toString();
    }

    /** Another account on the same device: the stored login is gone (as after logging out), then the app starts again. */
    protected void switchTo(String phone) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("SHAREPREFERENCE_LOCAL", Context.MODE_PRIVATE)
                .edit().putString("isLogin", "false").commit();
        host = new Host(System.out);
        logIn(phone, "pw");
    }

    /** Whether the picture view got its image (Fresco fetches and decodes off the main thread; waits up to 5 s). */
    protected boolean gotImage(android.view.View view) throws InterruptedException {
        com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = ((com.facebook.drawee.view.SimpleDraweeView) view).getHierarchy();
        for (int i = 0; i < 100 && !hierarchy.hasImage(); i++) {
            host.settle();
            Thread.sleep(50);
        }
        return hierarchy.hasImage();
    }

    protected static void assertScreen(Class<?> expected, Activity shown) {
        assertEquals(expected.getName(), shown.getClass().getName());
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
