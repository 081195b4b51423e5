package com.galbeto.sdk.ui;

import android.support.v4.app.FragmentActivity;

/**
 * Abstract navigation contract: open screens by id, with or without string arguments, or open a
 * given activity; go back; end navigation; show connection status, progress and server errors.
 */
public abstract class ScreenNavigator {

  public abstract void openScreen(String screenId);
  
  public abstract void openScreenWithArgs(String screenId, String args);
  
  public abstract void openActivity(final FragmentActivity activity);
  
  public abstract void goBack();  
  
  public abstract void finishNavigation();

  public abstract void showConnectionStatus(String status);

  public abstract void showProgressDialog(String title, String message);

  public abstract void showServerError();
}
