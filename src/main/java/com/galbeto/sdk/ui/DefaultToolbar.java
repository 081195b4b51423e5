/*
 * Toolbar that inflates its own default layout and shows an activity counter. While attached to a
 * window it is registered on the application event bus. Each ActivityCountEvent then updates the
 * counter's text and visibility and runs a show or hide animation. Detaching unregisters it.
 */
package com.galbeto.sdk.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.LayoutIds;
import com.galbeto.sdk.ViewIds;
import com.galbeto.sdk.events.ActivityCountEvent;

public class DefaultToolbar extends Toolbar {

  private DatingApplication app;
  protected TextView counterView;

  public DefaultToolbar(Context context) {
    super(context);
    init();
  }

  public DefaultToolbar(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public DefaultToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    inflate(getContext(), LayoutIds.toolbar_default_view, this);
    setContentInsetsAbsolute(0, 0);

    counterView = (TextView) findViewById(ViewIds.activity_counter);
    app = (DatingApplication) getContext().getApplicationContext();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Unregistering first means a repeated attach cannot leave this view registered twice.
    app.getEventBus().unregister(this);
    app.getEventBus().register(this);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    app.getEventBus().unregister(this);
  }

  /**
   * Called by the event bus with the latest count. Being final, it cannot be overridden, but
   * subclasses can override updateCounter.
   */
  public final void onEvent(ActivityCountEvent event) {
    updateCounter(event.getCount());
  }

  /**
   * The null check covers layouts without a counter view. A count of 0 hides the view and runs the
   * hide animation; any other value, negative included, shows it.
   */
  protected void updateCounter(int counter) {
    if (counterView != null) {
      counterView.setText 
      (
    	String.valueOf(counter)
      );
      counterView.setVisibility 
      (
    	(counter != 0) ? View.VISIBLE : View.INVISIBLE
      );
      if (counter != 0) {
        // show counter
        app.getAnimationManager().show(counterView);
      } else {
        // hide counter
        app.getAnimationManager().hide(counterView);
      }
    }
  }
}
