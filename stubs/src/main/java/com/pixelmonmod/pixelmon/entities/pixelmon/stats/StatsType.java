// Stand-in for the host (Pixelmon mod): the six stats.
package com.pixelmonmod.pixelmon.entities.pixelmon.stats;

public enum StatsType {
    HP("HP"), Attack("攻击"), Defence("防御"), SpecialAttack("特攻"), SpecialDefence("特防"), Speed("速度");

    private final String localizedName;

    StatsType(String localizedName) {
        this.localizedName = localizedName;
    }

    public String getLocalizedName() {
        return localizedName;
    }
}
