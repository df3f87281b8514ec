// Stand-in for the channel SDK's payment result (the real SDK is served by no registry).
package com.qyhj.qcfx.common.result;

public class PayResult {
    public enum Type { SUCCESS, FAILURE }

    private final Type mType;

    public PayResult(Type type) {
        mType = type;
    }

    public Type getType() {
        return mType;
    }
}
