// The game's part, under Robolectric: it starts the channel and runs each job in turn, printing what comes back.
// Run: mvn -B -q test -Dtest=ExampleGame
package com.weltania.example;

import android.app.Activity;

import com.qyhj.qcfx.sdk.GameSdkFrameEntrance;
import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.platform.HuanJuYouChannel;
import com.weltania.android.utils.BRJson;
import com.weltania.server.LoginNotifyServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    /**
     * Each entry is one formatted line. BRJson prints the data, so null becomes "null" and a pay
     * or role object becomes its fields as JSON.
     */
    private final BlockingQueue<String> mResults = new LinkedBlockingQueue<>();

    /**
     * Waits up to 10 seconds and prints null if no result came, so a missing callback shows up
     * instead of hanging.
     */
    private void printResult() throws InterruptedException {
        System.out.println(mResults.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void run() throws Exception {
        // Sends Robolectric's captured Log output, including BRLogger lines, to standard output.
        ShadowLog.stream = System.out;
        MockWebServer server = LoginNotifyServer.start();
        // Map.of is immutable, which is enough here because nothing removes a setting.
        Map<String, String> settings = Map.of("appId", "10086", "brAppid", "20086", "serverKey", "server-key",
                "paymentKey", "payment-key", "loginNotifyUrl", server.url("/huanjuyou/login_notify").toString());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameSdkFrameEntrance sdk = GameSdkFrameEntrance.getInstance();

        HuanJuYouChannel channel = new HuanJuYouChannel();
        channel.init(activity, settings, (job, success, data) ->
                mResults.add("GAME: " + job + (success ? " success " : " failure ") + BRJson.toJson(data)));
        printResult();
        System.out.println("GAME: channel codes " + channel.getChannelCode() + " / " + channel.getSdkCode());

        channel.onLifecycle(listener -> {
            listener.onActivityCreated(activity, null);
            listener.onActivityStarted(activity);
            listener.onActivityResumed(activity);
            listener.onRequestPermissionsResult(1, new String[]{"android.permission.READ_PHONE_STATE"}, new int[]{0});
            listener.onActivityResult(2, Activity.RESULT_OK, null);
        });
        // mEvents shows which of the replayed events reached the SDK.
        System.out.println("GAME: the SDK saw " + sdk.mEvents);

        channel.onLogin(false);
        printResult();
        channel.onFloating(true);

        channel.onUpRole(new WeltaNiaState(), new WeltaNiaRole().setServerId("1").setServerName("S1")
                .setRoleId("r100").setRoleName("Hero").setRoleLevel("1").setGender(WeltaNiaRole.Gender.male)
                .setRoleEvent(WeltaNiaRole.Event.create));
        printResult();
        System.out.println("GAME: the SDK got role " + sdk.mRole.mType + " " + sdk.mRole.mFields + " sign " + sdk.mRole.mSign);

        channel.onPayment(new WeltaNiaPay().setServerId("1").setServerName("S1").setRoleId("r100").setRoleName("Hero")
                .setProductId("gem60").setProductName("60 gems").setProductPrice("6.00")
                .setOrderNum("order-1"));
        // mPaid is never set here, so the SDK answers unpaid and this prints a payment failure
        // carrying the pay object.
        printResult();
        System.out.println("GAME: the SDK got order " + sdk.mOrder.mFields + " sign " + sdk.mOrder.mSign);

        channel.onLogout(new WeltaNiaState());
        // A logout yields two results, the logout itself and the login the channel starts again,
        // as the channel test expects.
        printResult();
        printResult();

        // The channel test shows that the SDK's own onExit yields the exit result, so it is played
        // here before one result is read.
        channel.onExit();
        sdk.mListener.onExit();
        printResult();

        // These closing events are added after the earlier ones in the SDK's list, so the last
        // print shows the whole sequence.
        channel.onLifecycle(listener -> {
            listener.onActivityPaused(activity);
            listener.onActivityStopped(activity);
            listener.onActivityDestroyed(activity);
        });
        System.out.println("GAME: the SDK saw " + sdk.mEvents);
        server.shutdown();
    }
}
