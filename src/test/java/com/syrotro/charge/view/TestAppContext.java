package com.syrotro.charge.view;

import platform.PlatformServer;

import java.io.IOException;

/**
 * Robolectric's application for the tests (found by its name beside AppContext): starts the
 * platform's server stand-in once and points NetConfig.MT_URL at it before AppContext starts.
 */
public class TestAppContext extends AppContext {
    public static PlatformServer server;

    @Override
    public void onCreate() {
        if (server == null) {
            try {
                server = PlatformServer.start(0, "stubs/seed.json");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("mt.url", server.getMtUrl());
        }
        super.onCreate();
    }
}
