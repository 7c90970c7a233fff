// Stand-in for the Bukkit API (no registry here serves it): a command with its usage text.
package org.bukkit.command;

public abstract class Command {
    private final String name;
    private final String usage;

    protected Command(String name, String usage) {
        this.name = name;
        this.usage = usage == null ? "" : usage;
    }

    public String getName() {
        return name;
    }

    public String getUsage() {
        return usage;
    }
}
