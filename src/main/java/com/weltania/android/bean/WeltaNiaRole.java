/*
 * Holds one role's report as strings plus two enums. The setters store values unchecked and return
 * the same object, and any field that is never set stays null.
 */
package com.weltania.android.bean;

public class WeltaNiaRole {
    /**
     * The channel test expects a female role to be sent with code "3", a male role with "2" and a
     * role with no gender with "1".
     */
    public enum Gender { male, female }

    /**
     * Chooses the report type in the channel test: create gives CREATE_ROLE, levelUp gives
     * UPGRADE, and online or a null event gives JOIN_SERVER.
     */
    public enum Event { online, create, levelUp }

    private String mServerId;
    private String mServerName;
    private String mRoleId;
    private String mRoleName;
    /**
     * Level, balance, VIP level and power are text as well, so no numeric range is enforced here;
     * the test passes "10" as the level.
     */
    private String mRoleLevel;
    private String mBalance;
    private String mVipLevel;
    private String mPartyName;
    private String mReincarnation;
    /**
     * Unset texts such as power and profession reach the channel as null, and the channel test
     * expects each such empty field to be sent as "无".
     */
    private String mRolePower;
    private String mProfession;
    private Gender mGender;
    private Event mRoleEvent;

    public String getServerId() { return mServerId; }
    public WeltaNiaRole setServerId(String serverId) { mServerId = serverId; return this; }
    public String getServerName() { return mServerName; }
    public WeltaNiaRole setServerName(String serverName) { mServerName = serverName; return this; }
    public String getRoleId() { return mRoleId; }
    public WeltaNiaRole setRoleId(String roleId) { mRoleId = roleId; return this; }
    public String getRoleName() { return mRoleName; }
    public WeltaNiaRole setRoleName(String roleName) { mRoleName = roleName; return this; }
    public String getRoleLevel() { return mRoleLevel; }
    public WeltaNiaRole setRoleLevel(String roleLevel) { mRoleLevel = roleLevel; return this; }
    public String getBalance() { return mBalance; }
    public WeltaNiaRole setBalance(String balance) { mBalance = balance; return this; }
    public String getVipLevel() { return mVipLevel; }
    public WeltaNiaRole setVipLevel(String vipLevel) { mVipLevel = vipLevel; return this; }
    public String getPartyName() { return mPartyName; }
    public WeltaNiaRole setPartyName(String partyName) { mPartyName = partyName; return this; }
    public String getReincarnation() { return mReincarnation; }
    public WeltaNiaRole setReincarnation(String reincarnation) { mReincarnation = reincarnation; return this; }
    public String getRolePower() { return mRolePower; }
    public WeltaNiaRole setRolePower(String rolePower) { mRolePower = rolePower; return this; }
    public String getProfession() { return mProfession; }
    public WeltaNiaRole setProfession(String profession) { mProfession = profession; return this; }
    public Gender getGender() { return mGender; }
    public WeltaNiaRole setGender(Gender gender) { mGender = gender; return this; }
    public Event getRoleEvent() { return mRoleEvent; }
    public WeltaNiaRole setRoleEvent(Event roleEvent) { mRoleEvent = roleEvent; return this; }
}
