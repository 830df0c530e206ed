// Stand-in for PacketEvents: reads the slots of a click-window packet.
package com.github.retrooper.packetevents.wrapper.play.client;

import com.github.retrooper.packetevents.event.PacketReceiveEvent;
import com.github.retrooper.packetevents.protocol.item.ItemStack;

import java.util.Map;
import java.util.Optional;

/**
 * Takes the event's slots rather than reading packet bytes, as PacketEvents does.
 */
public class WrapperPlayClientClickWindow {

    private final Map<Integer, ItemStack> slots;

    public WrapperPlayClientClickWindow(PacketReceiveEvent event) { this.slots = event.getSlots(); }

    public Optional<Map<Integer, ItemStack>> getSlots() { return Optional.ofNullable(slots); }
}
