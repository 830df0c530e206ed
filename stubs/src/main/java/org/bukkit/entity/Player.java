// Stand-in for the Bukkit API: a player of the stand-in server. An operator has every permission.
package org.bukkit.entity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class Player extends Entity implements CommandSender {

    private final Server server;
    private final String name;
    private final UUID uuid;
    private final boolean op;
    private final Set<String> permissions = new HashSet<>();

    public Player(Server server, String name, boolean op) {
        this.server = server;
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.op = op;
    }

    public UUID getUniqueId() { return uuid; }

    @Override
    public String getName() { return name; }

    public boolean isOp() { return op; }

    public void addPermission(String permission) { permissions.add(permission); }

    @Override
    public boolean hasPermission(String permission) { return op || permissions.contains(permission); }

    @Override
    public void sendMessage(Component message) { server.print("[chat " + name + "] " + Server.plain(message)); }

    public void kick(Component reason) {
        server.print("[kick " + name + "] " + Server.plain(reason));
        server.getOnlinePlayers().remove(this);
    }

    /** The proxy is not rebuilt: the message is read as it reads it, a series of UTF strings, and printed. */
    public void sendPluginMessage(JavaPlugin source, String channel, byte[] message) {
        if (!server.getMessenger().isOutgoingChannelRegistered(source, channel)) {
            // Bukkit throws ChannelNotRegisteredException here instead.
            throw new IllegalArgumentException("Channel not registered: " + channel);
        }
        StringBuilder line = new StringBuilder("[proxy] " + channel);
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(message))) {
            while (in.available() > 0) line.append(' ').append(in.readUTF());
        } catch (IOException e) {
            throw new IllegalArgumentException("Malformed plugin message", e);
        }
        server.print(line.toString());
    }
}
