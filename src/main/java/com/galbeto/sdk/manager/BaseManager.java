package com.galbeto.sdk.manager;

/**
 * Base of the app's animation manager.
 */
public abstract class BaseManager extends BaseAnimationManager {
}
