package com.galbeto.sdk.manager;

/**
 * Base of the app's flirtcast manager.
 */
public abstract class BaseFlirtCastManager extends FlirtCastManager {
}
