// Stand-in for the Bukkit API: the outgoing plugin channels each plug-in has registered.
package org.bukkit.plugin.messaging;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.plugin.java.JavaPlugin;

public class Messenger {

    private final Set<String> outgoing = ConcurrentHashMap.newKeySet();

    /**
     * Accepts any channel string, unlike Bukkit, which rejects invalid or reserved channel names.
     */
    public void registerOutgoingPluginChannel(JavaPlugin plugin, String channel) {
        outgoing.add(key(plugin, channel));
    }

    public void unregisterOutgoingPluginChannel(JavaPlugin plugin, String channel) {
        outgoing.remove(key(plugin, channel));
    }

    public boolean isOutgoingChannelRegistered(JavaPlugin plugin, String channel) {
        return outgoing.contains(key(plugin, channel));
    }

    private static String key(JavaPlugin plugin, String channel) {
        return plugin.getName() + " " + channel;
    }
}
