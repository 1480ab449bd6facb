// Stand-in for Bukkit's AsyncPlayerPreLoginEvent: a connection attempt before the player joins.
package org.bukkit.event.player;

import org.bukkit.event.Event;

public class AsyncPlayerPreLoginEvent extends Event {
    private final String name;

    public AsyncPlayerPreLoginEvent(String name) { this.name = name; }

    public String getName() { return name; }
}
