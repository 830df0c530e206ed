// Stand-in for the Paper server: loads one plug-in from its jar, keeps the online players and runs
// a console that reads one action a line from standard input, then runs one tick (see README.md).
package org.bukkit;

import com.github.retrooper.packetevents.PacketEvents;
import com.github.retrooper.packetevents.PacketEventsAPI;
import com.github.retrooper.packetevents.event.PacketReceiveEvent;
import com.github.retrooper.packetevents.protocol.item.ItemStack;
import com.github.retrooper.packetevents.protocol.item.type.ItemTypes;
import com.github.retrooper.packetevents.protocol.packettype.PacketType;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityResurrectEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final File root;
    private final PrintStream out;
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final Messenger messenger = new Messenger();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    // Online players by lower-case name, in the order they joined.
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public String getName() { return "CONSOLE"; }

        @Override
        public boolean hasPermission(String permission) { return true; }

        @Override
        public void sendMessage(Component message) { print("[chat CONSOLE] " + plain(message)); }
    };
    private JavaPlugin plugin;

    /** The plug-in's data folder is plugins/<name>/ under root; everything the server shows goes to out. */
    public Server(File root, PrintStream out) {
        this.root = root;
        this.out = out;
        Bukkit.setServer(this);
        PacketEvents.setAPI(new PacketEventsAPI());
    }

    /** Starts the server with the plug-in jar given as the argument, in the working directory. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        server.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            try {
                if (!server.console(line)) break;
            } catch (Exception e) {
                server.print("[SEVERE] " + line + ": " + e);
            }
        }
        server.stop();
    }

    /** Reads plugin.yml from the jar (or class folder), loads the main class in a class loader of its own and enables it. */
    @SuppressWarnings("unchecked")
    public void load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        ((Map<String, Object>) description.getOrDefault("commands", Map.of()))
                .keySet().forEach(command -> commands.put(command, new PluginCommand(command)));
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(root, "plugins/" + name));
        plugin.onEnable();
    }

    public void stop() {
        // Only onDisable runs. When Bukkit disables a plug-in, it also cancels the plug-in's tasks
        // and unregisters its listeners and plugin channels, so here anything the plug-in leaves
        // registered stays registered.
        plugin.onDisable();
    }

    /** Runs one console line, then one tick. Returns false for "stop". */
    public boolean console(String line) throws Exception {
        String[] words = line.split(" ", 3);
        switch (words[0]) {
            case "stop" -> { return false; }
            // Unlike a real server, join fires no PlayerJoinEvent and quit no PlayerQuitEvent;
            // joining again under a known name replaces the Player, whose name-based UUID stays
            // the same.
            case "join" -> players.put(words[1].toLowerCase(), new Player(this, words[1], words.length > 2 && words[2].equals("op")));
            case "perm" -> getPlayer(words[1]).addPermission(words[2]);
            case "resurrect" -> pluginManager.callEvent(new EntityResurrectEvent(getPlayer(words[1])));
            case "click" -> {
                Map<Integer, ItemStack> slots = new HashMap<>();
                String[] items = words[2].split(" ");
                for (int slot = 0; slot < items.length; slot++) slots.put(slot, new ItemStack(ItemTypes.getByName(items[slot])));
                PacketReceiveEvent event = new PacketReceiveEvent(PacketType.Play.Client.CLICK_WINDOW, getPlayer(words[1]), slots);
                // Packets arrive on a network thread, not on the main thread.
                Thread netty = new Thread(() -> PacketEvents.getAPI().getEventManager().callEvent(event), "Netty");
                netty.start();
                // Waiting for the network thread keeps console lines in order, unlike a live
                // server, where packet handling runs alongside the main thread.
                netty.join();
            }
            case "as" -> dispatchCommand(getPlayer(words[1]), words[2]);
            case "tab" -> {
                String[] args = words[2].split(" ", -1);
                PluginCommand command = commands.get(args[0].toLowerCase());
                if (command != null) {
                    print("[tab " + words[1] + "] " + String.join(", ",
                            command.tabComplete(getPlayer(words[1]), args[0], Arrays.copyOfRange(args, 1, args.length))));
                }
            }
            case "tick" -> {
                for (int i = 1; i < Integer.parseInt(words[1]); i++) scheduler.tick();
            }
            case "quit" -> players.remove(words[1].toLowerCase());
            default -> dispatchCommand(console, line);
        }
        scheduler.tick();
        return true;
    }

    public synchronized void print(String line) {
        out.println(line);
    }

    public static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] args = commandLine.split(" ");
        PluginCommand command = commands.get(args[0].toLowerCase());
        if (command == null) {
            sender.sendMessage(Component.text("Unknown command: " + commandLine));
            return false;
        }
        return command.execute(sender, args[0], Arrays.copyOfRange(args, 1, args.length));
    }

    public void broadcast(Component message, String permission) {
        players.values().stream().filter(player -> player.hasPermission(permission)).forEach(player -> player.sendMessage(message));
        console.sendMessage(message);
    }

    public PluginCommand getPluginCommand(String name) { return commands.get(name); }

    public CommandSender getConsoleSender() { return console; }

    public BukkitScheduler getScheduler() { return scheduler; }

    public PluginManager getPluginManager() { return pluginManager; }

    public Messenger getMessenger() { return messenger; }

    /** The live view: a kicked player removes himself from it. */
    public Collection<Player> getOnlinePlayers() { return players.values(); }

    public Player getPlayer(String name) { return players.get(name.toLowerCase()); }

    public Player getPlayer(UUID uuid) {
        return players.values().stream().filter(player -> player.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }
}
