// Stand-in for PacketEvents: only the priority NROS-AntiCheat uses.
package com.github.retrooper.packetevents.event;

public enum PacketListenerPriority { NORMAL }
