package com.galbeto.sdk.ui;

/**
 * Single-method contract for anything that can reload itself on request.
 */
public interface Reloadable<T> {

  public void reload();
}
