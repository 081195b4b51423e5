// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

import tn.multisite.api.data.Membership;

public class UpdatePurchaseMsAction extends ServerMsAction<Object> {

    private String orderId;
    private Membership membership;
    private String receiptData;
    private String receiptSignature;
    private boolean needToVerify;

    public UpdatePurchaseMsAction(String orderId, Membership membership, String receiptData, String receiptSignature) {
        this.orderId = orderId;
        this.membership = membership;
        this.receiptData = receiptData;
        this.receiptSignature = receiptSignature;
    }

    public Membership getMembership() {
        return membership;
    }

    public boolean isNeedToVerify() {
        return needToVerify;
    }

    public void setIsNeedToVerify(boolean needToVerify) {
        this.needToVerify = needToVerify;
    }
}
