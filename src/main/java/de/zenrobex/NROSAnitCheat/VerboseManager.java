/*
 * Keeps the set of players who asked for verbose output and sends them a line for each check
 * report. toggleVerbose adds or removes the caller and confirms the change with a prefixed
 * message. broadcastVerbose formats one message and sends it to every listed player who is online.
 * The set lives only in memory, so it is empty after each restart.
 */
package de.zenrobex.NROSAnitCheat;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.entity.Player;

public class VerboseManager {

    private final Main plugin;
    private final MiniMessage mm = MiniMessage.miniMessage();

    // Spieler die Verbose Modus aktiv haben
    private final Set<UUID> verbosePlayers = new HashSet<>();

    public VerboseManager(Main plugin) {
        this.plugin = plugin;
    }

    public void toggleVerbose(Player player) {
        if (verbosePlayers.contains(player.getUniqueId())) {
            verbosePlayers.remove(player.getUniqueId());
            player.sendMessage(mm.deserialize(
                    plugin.getConfigManager().getPrefix() + "<red>Verbose Modus deaktiviert."));
        } else {
            verbosePlayers.add(player.getUniqueId());
            player.sendMessage(mm.deserialize(
                    plugin.getConfigManager().getPrefix() + "<green>Verbose Modus aktiviert."));
        }
    }

    public void broadcastVerbose(String target, CheckType check, String info) {
        for (UUID uuid : verbosePlayers) {
            // Offline players are skipped but stay in the set, so verbose is still on when they
            // rejoin.
            Player admin = plugin.getServer().getPlayer(uuid);
            if (admin != null) {
                // A line reads like [V] target | check name | info.
                admin.sendMessage(mm.deserialize(
                        "<dark_gray>[<gray>V<dark_gray>] " +
                                "<yellow>" + target + " " +
                                "<gray>| " +
                                "<red>" + check.getName() + " " +
                                "<gray>| " +
                                "<white>" + info
                ));
            }
        }
    }
}
