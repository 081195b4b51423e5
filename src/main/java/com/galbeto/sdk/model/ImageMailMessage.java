package com.galbeto.sdk.model;

import tn.network.core.models.data.ImbImage;

/**
 * A message carrying a photo.
 */
public class ImageMailMessage extends MailMessage {

    private ImbImage imbImage;
    private boolean sentPhotoOpened;

    public ImageMailMessage() {
    }

    public ImageMailMessage(MailFolder folder) {
        super(folder);
    }

    public ImbImage getImbImage() {
        return imbImage;
    }

    public void setImbImage(ImbImage imbImage) {
        this.imbImage = imbImage;
    }

    public boolean isSentPhotoOpened() {
        return sentPhotoOpened;
    }

    public void setSentPhotoOpened(boolean sentPhotoOpened) {
        this.sentPhotoOpened = sentPhotoOpened;
    }
}
