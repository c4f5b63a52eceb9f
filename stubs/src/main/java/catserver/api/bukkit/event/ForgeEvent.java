// Stand-in for the host (CatServer): a Forge event handed to Bukkit listeners.
package catserver.api.bukkit.event;

import org.bukkit.event.Event;

public class ForgeEvent extends Event {
    private final net.minecraftforge.fml.common.eventhandler.Event forgeEvent;

    public ForgeEvent(net.minecraftforge.fml.common.eventhandler.Event forgeEvent) {
        this.forgeEvent = forgeEvent;
    }

    public net.minecraftforge.fml.common.eventhandler.Event getForgeEvent() {
        return forgeEvent;
    }
}
