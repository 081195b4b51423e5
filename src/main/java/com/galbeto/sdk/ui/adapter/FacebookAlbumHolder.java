package com.galbeto.sdk.ui.adapter;

import android.widget.TextView;

/**
 * Views of one Facebook album header, kept in the header's tag.
 */
class FacebookAlbumHolder {
    TextView albumName;
}
