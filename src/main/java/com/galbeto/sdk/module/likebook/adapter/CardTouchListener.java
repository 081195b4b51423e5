/*
 * Touch listener for the upload-motivation card: a tap that the adapter judges complete opens
 * photo upload, and every event is then passed to the adapter's shared touch handling.
 */
package com.galbeto.sdk.module.likebook.adapter;

import android.view.MotionEvent;
import android.view.View;

class CardTouchListener implements View.OnTouchListener {

  final LikeOrNotAdapter adapter;

  CardTouchListener(LikeOrNotAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    boolean click = adapter.isClickEvent(view, motionEvent);
    if (click) {
      adapter.application.getFragmentMediator().showPhotoUpload();
    }
    return adapter.handleTouch(motionEvent);
  }
}
