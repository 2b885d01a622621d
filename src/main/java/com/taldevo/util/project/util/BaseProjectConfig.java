package com.taldevo.util.project.util;

/**
 * Parent of the app's ProjectConfig singleton: the environment the app runs against
 * ("development", "production", anything else means test).
 */
public class BaseProjectConfig {

    private String environmentFlag = "production";

    protected BaseProjectConfig() {
    }

    public String getEnvironmentFlag() {
        return environmentFlag;
    }
}
