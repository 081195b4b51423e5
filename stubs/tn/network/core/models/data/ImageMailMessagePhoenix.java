// Stand-in for the maker's SDK (tn.network.core), absent from the sources: written from the app's calls.
package tn.network.core.models.data;

public class ImageMailMessagePhoenix extends MailMessagePhoenix {

    private ImbImage imbImage;

    public ImbImage getImbImage() {
        return imbImage;
    }

    public void setImbImage(ImbImage imbImage) {
        this.imbImage = imbImage;
    }
}
