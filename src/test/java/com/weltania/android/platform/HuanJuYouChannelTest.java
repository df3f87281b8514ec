/*
 * Drives HuanJuYouChannel under Robolectric against the shared GameSdkFrameEntrance and a local
 * login-notify server. It checks each job's result, the fields and MD5 signs the channel hands the
 * SDK, and the routing of Activity events. Listener results go into a blocking queue that
 * nextResult reads in order, so each test must consume results in the order the channel emits
 * them. setUp drains the init result so that each test starts with an empty queue.
 */
package com.weltania.android.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.qyhj.qcfx.common.model.RoleInfoBean.UploadType;
import com.qyhj.qcfx.common.result.LoginResult;
import com.qyhj.qcfx.sdk.GameSdkFrameEntrance;
import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaRole.Event;
import com.weltania.android.bean.WeltaNiaRole.Gender;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.server.LoginNotifyServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class HuanJuYouChannelTest {
    private final BlockingQueue<Object[]> mResults = new LinkedBlockingQueue<>();
    /**
     * getInstance returns one shared object, so its listener, token, last role and order, paid
     * flag and event list carry over from call to call.
     */
    private final GameSdkFrameEntrance mSdk = GameSdkFrameEntrance.getInstance();
    private Map<String, String> mSettings;
    private MockWebServer mServer;
    private Activity mActivity;
    private HuanJuYouChannel mChannel;

    @Before
    public void setUp() throws Exception {
        mServer = LoginNotifyServer.start();
        // Copied into a HashMap because Map.of is immutable and one test removes appId. The
        // channel keeps this same map, so that removal reaches it.
        mSettings = new HashMap<>(Map.of("appId", "app1", "brAppid", "br1", "serverKey", "sk", "paymentKey", "pk",
                "loginNotifyUrl", mServer.url("/login_notify").toString()));
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mChannel = new HuanJuYouChannel();
        mChannel.init(mActivity, mSettings, (job, success, data) -> mResults.add(new Object[]{job, success, data}));
        nextResult("init", true);
    }

    @After
    public void tearDown() throws Exception {
        mServer.shutdown();
    }

    private Object nextResult(String job, boolean success) throws InterruptedException {
        Object[] result = mResults.poll(10, TimeUnit.SECONDS);
        assertNotNull(result);
        assertEquals(job + " " + success, result[0] + " " + result[1]);
        return result[2];
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // BigInteger with signum 1 reads the digest as a positive number, and %032x keeps leading
        // zeros, so the result is always 32 lowercase hex digits.
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void initReportsResultAndChannelCodes() throws Exception {
        assertEquals("huanjuyou", mChannel.getChannelCode());
        assertEquals("huanjuyou_sdk", mChannel.getSdkCode());
        // Even with the message "no network", the test expects the init failure to carry an empty
        // string as its data.
        mSdk.mListener.onInitResult(false, "no network");
        assertEquals("", nextResult("init", false));
    }

    @Test
    public void loginVerifiesTokenAndReportsUid() throws Exception {
        mChannel.onLogin(false);
        assertEquals(mSdk.mUid, nextResult("login", true));
        // The login-notify server answers status 1 only when app_id and token are non-empty. The
        // test also expects platform "1" and brappid taken from the brAppid setting.
        JSONObject body = new JSONObject(mServer.takeRequest().getBody().readUtf8());
        assertEquals("app1 " + mSdk.mToken + " br1 1", body.getString("app_id") + " " + body.getString("token")
                + " " + body.getString("brappid") + " " + body.getString("platform"));
    }

    @Test
    public void loginFailsOnOtherStatusNoServerOrSdkFailure() throws Exception {
        // Three failure paths in turn. With appId gone, a login failure is expected. With the
        // server shut down, the request cannot reach it. Last, the SDK itself reports FAILURE, and
        // "登录失败" is expected as the data.
        mSettings.remove("appId");
        mChannel.onLogin(false);
        nextResult("login", false);
        mServer.shutdown();
        mChannel.onLogin(false);
        nextResult("login", false);
        mSdk.mListener.onLoginResult(new LoginResult(LoginResult.Type.FAILURE, null, null));
        assertEquals("登录失败", nextResult("login", false));
    }

    @Test
    public void upRoleFillsEmptyFieldsMapsCodesAndSigns() throws Exception {
        mChannel.onLogin(false);
        nextResult("login", true);
        WeltaNiaRole role = new WeltaNiaRole().setServerId("s1").setRoleId("r1").setRoleName("Ann").setRoleLevel("10")
                .setGender(Gender.female).setRoleEvent(Event.create);
        mChannel.onUpRole(new WeltaNiaState(), role);
        assertSame(role, nextResult("upRole", true));
        List<String> fields = mSdk.mRole.mFields;
        // Unset role fields are expected as "无", and female with create gives gender code "3".
        // Field 13 is the upload time, which the test cannot fix, so it is read back from the
        // bean.
        assertEquals(Arrays.asList("app1", "s1", "无", "r1", "Ann", "10", "无", "无", "无", "无", "无", "无", "3"),
                fields.subList(0, 13));
        assertEquals(UploadType.CREATE_ROLE, mSdk.mRole.mType);
        // The expected sign is the MD5 of these values joined in this exact order, followed by the
        // upload time, token, upload type name, uid and serverKey "sk"; any change in that order
        // changes the hash.
        assertEquals(md5("app1无无无无r110Ann无无s1无3" + fields.get(13) + mSdk.mToken + "CREATE_ROLE" + mSdk.mUid + "sk"),
                mSdk.mRole.mSign);

        // Each row is gender, event, expected gender code and expected upload type. The same role
        // object is changed each time, so earlier values such as the server and name stay.
        Object[][] cases = {{Gender.male, Event.online, "2", UploadType.JOIN_SERVER},
                {null, Event.levelUp, "1", UploadType.UPGRADE}, {Gender.female, null, "3", UploadType.JOIN_SERVER}};
        for (Object[] item : cases) {
            mChannel.onUpRole(new WeltaNiaState(), role.setGender((Gender) item[0]).setRoleEvent((Event) item[1]));
            nextResult("upRole", true);
            assertEquals(item[2] + " " + item[3], mSdk.mRole.mFields.get(12) + " " + mSdk.mRole.mType);
        }
        // A failed report from the SDK is expected to return the last reported role object with
        // success false.
        mSdk.mListener.onReportRoleInfoResult(false, "server busy");
        assertSame(role, nextResult("upRole", false));
    }

    @Test
    public void paymentSignsOrderAndAnswersUnpaidUnlessPaid() throws Exception {
        mChannel.onLogin(false);
        nextResult("login", true);
        WeltaNiaPay pay = new WeltaNiaPay().setServerId("s1").setServerName("Zone1").setRoleId("r1").setRoleName("Ann").setProductName("Gems")
                .setProductPrice("6").setOrderNum("o1");
        mChannel.onPayment(pay);
        // GameSdkFrameEntrance answers FAILURE while mPaid is false, so this first payment is
        // expected to fail yet still hand over an order.
        assertSame(pay, nextResult("payment", false));
        List<String> fields = mSdk.mOrder.mFields;
        assertEquals(Arrays.asList("app1", "s1", "Zone1", "r1", "Ann", "Gems", "无", "6", "CNY", "o1"),
                fields.subList(0, 10));
        assertEquals(md5("app1o16无GemsCNYr1Anns1Zone16" + fields.get(10) + mSdk.mToken + mSdk.mUid + "pk"),
                mSdk.mOrder.mSign);

        mChannel.onUpRole(new WeltaNiaState(), new WeltaNiaRole().setRoleId("r2").setRoleName("Bob"));
        nextResult("upRole", true);
        // mPaid is package-private in another package, so reflection is used to set it, which
        // makes the SDK answer SUCCESS.
        java.lang.reflect.Field paid = GameSdkFrameEntrance.class.getDeclaredField("mPaid");
        paid.setAccessible(true);
        paid.set(mSdk, true);
        mChannel.onPayment(pay);
        assertSame(pay, nextResult("payment", true));
        // The order is expected to carry the last reported role's id and name, r2 and Bob, not the
        // r1 and Ann set on the pay object.
        assertEquals(Arrays.asList("r2", "Bob"), mSdk.mOrder.mFields.subList(3, 5));
    }

    @Test
    public void logoutRelaunchesLogin() throws Exception {
        mChannel.onLogout(new WeltaNiaState());
        nextResult("logout", true);
        assertEquals(mSdk.mUid, nextResult("login", true));
    }

    @Test
    public void sdkExitReachesGame() throws Exception {
        mSdk.mListener.onExit();
        nextResult("exit", true);
    }

    @Test
    public void activityEventsReachSdk() throws Exception {
        // Cleared because the shared SDK instance keeps its events between tests.
        mSdk.mEvents.clear();
        mChannel.onLifecycle(listener -> {
            listener.onActivityCreated(mActivity, null);
            listener.onActivityStarted(mActivity);
            listener.onActivityResumed(mActivity);
            listener.onActivityPaused(mActivity);
            listener.onActivityStopped(mActivity);
            listener.onActivityDestroyed(mActivity);
            listener.onRequestPermissionsResult(7, new String[]{"android.permission.CAMERA"}, new int[]{0});
            listener.onActivityResult(8, Activity.RESULT_OK, null);
        });
        mChannel.onFloating(true);
        // onFloating(true) is expected to add nothing to the list. RESULT_OK is -1, hence "result
        // 8 -1", and onActivitySaveInstanceState is not replayed.
        assertEquals(Arrays.asList("create", "start", "resume", "pause", "stop", "destroy", "permissions 7", "result 8 -1"),
                mSdk.mEvents);
    }
}
