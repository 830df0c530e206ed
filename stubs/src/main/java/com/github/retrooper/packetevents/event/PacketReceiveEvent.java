// Stand-in for PacketEvents: a packet that a client sent, already decoded into its slots.
package com.github.retrooper.packetevents.event;

import com.github.retrooper.packetevents.protocol.item.ItemStack;
import com.github.retrooper.packetevents.protocol.packettype.PacketType;

import java.util.Map;

/**
 * Unlike PacketEvents, which decodes raw packet bytes, this stub carries slots already decoded.
 */
public class PacketReceiveEvent {

    private final PacketType.Play.Client packetType;
    private final Object player;
    private final Map<Integer, ItemStack> slots;

    public PacketReceiveEvent(PacketType.Play.Client packetType, Object player, Map<Integer, ItemStack> slots) {
        this.packetType = packetType;
        this.player = player;
        this.slots = slots;
    }

    public PacketType.Play.Client getPacketType() { return packetType; }

    @SuppressWarnings("unchecked")
    public <T> T getPlayer() { return (T) player; }

    public Map<Integer, ItemStack> getSlots() { return slots; }
}
