// Stand-in for the channel SDK's role report (the real SDK is served by no registry): it keeps what it is handed.
package com.qyhj.qcfx.common.model;

import java.util.Arrays;
import java.util.List;

public class RoleInfoBean {
    public enum UploadType { JOIN_SERVER, CREATE_ROLE, UPGRADE }

    public final List<String> mFields;
    public final UploadType mType;
    public final String mSign;

    public RoleInfoBean(String appId, String serverId, String serverName, String roleId, String roleName,
                        String roleLevel, String balance, String vip, String party, String reincarnation,
                        String roleGs, String profession, String gender, String upTime, UploadType type,
                        String sign) {
        mFields = Arrays.asList(appId, serverId, serverName, roleId, roleName, roleLevel, balance, vip, party,
                reincarnation, roleGs, profession, gender, upTime);
        mType = type;
        mSign = sign;
    }
}
