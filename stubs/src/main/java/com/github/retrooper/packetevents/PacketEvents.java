// Stand-in for PacketEvents: only the members NROS-AntiCheat calls. The stand-in server sets the API.
package com.github.retrooper.packetevents;

public final class PacketEvents {

    private static PacketEventsAPI api;

    public static PacketEventsAPI getAPI() { return api; }

    public static void setAPI(PacketEventsAPI api) { PacketEvents.api = api; }
}
