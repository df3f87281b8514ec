// Stand-in for the channel SDK's callback (the real SDK is served by no registry): the calls the channel overrides.
package com.qyhj.qcfx.sdk.callback;

import com.qyhj.qcfx.common.result.LoginResult;
import com.qyhj.qcfx.common.result.PayResult;

public interface SdkCallbackListener {
    void onInitResult(boolean isInitSuccess, String resultMsg);

    void onLoginResult(LoginResult result);

    void onPayResult(PayResult result);

    void onReportRoleInfoResult(boolean isSuccess, String resultMsg);

    void onLogout();

    void onExit();
}
