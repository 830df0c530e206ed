/*
 * Wires the anticheat together when the server enables the plugin. It creates one shared instance
 * of each manager, starts the periodic flag resets, and registers the packet and Bukkit listeners
 * and the admin command. Every manager is exposed through a getter, so other components reach them
 * via the plugin. The static instance is set first, so getInstance already works while the later
 * components are built.
 */
package de.zenrobex.NROSAnitCheat;

import com.github.retrooper.packetevents.PacketEvents;

import de.zenrobex.NROSAnitCheat.autototem.AutoTotemListener;
import de.zenrobex.NROSAnitCheat.autototem.FlagResetTask;
import de.zenrobex.NROSAnitCheat.autototem.PacketListener;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin {

    private static Main instance;

    private ConfigManager configManager;
    private FlagManager flagManager;
    private VerboseManager verboseManager;
    private DiscordWebhook discordWebhook;
    private VelocityMessenger velocityMessenger;
    private PunishmentManager punishmentManager;

    @Override
    public void onEnable() {
        instance = this;

        configManager = new ConfigManager(this);
        flagManager = new FlagManager();
        verboseManager = new VerboseManager(this);
        discordWebhook = new DiscordWebhook(this);
        velocityMessenger = new VelocityMessenger(this);
        punishmentManager = new PunishmentManager(this);

        // FlagResetTask starten
        new FlagResetTask(this, flagManager).start();

        // Clears every player's flags every 6000 ticks, which is five minutes at 20 ticks per
        // second, with the first clear five minutes after enabling.
        Bukkit.getScheduler().runTaskTimer(this, () -> {
            flagManager.resetAll();
        }, 6000L, 6000L); // 6000 Ticks = 5 Minuten

        // PacketEvents Listener
        PacketEvents.getAPI().getEventManager().registerListener(new PacketListener(this));

        // Bukkit Listener
        getServer().getPluginManager().registerEvents(new AutoTotemListener(this), this);

        // Commands
        NrosCommand cmd = new NrosCommand(this);
        // getCommand returns null unless nrosac is declared in plugin.yml.
        getCommand("nrosac").setExecutor(cmd);
        getCommand("nrosac").setTabCompleter(cmd);

        getLogger().info("NROS-AntiCheat gestartet!");
    }

    @Override
    public void onDisable() {
        // Releases the outgoing plugin channel that the messenger registered in its constructor.
        velocityMessenger.unregister();
        getLogger().info("NROS-AntiCheat gestoppt!");
    }

    public static Main getInstance() { return instance; }
    public ConfigManager getConfigManager() { return configManager; }
    public FlagManager getFlagManager() { return flagManager; }
    public VerboseManager getVerboseManager() { return verboseManager; }
    public DiscordWebhook getDiscordWebhook() { return discordWebhook; }
    public VelocityMessenger getVelocityMessenger() { return velocityMessenger; }
    public PunishmentManager getPunishmentManager() { return punishmentManager; }
}
