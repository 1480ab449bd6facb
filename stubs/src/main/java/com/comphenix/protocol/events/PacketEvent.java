// Stand-in for ProtocolLib's PacketEvent.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;

import org.bukkit.entity.Player;

public class PacketEvent {
    private final Player player;
    private PacketContainer packet;
    private boolean cancelled;

    public PacketEvent(Player player, PacketContainer packet) {
        this.player = player;
        this.packet = packet;
    }

    public Player getPlayer() { return player; }
    public PacketType getPacketType() { return packet.getType(); }
    public PacketContainer getPacket() { return packet; }
    public void setPacket(PacketContainer packet) { this.packet = packet; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
