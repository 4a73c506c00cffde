/*
 * Holds one purchase as the game describes it. ProxyPayPlugin copies every field into the
 * pay-order form, with the price turned into text by String.valueOf.
 */
package com.dcproxy.framework.bean;

public class DcPayParam {
    private String orderID;
    private String roleId;
    private String roleName;
    private String productId;
    /**
     * A double, so a price of 6 is sent as 6.0. Unset strings stay null.
     */
    private double price;
    private String productName;

    public String getOrderID() { return orderID; }
    public void setOrderID(String orderID) { this.orderID = orderID; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
}
