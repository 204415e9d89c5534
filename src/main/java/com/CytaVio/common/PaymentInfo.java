/*
 * Bean the game fills before LSDK.payment. getOrderParams copies all four fields into the signed
 * order request. The server's order answer, not this object, is what reaches FuseSDK.
 */
package com.CytaVio.common;

/**
 * What a payment order needs from the game.
 */
public class PaymentInfo {

    /** The game's own bill number. */
    private String billNo;
    /** The amount in yuan. */
    private String amount;
    /**
     * Sent as productName; the order answer carries its own subject.
     */
    private String productName;
    /** Handed back to the game's server with the order. */
    private String extraInfo;

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public String toString() {
        return "PaymentInfo{billNo='" + billNo + "', amount='" + amount + "', productName='" + productName
                + "', extraInfo='" + extraInfo + "'}";
    }
}
