/*
 * Holds one purchase request as plain strings: the server and role that buy, the product with its
 * name and price, and the game's order number. Each setter stores its value unchecked and returns
 * the same object, so a request is built in one chained expression. A field that is never set
 * stays null. The price is kept as text, so "6" and "6.00" pass through unchanged.
 */
package com.weltania.android.bean;

public class WeltaNiaPay {
    private String mServerId;
    private String mServerName;
    private String mRoleId;
    private String mRoleName;
    private String mProductId;
    private String mProductName;
    private String mProductPrice;
    private String mOrderNum;

    public String getServerId() { return mServerId; }
    public WeltaNiaPay setServerId(String serverId) { mServerId = serverId; return this; }
    public String getServerName() { return mServerName; }
    public WeltaNiaPay setServerName(String serverName) { mServerName = serverName; return this; }
    public String getRoleId() { return mRoleId; }
    public WeltaNiaPay setRoleId(String roleId) { mRoleId = roleId; return this; }
    public String getRoleName() { return mRoleName; }
    public WeltaNiaPay setRoleName(String roleName) { mRoleName = roleName; return this; }
    public String getProductId() { return mProductId; }
    public WeltaNiaPay setProductId(String productId) { mProductId = productId; return this; }
    public String getProductName() { return mProductName; }
    public WeltaNiaPay setProductName(String productName) { mProductName = productName; return this; }
    public String getProductPrice() { return mProductPrice; }
    public WeltaNiaPay setProductPrice(String productPrice) { mProductPrice = productPrice; return this; }
    public String getOrderNum() { return mOrderNum; }
    public WeltaNiaPay setOrderNum(String orderNum) { mOrderNum = orderNum; return this; }
}
