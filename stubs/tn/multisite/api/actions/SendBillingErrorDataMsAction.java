// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

public class SendBillingErrorDataMsAction extends ServerMsAction<Object> {

    private String message;
    private String transactionId;

    public SendBillingErrorDataMsAction(String message) {
        this.message = message;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
