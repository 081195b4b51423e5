package com.galbeto.sdk.manager;

/**
 * Manages the photos of the own profile.
 */
public interface PhotoManager {
}
