/*
 * Binds the game's WeltaNiaChannel hooks to GameSdkFrameEntrance. onInit, onLogin, onUpRole,
 * onPayment and onLogout call into the SDK, and mSdkCallbackListener turns the SDK's results back
 * into the base class's success and failure callbacks. A login succeeds only after the SDK returns
 * a token and uid and verifyLoginState gets status 1 from a server check. The token and uid are
 * then kept and folded into the MD5 signs of later role reports and payments. mRole and mPay hold
 * the last role and order sent, so the SDK's result callbacks can report them, and Activity
 * lifecycle events reach the SDK through the BRLifecycleListener methods.
 */
package com.weltania.android.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.event.BRLifecycleListener;
import com.weltania.android.utils.BRJson;
import com.weltania.android.utils.BRLogger;
import com.weltania.android.utils.BRUtils;
import com.qyhj.qcfx.common.model.PayOrderInfoBean;
import com.qyhj.qcfx.common.model.RoleInfoBean;
import com.qyhj.qcfx.common.result.LoginResult;
import com.qyhj.qcfx.common.result.PayResult;
import com.qyhj.qcfx.sdk.GameSdkFrameEntrance;
import com.qyhj.qcfx.sdk.callback.SdkCallbackListener;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HuanJuYouChannel extends WeltaNiaChannel implements BRLifecycleListener {
    /**
     * Used by setSdkCode to build both the channel code and the sdk code.
     */
    static final String FLAG = "huanjuyou";
    static final String TAG = "欢聚游";
    /**
     * Last role passed to onUpRole. It is reported back in onReportRoleInfoResult, and onPayment
     * uses it in place of the order's role when the ids differ.
     */
    private WeltaNiaRole mRole;
    /**
     * Last order passed to onPayment, handed back to the payment success or failure callback.
     */
    private WeltaNiaPay mPay;

    /**
     * Token and uid from the last successful SDK login. Both go into the role and payment signs,
     * and before any login StringBuffer appends each as the text null.
     */
    private String mToken;
    private String mUid;

    /**
     * The one listener given to sdkInit. Every SDK result arrives here and is passed up to the
     * base class's callbacks through HuanJuYouChannel.super.
     */
    private SdkCallbackListener mSdkCallbackListener = new SdkCallbackListener() {
        @Override
        public void onInitResult(boolean isInitSuccess, String resultMsg) {
            // Init failure is reported with an empty message, and resultMsg is not forwarded.
            if (isInitSuccess)
                HuanJuYouChannel.super.onInitSuccess();
            else
                HuanJuYouChannel.super.onInitFailure("");
        }

        @Override
        public void onLoginResult(LoginResult result) {
            // Any result type other than SUCCESS, including a cancelled login, takes the failure
            // path.
            if (result.getType() == LoginResult.Type.SUCCESS) {
                mToken = result.getToken();
                mUid = result.getUid();

                // SDK success alone does not finish the login. The token must first pass the
                // server check in verifyLoginState, which reports success or failure
                // asynchronously.
                verifyLoginState(mUid, mToken);
            } else {
                //登录失败或者取消登录
                HuanJuYouChannel.super.onLoginFailure("登录失败");
            }
        }

        @Override
        public void onPayResult(PayResult result) {
            // Failure and cancel both take the failure path, and each reports mPay, the order most
            // recently started.
            if (result.getType() == PayResult.Type.SUCCESS) {
                //支付成功
                HuanJuYouChannel.super.onPaymentSuccess(mPay);
            } else {
                //支付失败或者取消支付
                HuanJuYouChannel.super.onPaymentFailure(mPay);
            }
        }

        @Override
        public void onReportRoleInfoResult(boolean isSuccess, String resultMsg) {
            // Reports mRole, the role from the latest onUpRole call, whichever way the upload
            // ended.
            if (isSuccess) {
                //上报成功
                HuanJuYouChannel.super.onUpRoleSuccess(mRole);
            } else {
                //上报失败
                HuanJuYouChannel.super.onUpRoleFailure(mRole);
            }
        }

        @Override
        public void onLogout() {
            //账号退出后重新拉起登录
            try {
                // An SDK-side logout immediately reopens the SDK login. Logout success is reported
                // only if that call does not throw; otherwise onLogoutFailure runs instead.
                GameSdkFrameEntrance.getInstance().sdkLogin(getActivity());
                HuanJuYouChannel.super.onLogoutSuccess();
            } catch (Exception e) {
                HuanJuYouChannel.this.onLogoutFailure();
            }
        }

        @Override
        public void onExit() {
            // Exit completion is reported from here; the channel's own onExit hook only logs.
            HuanJuYouChannel.super.onExitSuccess();
        }
    };

    {
        // Runs during construction, before any hook. It registers this instance for Activity
        // events and calls onProtocolEnd(true) with no user step in between.
        addOnLifecycleListener(this);
        BRLogger.d("WELTANIA.CHANNEL: %s", TAG);
        // 放开协议
        onProtocolEnd(true);
    }

    @Override
    protected void setSdkCode(String channelCode, String sdkCode) {
        // Both incoming arguments are replaced, so the codes are always huanjuyou and
        // huanjuyou_sdk whatever the caller passes.
        channelCode = HuanJuYouChannel.FLAG;
        sdkCode = HuanJuYouChannel.FLAG + "_" + "sdk";
        super.setSdkCode(channelCode, sdkCode);
    }

    /**
     * Posts the SDK token to the login-notify server and reports login success with mUid once the
     * server answers status 1.
     */
    private void verifyLoginState(String uid, String token) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Body fields are app_id and brappid from the channel params (empty if unset), the
            // token, and a fixed platform of 1.
            jsonObject.put("app_id", getParams("appId", ""))
                    .put("token", token)
                    .put("brappid", getParams("brAppid", ""))
                    .put("platform","1");
            // 日志中隐藏token
            JSONObject logObject = new JSONObject(jsonObject.toString());
            // The request is logged from a copy whose token is replaced by ***, so the log never
            // shows the real token.
            logObject.put("token", "***");
            Log.e(TAG, "verifyUserInfo: json："+logObject.toString() );
            //创建一个请求实体对象 RequestBody
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    jsonObject.toString());
            //创建一个请求
            Request request = new Request.Builder()
                    .url(getParams("loginNotifyUrl", "https://sdk-server.example/huanjuyou/login_notify"))
                    .post(body)
                    .build();
            OkHttpClient okHttpClient = new OkHttpClient();
            //创建一个Call
            Call call = okHttpClient.newCall(request);
            //执行请求
            call.enqueue(new Callback() {
                // Network errors end the login with the exception's message.
                @Override
                public void onFailure(Call call, IOException e) {
                    HuanJuYouChannel.super.onLoginFailure(e.getMessage());
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Runs on OkHttp's background thread. A body that is missing, is not JSON,
                    // lacks status or has any status other than 1 throws into the catch below, so
                    // each case ends in onLoginFailure; for status 0, for example, the thrown
                    // RuntimeException carries a null message.
                    try {
                        JSONObject object = new JSONObject(response.body().string());
                        Log.e(TAG, "onResponse: " + object.toString());
                        int status = object.getInt("status");
                        if (status != 1) {
                            throw new RuntimeException();
                        }
                        //成功的返回值
                        HuanJuYouChannel.super.onLoginSuccess(mUid);
                    } catch (Throwable e) {
                        HuanJuYouChannel.this.onLoginFailure(e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            //失败的返回值
            HuanJuYouChannel.super.onLoginFailure("登录失败");
            e.printStackTrace();
        }
    }

    @Override
    public void onInit(WeltaNiaState state) {
        BRLogger.d("onInit...start...");
        // Results come back through mSdkCallbackListener's onInitResult, not as a return value.
        GameSdkFrameEntrance.getInstance().sdkInit(getActivity(), mSdkCallbackListener);
        BRLogger.d("onInit....end....");
    }

    @Override
    public void onLogin(boolean isAutoLogin) {
        // isAutoLogin is only logged; the SDK login is opened the same way either way.
        BRLogger.d("onLogin...start...%s", String.valueOf(isAutoLogin));
        //登录
        GameSdkFrameEntrance.getInstance().sdkLogin(getActivity());
        BRLogger.d("onLogin....end....");
    }

    @Override
    public void onUpRole(WeltaNiaState state, WeltaNiaRole role) {
        BRLogger.d("onUpRole...start...%s", BRJson.toJson(role));
        // Kept so onReportRoleInfoResult and onPayment can use it later.
        mRole = role;

        // serverId is the only role text field left as formatted. Each following field falls back
        // to 无 when empty, and these exact strings go into both the sign and the bean.
        String serverId = BRUtils.fmtNull(role.getServerId());                     // 区服ID
        String serverName = BRUtils.fmtNull(role.getServerName());                 // 区服名称
        if (TextUtils.isEmpty(serverName)) {
            serverName = "无";
        }
        String roleId = BRUtils.fmtNull(role.getRoleId());                         // 角色ID
        if (TextUtils.isEmpty(roleId)) {
            roleId = "无";
        }

        String roleName = BRUtils.fmtNull(role.getRoleName());                     // 角色名称
        if (TextUtils.isEmpty(roleName)) {
            roleName = "无";
        }
        String roleLevel = BRUtils.fmtNull(role.getRoleLevel());                    // 角色等级
        if (TextUtils.isEmpty(roleLevel)) {
            roleLevel = "无";
        }
        String balance = BRUtils.fmtNull(role.getBalance());                        // 货币余额
        if (TextUtils.isEmpty(balance)) {
            balance = "无";
        }
        String vip = BRUtils.fmtNull(role.getVipLevel());                           // vip层级
        if (TextUtils.isEmpty(vip)) {
            vip = "无";
        }
        String party = BRUtils.fmtNull(role.getPartyName());                        // 工会名称
        if (TextUtils.isEmpty(party)) {
            party = "无";
        }
        String reincarnation = BRUtils.fmtNull(role.getReincarnation());            // 转生次数
        if (TextUtils.isEmpty(reincarnation)) {
            reincarnation = "无";
        }
        String roleGs = BRUtils.fmtNull(role.getRolePower());                       // 角色战力
        if (TextUtils.isEmpty(roleGs)) {
            roleGs = "无";
        }
        String profession = BRUtils.fmtNull(role.getProfession());                  // 角色职业
        if (TextUtils.isEmpty(profession)) {
            profession = "无";
        }
        // Gender codes are 3 for female, 2 for male, and 1 for anything else, including unset.
        String roleGender = role.getGender() == WeltaNiaRole.Gender.female ? "3" :
                role.getGender() == WeltaNiaRole.Gender.male ? "2" : "1";      // 角色性别
        // JOIN_SERVER is the default, so any event other than online, create or levelUp is still
        // sent as a server join.
        RoleInfoBean.UploadType type = RoleInfoBean.UploadType.JOIN_SERVER; // 上传时机
        if (role.getRoleEvent() == WeltaNiaRole.Event.online) {
            type = RoleInfoBean.UploadType.JOIN_SERVER;
        } else if (role.getRoleEvent() == WeltaNiaRole.Event.create) {
            type = RoleInfoBean.UploadType.CREATE_ROLE;
        } else if (role.getRoleEvent() == WeltaNiaRole.Event.levelUp) {
            type = RoleInfoBean.UploadType.UPGRADE;
        }

        // Millisecond timestamp, used in both the sign and the bean so the two agree.
        String upTime = String.valueOf(System.currentTimeMillis());         // 上传时间
        // The sign is the MD5 of appId, the role fields in this fixed order, the timestamp, login
        // token, upload type, uid and serverKey, joined with no separators. Changing any value or
        // the order changes the hash.
        String sign = md5(new StringBuffer()
                .append(getParams("appId", ""))
                .append(roleGs)//角色战力
                .append(profession)//角色职业
                .append(reincarnation)//转生次数
                .append(balance)//货币余额
                .append(roleId)//角色ID
                .append(roleLevel)
                .append(roleName)
                .append(party)
                .append(vip)
                .append(serverId)
                .append(serverName)
                .append(roleGender)
                .append(upTime)
                .append(mToken)
                .append(type)
                .append(mUid)
                .append(getParams("serverKey", ""))
                .toString());                                               // 签名sign
        // The bean carries the same values as the sign in its own order, but not the token, uid or
        // serverKey.
        RoleInfoBean bean = new RoleInfoBean(getParams("appId", ""),
                serverId,
                serverName,
                roleId,
                roleName,
                roleLevel,
                balance,
                vip,
                party,
                reincarnation,
                roleGs,
                profession,
                roleGender,
                upTime,
                type,
                sign);
        //上传角色信息
        GameSdkFrameEntrance.getInstance().reportRoleInfo(bean);
        BRLogger.d("onUpRole....end....");
    }

    @Override
    public void onPayment(WeltaNiaPay pay) {
        BRLogger.d("onPayment...start...%s", BRJson.toJson(pay));
        // Kept for onPayResult, which reports this order on success or failure.
        mPay = pay;

        String currentTimeMillis = String.valueOf(System.currentTimeMillis());
        String serverID = BRUtils.fmtNull(pay.getServerId());     //区服Id
        String serverName = BRUtils.fmtNull(pay.getServerName());                  //区服名称
        String playerID = BRUtils.fmtNull(pay.getRoleId());      //角色Id
        String playerName = BRUtils.fmtNull(pay.getRoleName());                      //角色在当前游戏中的昵称
        // When a role was reported and its id differs from the order's, the reported role's id and
        // name replace the order's. For example, an order for role 7 placed after onUpRole for
        // role 9 is sent as role 9. With no reported role, the order's own fields are used.
        if (mRole != null) {
            if (TextUtils.equals(mRole.getRoleId(), pay.getRoleId())) {
                playerID = BRUtils.fmtNull(pay.getRoleId());   //角色Id
            } else {
                playerID = BRUtils.fmtNull(mRole.getRoleId());   //角色Id
                playerName = BRUtils.fmtNull(mRole.getRoleName());                        //角色在当前游戏中的昵称
            }
        }
        // An empty product id is sent as 无.
        String rechargeID = !BRUtils.isNotEmpty(pay.getProductId()) ? "无" : BRUtils.fmtNull(pay.getProductId());                   //充值id
        String rechargeName = BRUtils.fmtNull(pay.getProductName());
        String currency = "CNY";                    //充值币种代号
        // Both the total and the paid amount are taken from the product price.
        String totalPrice = BRUtils.fmtNull(pay.getProductPrice());                 //充值总金额
        String paidPrice = BRUtils.fmtNull(pay.getProductPrice());               //实际支付金额
        String paySN = BRUtils.fmtNull(pay.getOrderNum());                //订单号

        // Built like the role sign: the MD5 of the appId param, order fields, timestamp, token,
        // uid and paymentKey, joined without separators in this order.
        String sign = md5(new StringBuffer()
                .append(getParams("appId", 0))
                .append(paySN)                    //订单号
                .append(totalPrice)                 //充值总金额
                .append(rechargeID)                   //充值id
                .append(rechargeName)
                .append(currency)                    //充值币种代号
                .append(playerID)      //角色Id
                .append(playerName)                      //角色在当前游戏中的昵称
                .append(serverID)     //区服Id
                .append(serverName)                      //区服名称
                .append(paidPrice)
                .append(currentTimeMillis)                      //dateTime
                .append(mToken)
                .append(mUid)
                .append(getParams("paymentKey", 0))  //支付秘钥
                .toString());
        //发起支付
        GameSdkFrameEntrance.getInstance().payment(getActivity(), new PayOrderInfoBean(getParams("appId", "0"),
                serverID,
                serverName,
                playerID,
                playerName,
                rechargeName,
                rechargeID,
                totalPrice,
                currency,
                paySN,
                currentTimeMillis,
                paidPrice,
                sign));
        BRLogger.d("onPayment....end....");
    }

    @Override
    public void onLogout(WeltaNiaState state) {
        // The SDK's own logout result arrives in mSdkCallbackListener.onLogout, which reopens the
        // login.
        BRLogger.d("onLogout...start...");
        //退出账号
        GameSdkFrameEntrance.getInstance().logout();
        BRLogger.d("onLogout....end....");
    }

    @Override
    public void onExit() {
        BRLogger.d("onExit...start...");
        //退出游戏
        BRLogger.d("onExit....end....");
    }

    @Override
    public void onFloating(boolean isShow) {
        // Floating window visibility is only logged and is not passed to the SDK.
        BRLogger.d("onFloating...start...%s", String.valueOf(isShow));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstance) {
        BRLogger.d("onActivityCreated...start...%s...%s", activity, savedInstance);
        // Each lifecycle forward passes getActivity(), the channel's activity, to the SDK; the
        // activity argument is only logged.
        GameSdkFrameEntrance.getInstance().onCreate(getActivity(), savedInstance);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        BRLogger.d("onActivityStarted...start...%s", activity);
        GameSdkFrameEntrance.getInstance().onStart(getActivity());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        BRLogger.d("onActivityResumed...start...%s", activity);
        GameSdkFrameEntrance.getInstance().onResume(getActivity());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        BRLogger.d("onActivityPaused...start...%s", activity);
        GameSdkFrameEntrance.getInstance().onPause(getActivity());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        BRLogger.d("onActivityStopped...start...%s", activity);
        GameSdkFrameEntrance.getInstance().onStop(getActivity());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Saved state is logged but not forwarded to the SDK.
        BRLogger.d("onActivitySaveInstanceState...start...%s...%s", activity, outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        BRLogger.d("onActivityDestroyed...start...%s", activity);
        GameSdkFrameEntrance.getInstance().onDestroy(getActivity());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BRLogger.d("onRequestPermissionsResult...start...%d...%s...%s", requestCode, Arrays.toString(permissions), Arrays.toString(grantResults));
        GameSdkFrameEntrance.getInstance().onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BRLogger.d("onActivityResult...start...%d...%d...%s", requestCode, resultCode, data);
        GameSdkFrameEntrance.getInstance().onActivityResult(getActivity(), requestCode, resultCode, data);
    }

    @Override
    public void onConfiguration(Configuration newConfig) {
        BRLogger.d("onConfiguration...start...%s", newConfig);
    }

    /**
     * Returns the lowercase hex MD5 of str, 32 characters for the 16 digest bytes. Empty or null
     * input and a missing MD5 algorithm both give an empty string.
     */
    private String md5(String str) {
        if (TextUtils.isEmpty(str)) return "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(str.getBytes());
            StringBuilder result = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff makes the byte unsigned, so -1 becomes 255 and prints as ff
                // rather than ffffffff.
                String temp = Integer.toHexString(b & 0xff);
                // Pads single digits so each byte takes two characters: 10 gives a, which is
                // padded to 0a.
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result.append(temp);
            }
            return result.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
