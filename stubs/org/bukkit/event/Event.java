// Stand-in for the Bukkit API (no registry here serves it): something the server tells its
// listeners. The cancel flag is kept here for the events that the server lets a listener cancel.
package org.bukkit.event;

public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
