/*
 * Holds one store product's details in public fields with no behavior; price_amount_micros is its
 * only numeric field.
 */
package com.zenbevio.dhmakeover.sdk;

public class PayInfo {
	public String productId;
	public String description;
	public String title;
	public String price;
	public String type;
	public long   price_amount_micros;
	public String price_currency_code;
	public String ourProductId;
}
