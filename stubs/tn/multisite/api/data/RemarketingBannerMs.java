// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.data;

public class RemarketingBannerMs {

    private BannerParams parameters;

    public BannerParams getParameters() {
        return parameters;
    }

    public static class BannerParams {

        private String imageLink;
        private String clickLink;

        public String getImageLink() {
            return imageLink;
        }

        public String getClickLink() {
            return clickLink;
        }
    }
}
