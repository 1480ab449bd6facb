// Stand-in for Bukkit's BlockPlaceEvent: the plug-in listens for it; the console never fires it.
package org.bukkit.event.block;

import org.bukkit.event.Event;

public class BlockPlaceEvent extends Event {
}
