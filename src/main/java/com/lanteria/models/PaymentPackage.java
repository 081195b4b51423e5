/*
 * Describes one purchasable package with its price, currency, country and transaction details.
 */
package com.lanteria.models;

public class PaymentPackage {
	public String id;
	public float price;
	public String title;
	public String description;
	public String phone;
	public String transactionID;
	public String currency;
	public String country;
	public String ipnUrl;
	
	@Override
	public String toString() {
		// The string form leaves out title, description and ipnUrl.
		return "PaymentPackage [id=" + id + ", price=" + price + ", phone=" + phone + ", transactionID="
				+ transactionID + ", currency=" + currency + ", country=" + country + "]";
	}

}
