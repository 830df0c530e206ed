/*
 * Handles the admin command nrosac and its tab completion. After a permission check, the first
 * argument picks a subcommand. reload re-reads the config, flags lists one online player's
 * per-check counts and their total, reset clears a player's flags along with their record of
 * executed punishments, and verbose toggles check messages for the sender. Anything else,
 * including no argument at all, prints the help list. Every reply is MiniMessage text, most of
 * them led by the configured prefix.
 */
package de.zenrobex.NROSAnitCheat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class NrosCommand implements CommandExecutor, TabCompleter {

    private final Main plugin;
    private final MiniMessage mm = MiniMessage.miniMessage();

    public NrosCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        String prefix = plugin.getConfigManager().getPrefix();

        // The permission gate comes before the help text, so senders without it never see the
        // subcommands.
        if (!sender.hasPermission("nros.anticheat.admin")) {
            sender.sendMessage(mm.deserialize(prefix + "<red>Keine Berechtigung!"));
            return true;
        }

        if (args.length == 0) {
            sendHelp(sender, prefix);
            return true;
        }

        switch (args[0].toLowerCase()) {

            case "reload" -> {
                // Only the config values are re-read, and flag counts and executed punishment
                // markers stay as they are.
                plugin.getConfigManager().load();
                sender.sendMessage(mm.deserialize(prefix + "<green>Config erfolgreich neu geladen!"));
            }

            case "flags" -> {
                if (args.length < 2) {
                    sender.sendMessage(mm.deserialize(prefix + "<red>Benutzung: /nrosac flags <spieler>"));
                    return true;
                }
                // Bukkit.getPlayer only finds players who are currently online, so offline names
                // get the not found reply.
                Player target = Bukkit.getPlayer(args[1]);
                if (target == null) {
                    sender.sendMessage(mm.deserialize(prefix + "<red>Spieler nicht gefunden!"));
                    return true;
                }
                // getFlags returns an empty map for a player without an entry, which leads to the
                // no flags reply.
                Map<CheckType, Integer> playerFlags = plugin.getFlagManager().getFlags(target.getUniqueId());
                if (playerFlags.isEmpty()) {
                    sender.sendMessage(mm.deserialize(prefix + "<yellow>" + target.getName() + " <gray>hat keine Flags."));
                    return true;
                }
                sender.sendMessage(mm.deserialize(prefix + "<yellow>Flags von <white>" + target.getName() + "<yellow>:"));
                // The per-check lines follow the map's iteration order, which is not sorted by
                // check.
                for (Map.Entry<CheckType, Integer> entry : playerFlags.entrySet()) {
                    sender.sendMessage(mm.deserialize("  <gray>» <red>" + entry.getKey().getName() + " <gray>| <white>" + entry.getValue() + " Flags"));
                }
                // The total is summed again from the same counts; for example, 2 and 1 on two
                // checks shows Gesamt 3.
                sender.sendMessage(mm.deserialize("  <gray>Gesamt: <white>" + plugin.getFlagManager().getTotalFlags(target.getUniqueId())));
            }

            case "reset" -> {
                if (args.length < 2) {
                    sender.sendMessage(mm.deserialize(prefix + "<red>Benutzung: /nrosac reset <spieler>"));
                    return true;
                }
                Player resetTarget = Bukkit.getPlayer(args[1]);
                if (resetTarget == null) {
                    sender.sendMessage(mm.deserialize(prefix + "<red>Spieler nicht gefunden!"));
                    return true;
                }
                // Clearing both lets a punishment whose threshold was already reached fire again
                // on later flags.
                plugin.getFlagManager().resetFlags(resetTarget.getUniqueId());
                plugin.getPunishmentManager().resetPunishments(resetTarget.getUniqueId());
                sender.sendMessage(mm.deserialize(prefix + "<green>Flags von <white>" + resetTarget.getName() + " <green>wurden zurückgesetzt!"));
            }

            case "verbose" -> {
                // Verbose state is keyed by the sender's UUID, so the console cannot hold it.
                if (sender instanceof Player verbosePlayer) {
                    plugin.getVerboseManager().toggleVerbose(verbosePlayer);
                } else {
                    sender.sendMessage(mm.deserialize(prefix + "<red>Nur für Spieler!"));
                }
            }

            default -> sendHelp(sender, prefix);
        }

        // Returning true on every path keeps Bukkit from printing the plugin.yml usage text.
        return true;
    }

    private void sendHelp(CommandSender sender, String prefix) {
        sender.sendMessage(mm.deserialize(prefix + "<gray>Commands:"));
        sender.sendMessage(mm.deserialize("  <gray>» <white>/nrosac reload <gray>- Config neu laden"));
        sender.sendMessage(mm.deserialize("  <gray>» <white>/nrosac flags <spieler> <gray>- Flags anzeigen"));
        sender.sendMessage(mm.deserialize("  <gray>» <white>/nrosac reset <spieler> <gray>- Flags resetten"));
        sender.sendMessage(mm.deserialize("  <gray>» <white>/nrosac verbose <gray>- Verbose Modus togglen"));
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        List<String> completions = new ArrayList<>();
        // Suggestions are not filtered by what has been typed, so the first argument always offers
        // all four subcommands.
        if (args.length == 1) {
            completions.addAll(List.of("reload", "flags", "reset", "verbose"));
        } else if (args.length == 2 && (args[0].equalsIgnoreCase("flags") || args[0].equalsIgnoreCase("reset"))) {
            // Only flags and reset take a player, so only they get online player names as the
            // second argument.
            Bukkit.getOnlinePlayers().forEach(p -> completions.add(p.getName()));
        }
        return completions;
    }
}
