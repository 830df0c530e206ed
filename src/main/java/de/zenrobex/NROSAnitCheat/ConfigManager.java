/*
 * Reads the plugin's YAML configuration and exposes each setting through a getter that falls back
 * to a built-in default when its key is absent. The constructor runs load, so the getters work at
 * once. Calling load again picks up edits made on disk, and getPunishments rebuilds its list from
 * the current config on every call.
 */
package de.zenrobex.NROSAnitCheat;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class ConfigManager {

    private final Main plugin;
    private FileConfiguration config;

    public ConfigManager(Main plugin) {
        this.plugin = plugin;
        load();
    }

    /**
     * saveDefaultConfig only writes the bundled file when none exists yet, and reloadConfig makes
     * repeat calls re-read the disk instead of returning the cached copy.
     */
    public void load() {
        plugin.saveDefaultConfig();
        plugin.reloadConfig();
        this.config = plugin.getConfig();
    }

    public String getPrefix() {
        return config.getString("prefix", "<gray>[<red>NROS-AC<gray>] ");
    }

    public boolean isAutoTotemEnabled() {
        return config.getBoolean("autototem.enabled", true);
    }

    public long getAutoTotemThreshold() {
        return config.getLong("autototem.threshold-ms", 100L);
    }

    public boolean isBypassEnabled() {
        return config.getBoolean("bypass.enabled", true);
    }

    public String getBypassPermission() {
        return config.getString("bypass.permission", "nros.anticheat.bypass");
    }

    public String getNotifyPermission() {
        return config.getString("notify-permission", "nros.anticheat.notify");
    }

    public String getWebhookUrl() {
        return config.getString("discord.webhook-url", "");
    }

    public List<PunishmentConfig> getPunishments(CheckType check) {
        List<PunishmentConfig> punishments = new ArrayList<>();
        // A constant such as AUTO_TOTEM maps to punishments.auto-totem, and without that section
        // the list stays empty.
        String key = "punishments." + check.name().toLowerCase().replace("_", "-");
        ConfigurationSection section = config.getConfigurationSection(key);

        if (section == null) return punishments;

        for (String entry : section.getKeys(false)) {
            // Each child entry becomes one rule, and a missing flags key reads as 0.
            int flags = section.getInt(entry + ".flags");
            String action = section.getString(entry + ".action", "command");
            String command = section.getString(entry + ".command", "");
            punishments.add(new PunishmentConfig(flags, action, command));
        }

        return punishments;
    }
}
