package com.galbeto.sdk.manager;

import java.util.List;

import tn.network.core.models.data.FlirtcastForm;
import tn.network.core.models.data.flirtcast.FlirtCastCategory;
import tn.network.core.models.data.flirtcast.FlirtCastSubject;

/**
 * Flirtcast texts (subjects and categories) and the form to send a flirtcast.
 */
public abstract class FlirtCastManager {

    public abstract List<FlirtCastSubject> getSubjects();

    public abstract List<FlirtCastCategory> getCategories();

    public abstract FlirtcastForm getFlirtcastForm();

    public abstract void reload();
}
