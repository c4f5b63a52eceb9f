/*
 * Controls Pixelmon breeding through Forge events that reach Bukkit wrapped in ForgeEvent, using
 * each Pokémon's stored breeding record. When an egg is made, both parents must be breedable and
 * past their cooldown; a weighted draw then picks one BreedResult, which is stored for both
 * parents with the egg. DIE cancels the egg at once. When the egg is collected, its stored result
 * is applied, for example as a raised IV, or reported. On hatch, the record's last breed time is
 * stamped and saved. Placing a Pokémon for breeding is refused while it is on cooldown or marked
 * as no-breed.
 */
package com.zenmerex.pbl;

import catserver.api.bukkit.event.ForgeEvent;

import com.zenmerex.pbl.data.BreedResult;
import com.zenmerex.pbl.data.LotteryItem;
import com.zenmerex.pbl.data.PokemonBreedData;
import com.zenmerex.pbl.data.VaultInterval;
import com.zenmerex.pbl.storage.Istorage;
import com.zenmerex.pbl.storage.sub.MysqlStorage;
import com.pixelmonmod.pixelmon.api.events.BreedEvent;
import com.pixelmonmod.pixelmon.api.events.EggHatchEvent;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.entities.pixelmon.stats.StatsType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;

public class PokemonBreedHandler extends AbstractListener<Main> {
    /**
     * The MySQL-backed store that every handler below uses to read and write breeding records.
     */
    private Istorage istorage;

    public PokemonBreedHandler(Main plugin) {
        super(plugin);
        istorage=new MysqlStorage(plugin);
    }

    public Istorage getIstorage() {
        return istorage;
    }

    public int getResultChance(BreedResult result){
       // Weight of a result under setting.result.<NAME>, with 10 used when the key is absent.
       return plugin.getConfig().getInt("setting.result."+result.name(),10);
    }

    /**
     * Weighted draw. For weights 10, 10 and 20 the cumulative shares are 0.25, 0.5 and 1.0. A
     * random 0.6 sorts in at index 2, so the third item wins. An empty or null list gives null.
     */
    private LotteryItem lottery(List<LotteryItem> shopItems) {
        if (shopItems == null || shopItems.isEmpty()) {
            return null;
        }
        //所有的抽奖物品总数值
        int size = shopItems.size();
        //抽奖物品的概率总和
        double sumChance = 0.0;
        for (LotteryItem shopItem : shopItems) {
            sumChance += shopItem.getChance();
        }
        List<Double> sortOriginRates = new ArrayList<>(size);
        double temp = 0.0;
        for (LotteryItem shopItem : shopItems) {
            temp += shopItem.getChance();
            sortOriginRates.add(temp / sumChance);
        }
        //生成范围随机数 使用Math.random()获取
        double nextDouble = Math.random();
        // Inserting the random value among the boundaries and sorting means its index equals the
        // number of boundaries below it, which is the index of the chosen item.
        sortOriginRates.add(nextDouble);
        Collections.sort(sortOriginRates);
        int num = sortOriginRates.indexOf(nextDouble);
        return shopItems.get(num);
    }

    /**
     * NORMAL and DIE are always in the pool. FULL and BAN are added if either parent is a ditto,
     * otherwise EUNUCH and IVS_UP. With every weight left at the default 10, each of the four
     * outcomes has a 25% chance.
     */
    public BreedResult lotteryBreedResult(PokemonBreedData pokemonBreedData1,PokemonBreedData pokemonBreedData2){
        boolean isDitto=false;
        if (pokemonBreedData1.isDitto()){
            isDitto=true;
        }
        if (pokemonBreedData2.isDitto()){
            isDitto=true;
        }
        List<LotteryItem> lotteryItemList=new ArrayList<>();
        lotteryItemList.add(new LotteryItem(BreedResult.NORMAL,getResultChance(BreedResult.NORMAL)));
        lotteryItemList.add(new LotteryItem(BreedResult.DIE,getResultChance(BreedResult.DIE)));
        if (isDitto){
            lotteryItemList.add(new LotteryItem(BreedResult.FULL,getResultChance(BreedResult.FULL)));
            lotteryItemList.add(new LotteryItem(BreedResult.BAN,getResultChance(BreedResult.BAN)));
        }else {
            lotteryItemList.add(new LotteryItem(BreedResult.EUNUCH,getResultChance(BreedResult.EUNUCH)));
            lotteryItemList.add(new LotteryItem(BreedResult.IVS_UP,getResultChance(BreedResult.IVS_UP)));
        }
        return lottery(lotteryItemList).getBreedResult();
    }

    /**
     * Picks a stat from the keys of setting.ivs-up. The keys must be StatsType constant names,
     * because valueOf throws on any other name. The index comes from a random draw over an
     * interval sized by the key count.
     */
    public StatsType lotteryStatsType(){
        ConfigurationSection section = plugin.getConfig().getConfigurationSection("setting.ivs-up");
        VaultInterval vaultInterval = new VaultInterval("(0," + section.getKeys(false).size() + "]");
        return StatsType.valueOf((String) section.getKeys(false).toArray()[vaultInterval.random()]);
    }

    @EventHandler
    void onSpeed(ForgeEvent event){
        if (event.getForgeEvent() instanceof BreedEvent.AddPokemon){
            BreedEvent.AddPokemon event1 = (BreedEvent.AddPokemon)event.getForgeEvent();
            Pokemon pokemon = event1.pokemon;
        }
    }

    @EventHandler
    void onSpawn(ForgeEvent event){
        if (event.getForgeEvent() instanceof EggHatchEvent){
            EggHatchEvent e = (EggHatchEvent) event.getForgeEvent();
            PokemonBreedData data = getIstorage().getBreedData(e.pokemon,"spawn");
            if (data.getCollingTime()==0){
                return;
            }
            data.setLastBreedTime(System.currentTimeMillis());
            Player p = Bukkit.getPlayer(e.pokemon.getOwnerPlayer().func_70005_c_());
            sendMessage(p,"message.egg-spawn",data);
            getIstorage().savePokemon(data);
        }
    }
    /**
     * Picks the parent whose cooldown should be reported: the first one still on cooldown, or
     * data1 when both are free.
     */
    private PokemonBreedData getCdBreedData(PokemonBreedData data1, PokemonBreedData data2){
        if (!data1.isPassBreeding()){
            return data1;
        }
        if (!data2.isPassBreeding()){
            return data2;
        }
        return data1;
    }
    private void sendMessage(Player p, String path, PokemonBreedData data){
        String cd = data.getLastCd();
        String title = Config.config.getMessageManager().getString(path+".title").replace("@cd@",cd);
        String subtitle = Config.config.getMessageManager().getString(path+".subtitle").replace("@cd@",cd);
        String message = Config.config.getMessageManager().getString(path+".message").replace("@cd@",cd);
        p.sendTitle(title,subtitle);
        p.sendMessage(message);
    }




    @EventHandler
    void onAddPokemon(ForgeEvent event){
        if (event.getForgeEvent() instanceof BreedEvent.AddPokemon){
            BreedEvent.AddPokemon e =(BreedEvent.AddPokemon) event.getForgeEvent();
            PokemonBreedData data= getIstorage().getBreedData(e.pokemon,"get");
            Player p = Bukkit.getPlayer(e.owner);
            // The cooldown check comes first and returns, so a Pokémon that is both on cooldown
            // and no-breed gets only the cooldown message.
            if (!data.isPassBreeding()){
                e.setCanceled(true);
                e.player.func_71053_j();
                sendMessage(p,"message.cd",data);
                return;
            }

                if (data.isNoBreed()){
                    e.setCanceled(true);
                    sendMessage(p,"message.pokemon-eunech",data);
                }
        }
    }


    @EventHandler
    void onCollectEgg(ForgeEvent event){
        if (event.getForgeEvent() instanceof BreedEvent.CollectEgg){
            BreedEvent.CollectEgg e = (BreedEvent.CollectEgg) event.getForgeEvent();

            PokemonBreedData data= getIstorage().getBreedData(e.getEgg(),"get egg");
            BreedResult breedResult = data.getBreedResult();
            Player p = Bukkit.getPlayer(e.owner);
            // The parent records are looked up only when the egg's record names parents. The
            // player is warned if either parent is still cooling down.
            if (data.getParentA()!=null){
                PokemonBreedData data1= getIstorage().getBreedData(data.getParentA(),"");
                PokemonBreedData data2= getIstorage().getBreedData(data.getParentB(),"");
                PokemonBreedData cdData= getCdBreedData(data1,data2);
                if (!cdData.isPassBreeding()){
                    p.sendMessage(Config.config.getMessageManager().getString("message.enter-cd").replace("@time@",cdData.getLastCd()));
                }
            }

            if (breedResult==BreedResult.IVS_UP){
                StatsType statsType = lotteryStatsType();
                // The amount added is drawn from the interval string configured for the chosen
                // stat, and it is added to the egg's current IV for that stat.
                int va = new VaultInterval(getPlugin().getConfig().getString("setting.ivs-up."+statsType.name())).random();
                e.getEgg().getIVs().set(statsType,e.getEgg().getIVs().get(statsType)+va);
                String title = Config.config.getMessageManager().getString("message.pokemon-ivs-up.title").replace("@stats@",statsType.getLocalizedName()).replace("@vault@",va+"");
                String subtitle = Config.config.getMessageManager().getString("message.pokemon-ivs-up.subtitle").replace("@stats@",statsType.getLocalizedName()).replace("@vault@",va+"");
                String message = Config.config.getMessageManager().getString("message.pokemon-ivs-up.message").replace("@stats@",statsType.getLocalizedName()).replace("@vault@",va+"");
                p.sendTitle(title,subtitle);
                p.sendMessage(message);
            }else if (breedResult==BreedResult.EUNUCH){
                sendMessage(p,"message.pokemon-eunech",data);
            }else if (breedResult==BreedResult.BAN){
                sendMessage(p,"message.pokemon-ban",data);
            }else if (breedResult==BreedResult.FULL){
                // NORMAL matches no branch here, so it adds no effect and sends no message.
                sendMessage(p,"message.pokemon-ful",data);
            }
        }
    }


    @EventHandler
    void onMakeEgg(ForgeEvent event){
        if (event.getForgeEvent() instanceof BreedEvent.MakeEgg){
            BreedEvent.MakeEgg e = (BreedEvent.MakeEgg) event.getForgeEvent();
            Player p = Bukkit.getPlayer(e.owner);
            Pokemon parent1 = e.parent1;
            Pokemon parent2 = e.parent2;
            PokemonBreedData parent1Data = getIstorage().getBreedData(parent1,"获取1");
            PokemonBreedData parent2Data = getIstorage().getBreedData(parent2,"获取2");
            // Either parent being no-breed, or either one still on cooldown, stops the egg before
            // any draw or storage write.
            if (parent1Data.isNoBreed()||parent2Data.isNoBreed()){
                e.setCanceled(true);
                return;
            }
            if (!(parent1Data.isPassBreeding()&&parent2Data.isPassBreeding())){
                e.setCanceled(true);
                return;
            }
            // One result is drawn and stored with the egg for both parents, so each parent's
            // record holds the same outcome.
            BreedResult breedResult = lotteryBreedResult(parent1Data,parent2Data);
            getIstorage().makeEgg(p.getName(),parent1Data,breedResult,e.getEgg(),"pbd1",0);
            getIstorage().makeEgg(p.getName(),parent2Data,breedResult,e.getEgg(),"pbd2",1);
            // The storage writes above still run for DIE; only the egg itself is cancelled, and
            // the message reports the cooldown of the parent chosen by getCdBreedData.
            if (breedResult==BreedResult.DIE){
                e.setCanceled(true);
                sendMessage(p,"message.pokemon-die",getCdBreedData(parent1Data,parent2Data));
            }
        }
    }
}
