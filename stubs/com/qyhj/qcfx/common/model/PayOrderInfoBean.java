// Stand-in for the channel SDK's order (the real SDK is served by no registry): it keeps what it is handed.
package com.qyhj.qcfx.common.model;

import java.util.Arrays;
import java.util.List;

public class PayOrderInfoBean {
    public final List<String> mFields;
    public final String mSign;

    public PayOrderInfoBean(String appId, String serverId, String serverName, String playerId, String playerName,
                            String rechargeName, String rechargeId, String totalPrice, String currency,
                            String paySn, String time, String paidPrice, String sign) {
        mFields = Arrays.asList(appId, serverId, serverName, playerId, playerName, rechargeName, rechargeId,
                totalPrice, currency, paySn, time, paidPrice);
        mSign = sign;
    }
}
