/*
 * Provides one lazily created, process-wide ProjectConfig through getInstance, which is
 * synchronized so that concurrent first calls still create only one instance.
 */
package com.quarevex.member.util;

import com.taldevo.util.project.util.BaseProjectConfig;

public class ProjectConfig extends BaseProjectConfig {

    private static ProjectConfig instance = null;

    private ProjectConfig() {
        super();
    }

    public synchronized static ProjectConfig getInstance() {
        if (instance == null) {
            instance = new ProjectConfig();
        }
        return instance;
    }


}
