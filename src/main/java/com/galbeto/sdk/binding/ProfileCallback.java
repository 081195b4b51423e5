/*
 * Receives a loaded Profile through its single method.
 */
package com.galbeto.sdk.binding;

import tn.network.core.models.data.profile.Profile;

public interface ProfileCallback
{
	public void onProfile(Profile profile);
}
