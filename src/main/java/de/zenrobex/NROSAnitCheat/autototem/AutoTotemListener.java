/*
 * Stamps the moment a player is resurrected by a totem into PacketListener's shared map, starting
 * the timer that the click-window check measures against. Non-players, a disabled check, and
 * players with an enabled bypass permission get no stamp.
 */
package de.zenrobex.NROSAnitCheat.autototem;

import de.zenrobex.NROSAnitCheat.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityResurrectEvent;

public class AutoTotemListener implements Listener {

    private final Main plugin;

    public AutoTotemListener(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onResurrect(EntityResurrectEvent e) {

        if (!(e.getEntity() instanceof Player player)) return;
        if (!plugin.getConfigManager().isAutoTotemEnabled()) return;
        if (plugin.getConfigManager().isBypassEnabled()
                && player.hasPermission(plugin.getConfigManager().getBypassPermission())) return;

        // A second resurrection before any totem click overwrites the earlier time.
        PacketListener.totemUsedTime.put(player.getUniqueId(), System.nanoTime());
    }
}
