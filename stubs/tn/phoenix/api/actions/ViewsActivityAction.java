// Stand-in for the maker's SDK (tn.phoenix.api), absent from the sources: written from the app's calls.
package tn.phoenix.api.actions;

import tn.network.core.models.data.UserActivitiesData;

/** The members who viewed the own profile. */
public class ViewsActivityAction extends ServerAction<UserActivitiesData> {
}
