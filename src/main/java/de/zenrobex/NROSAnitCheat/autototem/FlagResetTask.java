/*
 * Clears the flags of every online player on a repeating main-thread timer, so flags count only
 * over a recent window.
 */
package de.zenrobex.NROSAnitCheat.autototem;

import de.zenrobex.NROSAnitCheat.FlagManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class FlagResetTask {

    private final JavaPlugin plugin;
    private final FlagManager flagManager;

    public FlagResetTask(JavaPlugin plugin, FlagManager flagManager) {
        this.plugin = plugin;
        this.flagManager = flagManager;
    }

    public void start() {
        // Delay and period are both 6000 ticks, five minutes at 20 ticks per second; players who
        // are offline keep their flags.
        Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            Bukkit.getOnlinePlayers().stream()
                    .map(Player::getUniqueId)
                    .toList()
                    .forEach(flagManager::resetFlags);
        }, 6000L, 6000L);
    }
}
