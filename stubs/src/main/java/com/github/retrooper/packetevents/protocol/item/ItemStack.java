// Stand-in for PacketEvents: only the members NROS-AntiCheat calls.
package com.github.retrooper.packetevents.protocol.item;

import com.github.retrooper.packetevents.protocol.item.type.ItemType;
import com.github.retrooper.packetevents.protocol.item.type.ItemTypes;

public class ItemStack {

    private final ItemType type;

    public ItemStack(ItemType type) { this.type = type; }

    public ItemType getType() { return type; }

    /**
     * Only air is empty here; PacketEvents also counts a zero amount.
     */
    public boolean isEmpty() { return type == ItemTypes.AIR; }
}
