/*
 * Base for a sign-in and billing channel. init stores the Activity, the settings map and the
 * result listener, and reads channelCode and sdkCode from the settings. It calls the subclass's
 * onInit only when onProtocolEnd(true) came first. The game then drives the abstract hooks, and
 * the subclass answers through the protected helpers, each of which calls the one listener with a
 * fixed job name.
 */
package com.weltania.android.platform;

import android.app.Activity;

import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.event.BRLifecycleListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public abstract class WeltaNiaChannel {
    /**
     * job is one of init, login, upRole, payment, logout or exit. data is the uid on login
     * success, a message on init or login failure, the role or pay object for those jobs, and null
     * otherwise.
     */
    public interface ResultListener {
        void onResult(String job, boolean success, Object data);
    }

    private final List<BRLifecycleListener> mLifecycleListeners = new ArrayList<>();
    /**
     * Empty until init, so getParams called before init returns the default. init keeps the
     * caller's map itself, so later changes to that map are seen here.
     */
    private Map<String, ?> mParams = Collections.emptyMap();
    private Activity mActivity;
    private ResultListener mListener;
    /**
     * Stays false until onProtocolEnd(true). Setting it after init does not start onInit, because
     * only init reads it.
     */
    private boolean mProtocolAgreed;
    private String mChannelCode;
    private String mSdkCode;

    public void init(Activity activity, Map<String, ?> params, ResultListener listener) {
        mActivity = activity;
        mParams = params;
        mListener = listener;
        setSdkCode(getParams("channelCode", ""), getParams("sdkCode", ""));
        if (mProtocolAgreed) {
            onInit(new WeltaNiaState());
        }
    }

    /**
     * Listeners run in the order they were registered.
     */
    public void onLifecycle(Consumer<BRLifecycleListener> event) {
        for (BRLifecycleListener listener : mLifecycleListeners) {
            event.accept(listener);
        }
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * The cast is unchecked: a stored value of another type throws ClassCastException where the
     * caller uses the result, not here. A key mapped to null also gives the default.
     */
    @SuppressWarnings("unchecked")
    public <T> T getParams(String key, T defaultValue) {
        Object value = mParams.get(key);
        return value != null ? (T) value : defaultValue;
    }

    public String getChannelCode() {
        return mChannelCode;
    }

    public String getSdkCode() {
        return mSdkCode;
    }

    protected void addOnLifecycleListener(BRLifecycleListener listener) {
        mLifecycleListeners.add(listener);
    }

    public void onProtocolEnd(boolean agreed) {
        mProtocolAgreed = agreed;
    }

    protected void setSdkCode(String channelCode, String sdkCode) {
        mChannelCode = channelCode;
        mSdkCode = sdkCode;
    }

    public abstract void onInit(WeltaNiaState state);

    public abstract void onLogin(boolean isAutoLogin);

    public abstract void onUpRole(WeltaNiaState state, WeltaNiaRole role);

    public abstract void onPayment(WeltaNiaPay pay);

    public abstract void onLogout(WeltaNiaState state);

    public abstract void onExit();

    public abstract void onFloating(boolean isShow);

    /**
     * These helpers need init first, because mListener is null before it.
     */
    protected void onInitSuccess() {
        mListener.onResult("init", true, null);
    }

    protected void onInitFailure(String message) {
        mListener.onResult("init", false, message);
    }

    protected void onLoginSuccess(String uid) {
        mListener.onResult("login", true, uid);
    }

    protected void onLoginFailure(String message) {
        mListener.onResult("login", false, message);
    }

    protected void onUpRoleSuccess(WeltaNiaRole role) {
        mListener.onResult("upRole", true, role);
    }

    protected void onUpRoleFailure(WeltaNiaRole role) {
        mListener.onResult("upRole", false, role);
    }

    protected void onPaymentSuccess(WeltaNiaPay pay) {
        mListener.onResult("payment", true, pay);
    }

    protected void onPaymentFailure(WeltaNiaPay pay) {
        mListener.onResult("payment", false, pay);
    }

    protected void onLogoutSuccess() {
        mListener.onResult("logout", true, null);
    }

    protected void onLogoutFailure() {
        mListener.onResult("logout", false, null);
    }

    protected void onExitSuccess() {
        mListener.onResult("exit", true, null);
    }
}
