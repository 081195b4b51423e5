/*
 * Carries how many photos failed to upload, read from error.errors.error_count, and formats that
 * number into the localized failure message.
 */
package com.lanteria.exceptions;

import android.content.Context;

import com.lanteria.R;

import org.json.JSONObject;

/**
 * Thrown when our photo upload failed. Parses json for count of photo errors.
 * 
 */
public class PhotoUploadException extends InternalJSONException {

	int photoErrorCount;
	
	public PhotoUploadException(Context context, JSONObject errorResponse) {
		super(context, errorResponse);
		JSONObject errors = errorResponse.optJSONObject("error");
		if (errors != null) {
			JSONObject errorsObj = errors.optJSONObject("errors");
			if (errorsObj != null) {
				// A present errors object without error_count counts as 1; if error or errors is
				// missing, the count stays 0.
				photoErrorCount = errorsObj.optInt("error_count", 1);
			}
		}  	
	}
	
	@Override
	public String getMessage() {
		return context.getString(R.string.upload_photo_failed_count, getPhotoErrorCount());
	}

	public int getPhotoErrorCount() {
		return photoErrorCount;
	} 
}
