/*
 * Stand-in for the billing SDK's request builder.
 */
package com.alritra.alonesdk.internal.pay;

import com.alritra.alonesdk.pay.PayReq;

public class PayUtil {

    public static PayReq buildPayReq(String payType, String productId, String productName, String productCount,
                                     String productPrice, String cpOrderId, String userId, String gameId, String extra) {
        PayReq req = new PayReq();
        req.payType = payType;
        req.productId = productId;
        req.productName = productName;
        req.productCount = productCount;
        req.productPrice = productPrice;
        req.cpOrderId = cpOrderId;
        req.userId = userId;
        req.gameId = gameId;
        req.extra = extra;
        return req;
    }
}
