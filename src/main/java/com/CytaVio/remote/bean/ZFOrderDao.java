/*
 * Gson-filled from the order answer and handed unchanged to FuseSDK.payment. It has no setters, so
 * only deserialization fills it.
 */
package com.CytaVio.remote.bean;

/**
 * A payment order made by the server.
 */
public class ZFOrderDao {

    private String orderId;
    private String amount;
    private String subject;

    public String getOrderId() {
        return orderId;
    }

    public String getAmount() {
        return amount;
    }

    public String getSubject() {
        return subject;
    }

    @Override
    public String toString() {
        return "ZFOrderDao{orderId='" + orderId + "', amount='" + amount + "', subject='" + subject + "'}";
    }
}
