/*
 * Holds one purchase that Budan stores as JSON and sends again. order is the id Budan matches on;
 * signedData and signature are passed to the verification call. uid is stored but not sent by
 * Budan.
 */
package com.valratec.mobile.orderSyn;

/**
 * A Google Play order whose verification on our server failed: what Budan needs to send it again.
 */
public class ResultOrder {
    public String uid;
    public String order;
    public String signedData;
    public String signature;

    public ResultOrder(String uid, String order, String signedData, String signature) {
        this.uid = uid;
        this.order = order;
        this.signedData = signedData;
        this.signature = signature;
    }
}
