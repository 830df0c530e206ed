// Stand-in for the Bukkit API: the outgoing plugin channels each plug-in has registered.
package org.bukkit.plugin.messaging;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.plugin.java.JavaPlugin;

public class Messenger {

    private final Set<String> outgoing = ConcurrentHashMap.newKeySet();

    public void registerOutgoingPluginChannel(JavaPlugin plugin, String channel) {
        outgoing.add(plugin.getName() + " " + channel);
    }

    public void unregisterOutgoingPluginChannel(JavaPlugin plugin, String channel) {
        outgoing.remove(plugin.getName() + " " + channel);
    }

    public boolean isOutgoingChannelRegistered(JavaPlugin plugin, String channel) {
        return outgoing.contains(plugin.getName() + " " + channel);
    }
}
