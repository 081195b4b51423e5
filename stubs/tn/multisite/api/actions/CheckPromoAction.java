// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

public class CheckPromoAction extends ServerMsAction<CheckPromoAction.Result> {

    private String promoCode;

    public CheckPromoAction(String promoCode) {
        this.promoCode = promoCode;
    }

    public static class Result {

        private boolean result;

        public boolean getResult() {
            return result;
        }
    }
}
