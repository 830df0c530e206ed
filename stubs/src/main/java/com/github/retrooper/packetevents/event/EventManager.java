// Stand-in for PacketEvents: keeps the packet listeners and hands each received packet to them.
package com.github.retrooper.packetevents.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventManager {

    private final List<PacketListenerAbstract> listeners = new CopyOnWriteArrayList<>();

    public void registerListener(PacketListenerAbstract listener) { listeners.add(listener); }

    public void callEvent(PacketReceiveEvent event) {
        listeners.forEach(listener -> listener.onPacketReceive(event));
    }
}
