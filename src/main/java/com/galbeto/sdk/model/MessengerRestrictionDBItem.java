package com.galbeto.sdk.model;

/**
 * A row of the messenger restrictions: whether the messages of a user can be read, and whether all
 * photos the user sends may be opened.
 */
public class MessengerRestrictionDBItem {

    private String userId;
    private String currentUserId;
    private boolean canBeRead = true;
    private boolean openAllPhotosAllowed;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public boolean isCanBeRead() {
        return canBeRead;
    }

    public void setCanBeRead(boolean canBeRead) {
        this.canBeRead = canBeRead;
    }

    public boolean isOpenAllPhotosAllowed() {
        return openAllPhotosAllowed;
    }

    public void setOpenAllPhotosAllowed(boolean openAllPhotosAllowed) {
        this.openAllPhotosAllowed = openAllPhotosAllowed;
    }
}
