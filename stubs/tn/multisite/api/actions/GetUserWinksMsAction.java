// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

import java.util.List;
import tn.multisite.api.data.WinkMs;

public class GetUserWinksMsAction extends ServerMsAction<List<WinkMs>> {
}
