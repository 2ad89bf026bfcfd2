/*
 * Fixed module and central server roots, used when no server address is stored.
 */
package com.evdazo.f3.android.corea.manager;

public class ClientConfig {
    public static final String ModuleServer = "http://module.vendor.example";
    public static final String Global_ServerDomain = "http://central.vendor.example";
}
