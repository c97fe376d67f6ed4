/*
 * Stand-in for the sign-in and billing SDK's settings.
 */
package com.alritra.alonesdk;

public class AloneConfig {
    private String clientId;
    private String server;
    private String biLogServer;
    private boolean biLogEnable;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getBiLogServer() {
        return biLogServer;
    }

    public void setBiLogServer(String biLogServer) {
        this.biLogServer = biLogServer;
    }

    public void setBiLogEnable(boolean biLogEnable) {
        this.biLogEnable = biLogEnable;
    }
}
