// Stand-in for the host (Pixelmon mod): a Pokémon's individual values.
package com.pixelmonmod.pixelmon.entities.pixelmon.stats;

public class IVStore {
    private final int[] values = new int[StatsType.values().length];

    public int get(StatsType type) {
        return values[type.ordinal()];
    }

    public void set(StatsType type, int value) {
        values[type.ordinal()] = value;
    }
}
