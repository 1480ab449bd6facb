// Stand-in for ProtocolLib (no registry serves it): the running server's one protocol manager.
package com.comphenix.protocol;

public final class ProtocolLibrary {
    private static ProtocolManager manager;

    public static ProtocolManager getProtocolManager() { return manager; }

    /** Called by the server as it starts, like ProtocolLib's own plug-in. */
    public static void start() { manager = new ProtocolManager(); }
}
