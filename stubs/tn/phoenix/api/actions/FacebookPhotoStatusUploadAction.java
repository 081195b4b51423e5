// Stand-in for the maker's SDK (tn.phoenix.api), absent from the sources: written from the app's calls.
package tn.phoenix.api.actions;

import tn.network.core.models.data.PhotoUploadStatusData;

/** Upload state of the Facebook photos sent earlier. */
public class FacebookPhotoStatusUploadAction extends ServerAction<PhotoUploadStatusData> {
}
