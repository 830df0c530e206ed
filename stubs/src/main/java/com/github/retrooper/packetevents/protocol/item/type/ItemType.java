// Stand-in for PacketEvents: one item type; ItemTypes hands out a single instance per name.
package com.github.retrooper.packetevents.protocol.item.type;

public final class ItemType {

    private final String name;

    ItemType(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
