package de.zenrobex.NROSAnitCheat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Counts flags per player and per check in memory. Nothing is persisted.
 */
public class FlagManager {

    // UUID → CheckType → Anzahl Flags
    private final Map<UUID, Map<CheckType, Integer>> flags = new ConcurrentHashMap<>();

    private final int maxFlags = 5;

    /**
     * Once a player's total across all checks has reached 5, the next flag drops the whole entry
     * and counts as the first again. For example, 4 flags on one check plus 1 on another stay at 5
     * until the next flag, so punishments can read them.
     */
    public void addFlag(UUID uuid, CheckType check) {
        // Prüfe ob Max erreicht
        if (getTotalFlags(uuid) >= maxFlags) {
            resetFlags(uuid);
        }

        flags.computeIfAbsent(uuid, k -> new ConcurrentHashMap<>())
                .merge(check, 1, Integer::sum);
    }

    /**
     * For an unknown player this returns a new empty map that is not stored, so writes to it are
     * lost.
     */
    public Map<CheckType, Integer> getFlags(UUID uuid) {
        return flags.getOrDefault(uuid, new HashMap<>());
    }

    public int getTotalFlags(UUID uuid) {
        return getFlags(uuid).values().stream().mapToInt(Integer::intValue).sum();
    }

    public void resetFlags(UUID uuid) {
        flags.remove(uuid);
    }

    public void resetAll() {
        flags.clear();
    }

    public boolean hasFlags(UUID uuid) {
        return flags.containsKey(uuid) && !flags.get(uuid).isEmpty();
    }
}
