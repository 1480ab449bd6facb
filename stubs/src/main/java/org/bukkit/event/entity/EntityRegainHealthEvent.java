// Stand-in for Bukkit's EntityRegainHealthEvent: the plug-in listens for it; the console never fires it.
package org.bukkit.event.entity;

import org.bukkit.event.Event;

public class EntityRegainHealthEvent extends Event {
}
