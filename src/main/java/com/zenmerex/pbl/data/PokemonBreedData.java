/*
 * Per-Pokemon breeding state: whether it may breed, how long it must wait, and what the last
 * breeding produced, with conversion to and from YAML. A Ditto with high IVs is limited by a daily
 * count checked against Config's maximum. Other Pokemon wait out a cooldown in minutes that
 * makeEgg sets from the egg's IVs. isNoBreed and isPassBreeding are the checks before breeding,
 * makeEgg records a breeding, and getLastCd reports what remains, either uses left or time left.
 */
package com.zenmerex.pbl.data;

import com.zenmerex.meteorlib.util.TimeUtil;
import com.zenmerex.pbl.Config;
import com.zenmerex.pbl.Main;
import com.zenmerex.pbl.Util;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;

import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;

public class PokemonBreedData {
    private UUID pokemonUUID;//UUID
    /**
     * Epoch milliseconds from System.currentTimeMillis. A value of 0 means never bred, which skips
     * the cooldown check and makes getDittoBreedNumber report 0.
     */
    private long lastBreedTime;//上一次繁殖时间
    /**
     * Measured in minutes: isPassBreeding and getLastCd multiply it by 60 to compare it with
     * elapsed seconds, and 0 means no wait.
     */
    private long collingTime;//冷却时间
    private boolean isDitto;//是不是百变怪
    private int dittoBreedNumber;//百变怪繁殖次数记录
    private boolean isEunuch;//是不是不可繁殖
    private boolean isBan;//封禁
    /**
     * UUIDs of the two parents. They are null when unset, and in that case toYml writes no key for
     * them.
     */
    private UUID parentA;
    private UUID parentB;
    private BreedResult breedResult;//繁殖结果


    public UUID getPokemonUUID() {
        return pokemonUUID;
    }

    public void setPokemonUUID(UUID pokemonUUID) {
        this.pokemonUUID = pokemonUUID;
    }

    public long getLastBreedTime() {
        return lastBreedTime;
    }

    public void setLastBreedTime(long lastBreedTime) {
        this.lastBreedTime = lastBreedTime;
    }

    public void setDitto(boolean ditto) {
        isDitto = ditto;
    }

    public boolean isBan() {
        return isBan;
    }

    public void setBan(boolean ban) {
        isBan = ban;
    }

    public long getCollingTime() {
        return collingTime;
    }

    public void setCollingTime(long collingTime) {
        this.collingTime = collingTime;
    }

    public UUID getParentA() {
        return parentA;
    }

    public void setParentA(UUID parentA) {
        this.parentA = parentA;
    }

    public UUID getParentB() {
        return parentB;
    }

    public void setParentB(UUID parentB) {
        this.parentB = parentB;
    }

    //初始化数据
    public PokemonBreedData(Pokemon pokemon, String out) {
        pokemonUUID = pokemon.getUUID();
        lastBreedTime = 0;
        collingTime = 0;
        // Ditto status is fixed at creation: the translation key must be the Ditto key and
        // Util.getIvs must report at least 100. A lower-IV Ditto therefore follows the cooldown
        // rules instead.
        isDitto = pokemon.getTranslatedName().func_150268_i().equalsIgnoreCase("pixelmon.ditto.name") && Util.getIvs(pokemon) >= 100;
        dittoBreedNumber = 0;
        isEunuch = false;
        isBan = false;
        breedResult = BreedResult.NORMAL;
    }

    //刷新数据
    public PokemonBreedData refData() {
        // Clearing lastBreedTime alone already lets isPassBreeding pass for non-Ditto Pokemon. The
        // counter or cooldown is also cleared so that getLastCd and saved data show a fresh state.
        setLastBreedTime(0);
        if (isDitto()) {
            setDittoBreedNumber(0);
        } else {
            setCollingTime(0);
        }
        return this;
    }

    public BreedResult getBreedResult() {
        return breedResult;
    }

    public void setBreedResult(BreedResult breedResult) {
        this.breedResult = breedResult;
    }

    //读取数据
    public PokemonBreedData(YamlConfiguration yamlConfiguration, String out) {
        // Keys mirror toYml. A missing uuid or breed-res key throws, because UUID.fromString and
        // BreedResult.valueOf reject null. Missing numbers and flags default to 0 or false.
        pokemonUUID = UUID.fromString(yamlConfiguration.getString("uuid"));
        lastBreedTime = yamlConfiguration.getLong("last-time");
        collingTime = yamlConfiguration.getLong("colling-time");
        isDitto = yamlConfiguration.getBoolean("is-ditto");
        dittoBreedNumber = yamlConfiguration.getInt("ditto-breed");
        breedResult = BreedResult.valueOf(yamlConfiguration.getString("breed-res"));
        isEunuch = yamlConfiguration.getBoolean("is-eunuch");
        isBan = yamlConfiguration.getBoolean("is-ban");
        // Parents are optional, matching toYml, which writes them only when they are set.
        if (yamlConfiguration.getString("parentA") != null) {
            parentA = UUID.fromString(yamlConfiguration.getString("parentA"));
        }
        if (yamlConfiguration.getString("parentB") != null) {
            parentB = UUID.fromString(yamlConfiguration.getString("parentB"));
        }
    }

    //保存数据
    public YamlConfiguration toYml() {
        YamlConfiguration yamlConfiguration = new YamlConfiguration();
        yamlConfiguration.set("uuid", getPokemonUUID().toString());
        yamlConfiguration.set("last-time", getLastBreedTime());
        yamlConfiguration.set("colling-time", getCollingTime());
        yamlConfiguration.set("is-ditto", isDitto());
        yamlConfiguration.set("ditto-breed", getDittoBreedNumber());
        yamlConfiguration.set("is-eunuch", isEunuch());
        yamlConfiguration.set("is-ban", isBan());
        if (getParentA() != null) {
            yamlConfiguration.set("parentA", getParentA().toString());
        }
        if (getParentB() != null) {
            yamlConfiguration.set("parentB", getParentB().toString());
        }
        yamlConfiguration.set("breed-res", getBreedResult().name());
        return yamlConfiguration;
    }

    // The count only holds for the day of the last breeding; otherwise it is reset
    public int getDittoBreedNumber() {
        // Example: bred yesterday with a count of 3, so TimeUtil.isDay fails, the stored count is
        // set to 0 and 0 is returned.
        if (getLastBreedTime() != 0 && TimeUtil.isDay(System.currentTimeMillis(), getLastBreedTime())) {
            return dittoBreedNumber;
        }
        setDittoBreedNumber(0);
        return 0;
    }

    public void setEunuch(boolean eunuch) {
        isEunuch = eunuch;
    }

    public boolean isEunuch() {
        return isEunuch;
    }

    public boolean isDitto() {
        return isDitto;
    }

    //属性封锁
    public boolean isNoBreed() {
        if (isBan) {
            return true;
        }
        if (isEunuch) {
            return true;
        }
        return false;
    }

    //冷却判定
    public boolean isPassBreeding() {
        // A Ditto ignores the cooldown and passes while today's count is below the maximum. With a
        // maximum of 5, counts 0 to 4 pass and 5 fails.
        if (isDitto) {
            if (Main.instance.getConfig().getBoolean("setting.debug")) {
                Main.instance.getLogger().info("----------");
                Main.instance.getLogger().info("pokemonuid:" + getPokemonUUID().toString());
                Main.instance.getLogger().info("breed-number:" + getDittoBreedNumber());
                Main.instance.getLogger().info("breed-max:" + Config.config.getDittoBreedMax());
                Main.instance.getLogger().info("----------");
            }
            return getDittoBreedNumber() < Config.config.getDittoBreedMax();
        }
        // A Pokemon that has never bred, or has no cooldown set, may breed now.
        if (getLastBreedTime() == 0 || getCollingTime() == 0) {
            return true;
        }
        // Elapsed time is truncated to whole seconds and compared with the cooldown in seconds.
        // With a 30 minute cooldown and 20 minutes elapsed, 1200 is compared with 1800, so the
        // check fails.
        long last = System.currentTimeMillis() - getLastBreedTime();
        last = last / 1000;
        return last >= getCollingTime() * 60;

    }

    public void setDittoBreedNumber(int dittoBreedNumber) {
        this.dittoBreedNumber = dittoBreedNumber;
    }

    //ivs强化
    private void pokemonIvsUp(Pokemon pokemon) {

    }


    /**
     * Formats a count of seconds as hours, minutes and seconds. Zero hours and zero minutes are
     * left out, but seconds always appear: 3725 gives 1时2分5秒, 45 gives 45秒, and 3600 gives 1时0秒.
     */
    public String cal(long second) {
        long h = 0;
        long m = 0;
        long s = 0;
        long temp = second % 3600;
        if (second >= 3600) {
            h = second / 3600;
            if (temp != 0) {
                if (temp >= 60) {
                    m = temp / 60;
                    if (temp % 60 != 0) {
                        s = temp % 60;
                    }
                } else {
                    s = temp;
                }
            }
        } else {
            m = second / 60;
            if (second % 60 != 0) {
                s = second % 60;
            }
        }
        return (h > 0 ? h + "时" : "") + (m > 0 ? m + "分" : "") + s + "秒";
    }

    public String getLastCd() {
        if (isDitto) {
            // For a Ditto the result is the number of breedings left today, not a time.
            return String.valueOf(Config.config.getDittoBreedMax() - getDittoBreedNumber());
        }
        long last = (System.currentTimeMillis() - getLastBreedTime()) / 1000;
        // Remaining seconds are clamped at 0, so an expired cooldown shows 0秒 rather than a
        // negative value.
        last = (getCollingTime() * 60) - last;
        last = last < 0 ? 0 : last;
        return cal(last);
    }

    //结果处理
    private boolean handlerBreedResult(BreedResult breedResult, Pokemon pokemon) {
        // Returns true for DIE and IVS_UP. EUNUCH also marks this data as unable to breed, which
        // isNoBreed then reports. BAN and the remaining results change nothing here.
        if (breedResult == BreedResult.DIE) {
            return true;
        }
        if (breedResult == BreedResult.EUNUCH) {
            setEunuch(true);
            return false;
        }
        if (breedResult == BreedResult.IVS_UP) {
            pokemonIvsUp(pokemon);
            return true;
        }
        if (breedResult == BreedResult.BAN) {
            return false;
        }
        return false;
    }


    //生成数据
    public PokemonBreedData makeEgg(BreedResult breedResult, Pokemon eggPokemon) {
        handlerBreedResult(breedResult, eggPokemon);
        // Records the breeding time, which starts the cooldown for ordinary Pokemon and anchors
        // the day of a Ditto's count.
        lastBreedTime = System.currentTimeMillis();
        if (isDitto) {
            // FULL uses up all of today's Ditto breedings at once; any other result adds one.
            setDittoBreedNumber((breedResult == BreedResult.FULL) ? Config.config.getDittoBreedMax() : getDittoBreedNumber() + 1);
        } else {
            // The next cooldown, in minutes, comes from Config according to the egg's IVs, not
            // this Pokemon's.
            collingTime = Config.config.getColling(Util.getIvs(eggPokemon));
        }
        return this;
    }

}
