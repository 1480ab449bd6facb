// Stand-in for Bukkit's PlayerKickEvent: the plug-in listens for it; the console never fires it.
package org.bukkit.event.player;

import org.bukkit.event.Event;

public class PlayerKickEvent extends Event {
}
