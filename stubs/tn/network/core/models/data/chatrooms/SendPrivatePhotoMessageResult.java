// Stand-in for the maker's SDK (tn.network.core), absent from the sources: written from the app's calls.
package tn.network.core.models.data.chatrooms;

import tn.network.core.models.data.ImbImage;

public class SendPrivatePhotoMessageResult extends SendPrivateMessageResult {

    private ImbImage imbImage;

    public ImbImage getImbImage() {
        return imbImage;
    }
}
