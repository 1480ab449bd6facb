// Stand-in for ProtocolLib's PacketAdapter: a listener for some packet types.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;

import java.util.List;

import org.bukkit.plugin.Plugin;

public abstract class PacketAdapter {
    protected final Plugin plugin;
    private final List<PacketType> types;

    public PacketAdapter(Plugin plugin, PacketType... types) {
        this.plugin = plugin;
        this.types = List.of(types);
    }

    public List<PacketType> getTypes() { return types; }

    public void onPacketReceiving(PacketEvent event) {
    }

    public void onPacketSending(PacketEvent event) {
    }
}
