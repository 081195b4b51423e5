// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

import java.util.List;
import tn.multisite.api.data.RemarketingBannerMs;

public class RequestRmBannerMsAction extends ServerMsAction<RequestRmBannerMsAction.Banners> {

    private String zone;
    private String link;
    private transient Object bannerContainer;

    public RequestRmBannerMsAction(String zone, String link) {
        this.zone = zone;
        this.link = link;
    }

    public String getZone() {
        return zone;
    }

    public Object getBannerContainer() {
        return bannerContainer;
    }

    public void setBannerContainer(Object bannerContainer) {
        this.bannerContainer = bannerContainer;
    }

    public static class Banners {

        private List<RemarketingBannerMs> bannersList;

        public List<RemarketingBannerMs> getBannersList() {
            return bannersList;
        }
    }
}
