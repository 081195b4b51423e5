// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

public class DeclinePurchaseMsAction extends ServerMsAction<Object> {

    private String purchaseId;
    private String developerPayload;

    public DeclinePurchaseMsAction(String purchaseId, String developerPayload) {
        this.purchaseId = purchaseId;
        this.developerPayload = developerPayload;
    }
}
