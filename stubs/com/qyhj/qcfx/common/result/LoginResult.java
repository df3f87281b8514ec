// Stand-in for the channel SDK's login result (the real SDK is served by no registry).
package com.qyhj.qcfx.common.result;

public class LoginResult {
    public enum Type { SUCCESS, FAILURE }

    private final Type mType;
    private final String mUid;
    private final String mToken;

    public LoginResult(Type type, String uid, String token) {
        mType = type;
        mUid = uid;
        mToken = token;
    }

    public Type getType() {
        return mType;
    }

    public String getUid() {
        return mUid;
    }

    public String getToken() {
        return mToken;
    }
}
