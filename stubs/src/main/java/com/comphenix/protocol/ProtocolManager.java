// Stand-in for ProtocolLib's ProtocolManager: hands each packet to the listeners of its type, incoming ones to
// onPacketReceiving and outgoing ones to onPacketSending, and prints what is blocked or sent.
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class ProtocolManager {
    private final List<PacketAdapter> listeners = new ArrayList<>();

    public void addPacketListener(PacketAdapter listener) { listeners.add(listener); }

    public void receiveClientPacket(Player sender, PacketContainer packet) {
        if (dispatch(new PacketEvent(sender, packet), listener -> listener::onPacketReceiving).isCancelled()) {
            Bukkit.getServer().print("[blocked " + sender.getName() + "] " + packet.getType());
        }
    }

    public void sendServerPacket(Player receiver, PacketContainer packet) {
        PacketEvent event = dispatch(new PacketEvent(receiver, packet), listener -> listener::onPacketSending);
        if (!event.isCancelled()) Bukkit.getServer().print("[packet " + receiver.getName() + "] " + event.getPacket());
    }

    private PacketEvent dispatch(PacketEvent event, Function<PacketAdapter, Consumer<PacketEvent>> side) {
        for (PacketAdapter listener : new ArrayList<>(listeners)) {
            if (!listener.getTypes().contains(event.getPacketType())) continue;
            try {
                side.apply(listener).accept(event);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return event;
    }
}
