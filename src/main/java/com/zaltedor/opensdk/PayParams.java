package com.zaltedor.opensdk;

import java.util.HashMap;

/**
 * An order as the game sets it; toMap() gives the fields that are posted to the SDK server.
 */
public class PayParams {

	private final HashMap<String, String> fields = new HashMap<String, String>();

	public void setProductId(String productId) {
		fields.put("productId", productId);
	}

	public void setPrice(int price) {
		fields.put("price", String.valueOf(price));
	}

	public void setCurrency(String currency) {
		fields.put("currency", currency);
	}

	public void setProductName(String productName) {
		fields.put("productName", productName);
	}

	public void setProductDesc(String productDesc) {
		fields.put("productDesc", productDesc);
	}

	public void setExtension(String extension) {
		fields.put("extension", extension);
	}

	public void setPayNotifyUrl(String payNotifyUrl) {
		fields.put("payNotifyUrl", payNotifyUrl);
	}

	public HashMap<String, String> toMap() {
		return new HashMap<String, String>(fields);
	}
}
