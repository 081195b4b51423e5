// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.data;

public class PaymentOrderMs {

    private String amount;
    private String date;
    private String transactionId;
    private String currency;

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getCurrency() {
        return currency;
    }
}
