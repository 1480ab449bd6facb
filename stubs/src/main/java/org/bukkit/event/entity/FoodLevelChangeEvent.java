// Stand-in for Bukkit's FoodLevelChangeEvent: the plug-in listens for it; the console never fires it.
package org.bukkit.event.entity;

import org.bukkit.event.Event;

public class FoodLevelChangeEvent extends Event {
}
