// Stand-in for Bukkit's PlayerTeleportEvent: the plug-in listens for it; the console never fires it.
package org.bukkit.event.player;

import org.bukkit.event.Event;

public class PlayerTeleportEvent extends Event {
}
