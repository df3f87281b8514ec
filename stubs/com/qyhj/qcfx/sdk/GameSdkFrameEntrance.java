// Stand-in for the channel's sign-in and billing SDK (served by no registry): init and the role report succeed,
// login succeeds with this device's uid and a fresh token, payment answers unpaid. It keeps the listener and what
// it was handed, so that the game's side can read it and play the SDK's own exit.
package com.qyhj.qcfx.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qyhj.qcfx.common.model.PayOrderInfoBean;
import com.qyhj.qcfx.common.model.RoleInfoBean;
import com.qyhj.qcfx.common.result.LoginResult;
import com.qyhj.qcfx.common.result.PayResult;
import com.qyhj.qcfx.sdk.callback.SdkCallbackListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GameSdkFrameEntrance {
    private static final GameSdkFrameEntrance INSTANCE = new GameSdkFrameEntrance();

    public final String mUid = String.valueOf(UUID.randomUUID().getMostSignificantBits() >>> 16);
    public final List<String> mEvents = new ArrayList<>();
    public SdkCallbackListener mListener;
    public String mToken;
    public RoleInfoBean mRole;
    public PayOrderInfoBean mOrder;
    boolean mPaid;

    public static GameSdkFrameEntrance getInstance() {
        return INSTANCE;
    }

    public void sdkInit(Activity activity, SdkCallbackListener listener) {
        mListener = listener;
        listener.onInitResult(true, "init success");
    }

    public void sdkLogin(Activity activity) {
        mToken = UUID.randomUUID().toString();
        mListener.onLoginResult(new LoginResult(LoginResult.Type.SUCCESS, mUid, mToken));
    }

    public void reportRoleInfo(RoleInfoBean bean) {
        mRole = bean;
        mListener.onReportRoleInfoResult(true, "report success");
    }

    public void payment(Activity activity, PayOrderInfoBean bean) {
        mOrder = bean;
        mListener.onPayResult(new PayResult(mPaid ? PayResult.Type.SUCCESS : PayResult.Type.FAILURE));
    }

    public void logout() {
        mListener.onLogout();
    }

    public void onCreate(Activity activity, Bundle savedInstance) {
        mEvents.add("create");
    }

    public void onStart(Activity activity) {
        mEvents.add("start");
    }

    public void onResume(Activity activity) {
        mEvents.add("resume");
    }

    public void onPause(Activity activity) {
        mEvents.add("pause");
    }

    public void onStop(Activity activity) {
        mEvents.add("stop");
    }

    public void onDestroy(Activity activity) {
        mEvents.add("destroy");
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        mEvents.add("permissions " + requestCode);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mEvents.add("result " + requestCode + " " + resultCode);
    }
}
