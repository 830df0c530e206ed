/*
 * Sends a command as a plugin message on channel nros:main, which is registered on construction
 * and released by unregister.
 */
package de.zenrobex.NROSAnitCheat;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import org.bukkit.entity.Player;

public class VelocityMessenger {

    private final Main plugin;
    private static final String CHANNEL = "nros:main";

    public VelocityMessenger(Main plugin) {
        this.plugin = plugin;
        plugin.getServer().getMessenger().registerOutgoingPluginChannel(plugin, CHANNEL);
    }

    public void sendCommand(Player player, String command) {
        ByteArrayDataOutput out = ByteStreams.newDataOutput();
        // The payload is two UTF strings, the marker ExecuteCommand followed by the command, which
        // the receiver must read in that order; it travels over the given player's connection.
        out.writeUTF("ExecuteCommand");
        out.writeUTF(command);
        player.sendPluginMessage(plugin, CHANNEL, out.toByteArray());
    }

    public void unregister() {
        plugin.getServer().getMessenger().unregisterOutgoingPluginChannel(plugin, CHANNEL);
    }
}
