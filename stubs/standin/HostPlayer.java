// Stand-in for a connected player of the Minecraft server: keeps what it was sent and what it performed.
package standin;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Records messages, action-bar text, sounds, commands and added items in public lists, and serves
 * as its own inventory.
 */
public class HostPlayer extends HostEntity implements Player, PlayerInventory {
    public final List<String> messages = new CopyOnWriteArrayList<>();
    public final List<String> actionBars = new CopyOnWriteArrayList<>();
    public final List<String> sounds = new CopyOnWriteArrayList<>();
    public final List<String> commands = new CopyOnWriteArrayList<>();
    public final List<ItemStack> items = new CopyOnWriteArrayList<>();
    private final String name;
    private volatile ItemStack mainHand = new ItemStack(Material.AIR, 0);

    HostPlayer(Host host, String name, Location location) {
        super(host, EntityType.PLAYER, location, 20);
        this.name = name;
    }

    @Override public String getName() { return name; }
    @Override public String getDisplayName() { return name; }
    @Override public void sendMessage(String message) { messages.add(message); }
    @Override public PlayerInventory getInventory() { return this; }
    @Override public ItemStack getItemInMainHand() { return mainHand; }
    @Override public void setItemInMainHand(ItemStack item) { mainHand = item; }

    @Override
    public boolean performCommand(String command) {
        commands.add(command);
        return host.dispatchCommand(this, command);
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sounds.add(sound + ";" + volume + ";" + pitch);
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        Host.checkServerThread();
        Collections.addAll(items, stacks);
        // Always reports that every stack fitted, whereas Bukkit returns the stacks that found no
        // room.
        return new HashMap<>();
    }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(ChatMessageType position, BaseComponent... components) {
                (position == ChatMessageType.ACTION_BAR ? actionBars : messages).add(BaseComponent.toLegacyText(components));
            }
        };
    }
}
