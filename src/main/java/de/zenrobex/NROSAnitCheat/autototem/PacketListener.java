/*
 * Flags a player who puts a totem of undying in an inventory slot too soon after a totem
 * resurrected them. On each click-window packet it checks for a resurrection time that
 * AutoTotemListener stored, looks for a totem among the packet's slots, and takes that time out of
 * the map. A gap under the configured threshold adds a flag and sends it to the webhook. It then
 * logs, broadcasts and possibly punishes on the main thread.
 */
package de.zenrobex.NROSAnitCheat.autototem;

import com.github.retrooper.packetevents.event.PacketListenerAbstract;
import com.github.retrooper.packetevents.event.PacketListenerPriority;
import com.github.retrooper.packetevents.event.PacketReceiveEvent;
import com.github.retrooper.packetevents.protocol.item.ItemStack;
import com.github.retrooper.packetevents.protocol.item.type.ItemTypes;
import com.github.retrooper.packetevents.protocol.packettype.PacketType;
import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientClickWindow;

import de.zenrobex.NROSAnitCheat.CheckType;
import de.zenrobex.NROSAnitCheat.ConfigManager;
import de.zenrobex.NROSAnitCheat.Main;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PacketListener extends PacketListenerAbstract {

    /**
     * Written by AutoTotemListener and read or removed here, possibly from another thread, so it
     * must stay concurrent.
     */
    public static final Map<UUID, Long> totemUsedTime = new ConcurrentHashMap<>();
    private final Main plugin;
    private final MiniMessage mm = MiniMessage.miniMessage();

    public PacketListener(Main plugin) {
        super(PacketListenerPriority.NORMAL);
        this.plugin = plugin;
    }

    @Override
    public void onPacketReceive(PacketReceiveEvent event) {
        // Only inventory click packets matter; every other packet type returns at once.
        if (event.getPacketType() != PacketType.Play.Client.CLICK_WINDOW) return;

        ConfigManager cfg = plugin.getConfigManager();
        if (!cfg.isAutoTotemEnabled()) return;

        Player player = event.getPlayer();
        if (player == null) return;
        // Unlike AutoTotemListener, operators cannot bypass this check, even with the bypass
        // permission.
        if (cfg.isBypassEnabled() && !player.isOp()
                && player.hasPermission(cfg.getBypassPermission())) return;

        UUID uuid = player.getUniqueId();
        // Without a stored resurrection time there is nothing to measure.
        if (!totemUsedTime.containsKey(uuid)) return;

        WrapperPlayClientClickWindow packet = new WrapperPlayClientClickWindow(event);
        Optional<Map<Integer, ItemStack>> slotsOpt = packet.getSlots();
        // With no slot map there is no item to inspect, so the stored time is kept for a later
        // click.
        if (slotsOpt.isEmpty()) return;

        // A non-empty totem in any changed slot counts, whatever the slot index.
        boolean hasTotem = slotsOpt.get().values().stream()
                .anyMatch(item -> item != null && !item.isEmpty()
                        && item.getType() == ItemTypes.TOTEM_OF_UNDYING);
        if (!hasTotem) return;

        // Removing the entry limits each resurrection to one flag; later totem clicks stop at the
        // containsKey check until the next resurrection.
        long totemUsed = totemUsedTime.remove(uuid);
        // For example, 1_250_000_000 − 1_000_000_000 ns gives 250 ms, which flags under a 300 ms
        // threshold.
        long diffMs = (System.nanoTime() - totemUsed) / 1_000_000L;

        if (diffMs < cfg.getAutoTotemThreshold()) {
            String playerName = player.getName();

            plugin.getFlagManager().addFlag(uuid, CheckType.AUTO_TOTEM);
            int totalFlags = plugin.getFlagManager().getTotalFlags(uuid);
            plugin.getDiscordWebhook().sendFlag(playerName, "AutoTotem", diffMs + "ms", totalFlags);

            // The scheduler runs logging, broadcasting and punishment on the server main thread,
            // not on the packet thread.
            Bukkit.getScheduler().runTask(plugin, () -> {
                plugin.getLogger().warning("[AutoTotem] " + playerName + " flagged! (" + diffMs + "ms) | Flags: " + totalFlags);
                plugin.getVerboseManager().broadcastVerbose(playerName, CheckType.AUTO_TOTEM, diffMs + "ms");

                Bukkit.broadcast(
                        mm.deserialize(cfg.getPrefix()
                                + "<yellow>" + playerName + " <red>flagged AutoTotem! <dark_gray>(" + diffMs + "ms) "
                                + "<gray>| Flags: <white>" + totalFlags),
                        cfg.getNotifyPermission()
                );

                plugin.getPunishmentManager().checkAndPunish(player, CheckType.AUTO_TOTEM);
            });
        }
    }
}
