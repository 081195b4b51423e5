/*
 * Runnable that, when run, posts a progress-start analytics event on the application's event bus
 * through the held network manager.
 */
package com.galbeto.multisite.manager;

import com.galbeto.sdk.events.AnalyticsEvents;

class EventPostRunnable implements Runnable {
  final MultisiteNetworkManager manager;

  EventPostRunnable(MultisiteNetworkManager manager) {
    this.manager = manager;
  }

  @Override
  public void run() {
    manager.app.getEventBus().post(AnalyticsEvents.progressStart());
  }
}
