/*
 * Holds a paid order's server order id and product id; toString is the only way they are read.
 */
package com.zaltedor.opensdk;

/**
 * A paid order.
 */
public class PayResult {

	private final String orderId;
	private final String productId;

	public PayResult(String orderId, String productId) {
		this.orderId = orderId;
		this.productId = productId;
	}

	@Override
	public String toString() {
		return "PayResult{orderId=" + orderId + ", productId=" + productId + "}";
	}
}
