// Stand-in for the Bukkit API: the static calls NROS-AntiCheat makes, handed on to the stand-in server.
package org.bukkit;

import java.util.Collection;

import net.kyori.adventure.text.Component;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    private static Server server;

    public static void setServer(Server server) { Bukkit.server = server; }

    public static BukkitScheduler getScheduler() { return server.getScheduler(); }

    public static Collection<Player> getOnlinePlayers() { return server.getOnlinePlayers(); }

    /**
     * Only an exact, case-insensitive name matches; Bukkit also accepts a name prefix.
     */
    public static Player getPlayer(String name) { return server.getPlayer(name); }

    public static void broadcast(Component message, String permission) { server.broadcast(message, permission); }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        return server.dispatchCommand(sender, commandLine);
    }

    public static CommandSender getConsoleSender() { return server.getConsoleSender(); }
}
