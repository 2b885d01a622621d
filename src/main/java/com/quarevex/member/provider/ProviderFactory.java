/*
 * Hands out an IProvider by building a new ProviderWifi on every call, with nothing cached.
 */
package com.quarevex.member.provider;

/**
 * Description:API map
 *
 */

public class ProviderFactory {
    public static IProvider getInstance() {
        return new ProviderWifi();
    }
}
