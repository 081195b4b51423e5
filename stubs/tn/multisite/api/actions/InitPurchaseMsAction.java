// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

import tn.multisite.api.data.Membership;

public class InitPurchaseMsAction extends ServerMsAction<InitPurchaseMsAction.PurchaseOrder> {

    private Membership membership;

    public InitPurchaseMsAction(Membership membership) {
        this.membership = membership;
    }

    public Membership getMembership() {
        return membership;
    }

    public static class PurchaseOrder {

        private String orderId;

        public String getOrderId() {
            return orderId;
        }
    }
}
