// Stand-in for the maker's SDK (tn.phoenix.api), absent from the sources: written from the app's calls.
package tn.phoenix.api.actions;

import tn.network.core.models.data.ImbDownloadApplicationData;
import tn.network.core.models.data.ServerResponse;

/**
 * Where to download an application the app promotes: first asked by package name; when the server
 * answers with a redirect, asked again at that redirect.
 */
public class ImbDownloadApplicationAction extends ServerAction<ImbDownloadApplicationData> {

    private String packageName;
    private String redirect;

    private ImbDownloadApplicationAction() {
    }

    public static ImbDownloadApplicationAction getInitDownloadAction(String packageName) {
        ImbDownloadApplicationAction action = new ImbDownloadApplicationAction();
        action.packageName = packageName;
        return action;
    }

    public static ImbDownloadApplicationAction getRedirectToDownloadAction(ServerResponse.Meta meta) {
        ImbDownloadApplicationAction action = new ImbDownloadApplicationAction();
        action.redirect = meta.getRedirect();
        return action;
    }
}
