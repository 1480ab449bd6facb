// Stand-in for Bukkit's Event; every event here carries the cancel flag that Cancellable gives the real ones.
package org.bukkit.event;

public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
    public String getEventName() { return getClass().getSimpleName(); }
}
