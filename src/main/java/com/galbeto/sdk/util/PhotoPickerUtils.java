package com.galbeto.sdk.util;

/**
 * Opens the gallery or camera to pick a photo.
 */
public class PhotoPickerUtils {
}
