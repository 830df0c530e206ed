/*
 * Decides when configured punishments run and carries them out. checkAndPunish compares the
 * player's flag total across all checks with each threshold configured for the given check. It
 * runs each rule at most once per player and remembers what already ran until resetPunishments
 * clears that record.
 */
package de.zenrobex.NROSAnitCheat;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PunishmentManager {

    private final Main plugin;
    private final ConcurrentHashMap<UUID, Set<String>> executedPunishments = new ConcurrentHashMap<>();

    public PunishmentManager(Main plugin) {
        this.plugin = plugin;
    }

    public void checkAndPunish(Player player, CheckType check) {
        int totalFlags = plugin.getFlagManager().getTotalFlags(player.getUniqueId());
        List<PunishmentConfig> punishments = plugin.getConfigManager().getPunishments(check);

        for (PunishmentConfig punishment : punishments) {
            if (totalFlags >= punishment.getFlagThreshold()) {
                // A rule at 3 flags for a constant named AUTO_TOTEM gets the key AUTO_TOTEM:3, so
                // rules sharing a check and threshold share one key.
                String key = check.name() + ":" + punishment.getFlagThreshold();
                Set<String> done = executedPunishments.computeIfAbsent(player.getUniqueId(), k -> new HashSet<>());

                if (done.contains(key)) continue;

                // The marker is stored before the action runs, so a rule with an unknown action
                // still counts as done.
                done.add(key);
                executePunishment(player, punishment);
            }
        }
    }

    private void executePunishment(Player player, PunishmentConfig punishment) {
        String action = punishment.getAction().toLowerCase();
        // %player% in the command text is replaced by the player's name before any action uses it.
        String raw = punishment.getCommand().replace("%player%", player.getName());

        switch (action) {
            case "kick" -> {
                // Each action is scheduled with runTask, so it runs on the main server thread on a
                // later tick, whichever thread called checkAndPunish.
                Bukkit.getScheduler().runTask(plugin, () ->
                        player.kick(MiniMessage.miniMessage()
                                .deserialize(raw)));
            }
            case "velocity" -> {
                Bukkit.getScheduler().runTask(plugin, () ->
                        plugin.getVelocityMessenger().sendCommand(player, raw));
            }
            case "command" -> {
                Bukkit.getScheduler().runTask(plugin, () ->
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), raw));
            }
            default -> {
                plugin.getLogger().warning("[Punishment] Unbekannte action: " + action);
            }
        }
    }

    public void resetPunishments(UUID uuid) {
        executedPunishments.remove(uuid);
    }
}
