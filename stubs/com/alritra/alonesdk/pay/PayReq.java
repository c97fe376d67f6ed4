/*
 * Stand-in for the billing SDK's purchase request.
 */
package com.alritra.alonesdk.pay;

public class PayReq {
    public String payType;
    public String productId;
    public String productName;
    public String productCount;
    public String productPrice;
    public String cpOrderId;
    public String userId;
    public String gameId;
    public String extra;
}
