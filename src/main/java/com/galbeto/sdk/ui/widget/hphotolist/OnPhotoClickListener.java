package com.galbeto.sdk.ui.widget.hphotolist;

/**
 * Told which photo of a HorizontalPhotoList is the current one once the list settles on it.
 */
public interface OnPhotoClickListener {

    void onPhotoClick(int position);
}
