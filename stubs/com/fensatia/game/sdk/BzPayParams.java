/** Stand-in for the host framework that loads the plug-ins (plain stand-in): payment params. */
package com.fensatia.game.sdk;

/**
 * The current payment's price and product.
 */
public class BzPayParams {

    private double price;
    private String productName;
    private String productId;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
