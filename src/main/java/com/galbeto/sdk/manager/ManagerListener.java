package com.galbeto.sdk.manager;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An analytics event the managers report (login, registration, install referrer), with its
 * parameters. The constants are the events without parameters; withParam, withAttribute and
 * withLabel give a copy with one more parameter.
 */
public class ManagerListener {

    public static final ManagerListener LOGIN_SUCCESS = new ManagerListener("login_success");
    public static final ManagerListener LOGIN_FAILED = new ManagerListener("login_failed");
    public static final ManagerListener REGISTER_SUCCESS = new ManagerListener("register_success");
    public static final ManagerListener REGISTER_FAILED = new ManagerListener("register_failed");
    public static final ManagerListener LATECOMER_REFERRER = new ManagerListener("latecomer_referrer");

    private final String name;
    private final Map<String, String> params;

    public ManagerListener(String name) {
        this(name, new LinkedHashMap<String, String>());
    }

    private ManagerListener(String name, Map<String, String> params) {
        this.name = name;
        this.params = params;
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getParams() {
        return Collections.unmodifiableMap(params);
    }

    public ManagerListener withParam(String key, String value) {
        Map<String, String> copy = new LinkedHashMap<>(params);
        copy.put(key, value);
        return new ManagerListener(name, copy);
    }

    public ManagerListener withAttribute(String key, String value) {
        return withParam(key, value);
    }

    public ManagerListener withLabel(String key, String value) {
        return withParam(key, value);
    }

    @Override
    public String toString() {
        return name + params;
    }
}
