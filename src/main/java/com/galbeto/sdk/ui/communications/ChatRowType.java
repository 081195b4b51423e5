package com.galbeto.sdk.ui.communications;

/**
 * View type of a chat row. The ordinal is the RecyclerView view type, so the order must stay
 * fixed.
 */
public enum ChatRowType {
    DEFAULT,
    DEFAULT_SELF,
    IMAGE,
    IMAGE_SELF,
    STICKER,
    STICKER_SELF,
    MP4,
    MP4_SELF
}
