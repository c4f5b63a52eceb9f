/*
 * Mutable holder that pairs a BreedResult with an integer chance, with getters and setters for
 * both values.
 */
package com.zenmerex.pbl.data;

public class LotteryItem {
    BreedResult breedResult;
    /**
     * No range is enforced: the constructor and the setter accept any int.
     */
    int chance;

    public LotteryItem(BreedResult breedResult, int chance) {
        this.breedResult = breedResult;
        this.chance = chance;
    }

    public BreedResult getBreedResult() {
        return breedResult;
    }

    public int getChance() {
        return chance;
    }

    public void setBreedResult(BreedResult breedResult) {
        this.breedResult = breedResult;
    }

    public void setChance(int chance) {
        this.chance = chance;
    }
}
