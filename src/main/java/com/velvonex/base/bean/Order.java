/*
 * Describes one purchase that the game passes to ChannelApi.pay: the game's order id, the amount,
 * and the product's id, name and description. It is a plain mutable bean with no checks, so any
 * field may be null or zero.
 */
package com.velvonex.base.bean;

public class Order {
    private String velvonexOrderId;
    /**
     * Held as a double; the tests set 6, and the channel's pay info receives it as the text 6.0.
     */
    private double money;
    private String productId;
    private String productName;
    private String productDescription;

    public String getVelvonexOrderId() {
        return velvonexOrderId;
    }

    public void setVelvonexOrderId(String velvonexOrderId) {
        this.velvonexOrderId = velvonexOrderId;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }
}
