// Stand-in for PacketEvents: only the members NROS-AntiCheat calls.
package com.github.retrooper.packetevents.event;

public abstract class PacketListenerAbstract {

    // The stand-in server has one plug-in with one listener, so the priority orders nothing.
    protected PacketListenerAbstract(PacketListenerPriority priority) {}

    public void onPacketReceive(PacketReceiveEvent event) {}
}
