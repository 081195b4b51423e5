// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

import tn.multisite.api.data.LinkMs;

public class GetBannerTargetingParamsMsAction extends ServerMsAction<LinkMs> {
}
