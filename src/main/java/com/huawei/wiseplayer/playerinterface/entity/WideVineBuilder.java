package com.huawei.wiseplayer.playerinterface.entity;

/** Builds the DRM settings of a Widevine stream; by default the licence requests go through the play server. */
public class WideVineBuilder extends DrmInfoBuilder {
    private boolean talkWithPlayServer = true;

    public boolean getTalkWithPlayServer() {
        return talkWithPlayServer;
    }

    public WideVineBuilder setTalkWithPlayServer(boolean talkWithPlayServer) {
        this.talkWithPlayServer = talkWithPlayServer;
        return this;
    }
}
