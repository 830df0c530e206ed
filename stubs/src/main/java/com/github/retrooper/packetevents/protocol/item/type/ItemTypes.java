// Stand-in for PacketEvents: one ItemType per name, so types compare with ==.
package com.github.retrooper.packetevents.protocol.item.type;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ItemTypes {

    private static final Map<String, ItemType> TYPES = new ConcurrentHashMap<>();

    public static final ItemType AIR = getByName("air");
    public static final ItemType TOTEM_OF_UNDYING = getByName("totem_of_undying");

    public static ItemType getByName(String name) {
        return TYPES.computeIfAbsent(name.toLowerCase(), ItemType::new);
    }
}
