// Stand-in for PacketEvents: only the packet type NROS-AntiCheat checks.
package com.github.retrooper.packetevents.protocol.packettype;

public final class PacketType {

    public static final class Play {

        public enum Client { CLICK_WINDOW }
    }
}
