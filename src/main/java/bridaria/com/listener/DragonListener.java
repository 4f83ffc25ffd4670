/*
 * Runs a custom ender dragon boss fight, where the tracked dragon is the one whose "uuid" metadata
 * matches the id in DragonData. When an ender dragon spawns in the SPAWNING state, configured flat
 * attribute modifiers are added and the fight moves to INPROGRESS. While the fight is in progress,
 * hits by players or their projectiles are summed per player in the static damage map. On the
 * tracked dragon's death the listener messages everyone, runs the configured reward actions for
 * the three highest damagers, drops experience and resets the state to WAITING; after a configured
 * tick delay it hands out the final drop and clears the damage map. The killer field and the
 * half-life flag belong to each instance, while the damage map is static and shared by every
 * instance.
 */
package bridaria.com.listener;

import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;

import bridaria.com.Main;
import bridaria.com.commands.BossCommand;
import bridaria.com.data.DragonData;
import bridaria.com.enums.DragonState;
import bridaria.com.enums.Drop;
import bridaria.com.enums.MessageType;
import bridaria.com.managers.DragonManager;
import bridaria.com.managers.MessageManager;
import bridaria.com.managers.SpawnTask;
import bridaria.com.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.inventory.ItemStack;

public class DragonListener implements Listener {
    /**
     * Cumulative damage per player against the tracked dragon. Being static, it is also read by
     * the static getFirstThree and replacePlaceholders; entries are added in
     * handleDragonDamageEvent and the whole map is cleared by the delayed drop task after a death.
     */
    static Map<Player, Double> map = new HashMap<>();

    public boolean isHalfLifeMessageSent() {
        return halfLifeMessageSent;
    }

    public void setHalfLifeMessageSent(boolean halfLifeMessageSent) {
        this.halfLifeMessageSent = halfLifeMessageSent;
    }
    private final Main plugin;
    private final DragonData dragonData;
    /**
     * Keeps the half-life broadcast from repeating within one fight; set by handleHalfLifeMessage
     * and reset to false on the tracked dragon's death.
     */
    private boolean halfLifeMessageSent = false;
    public DragonListener(DragonData dragonData, Main plugin) {
        this.plugin = plugin;
        this.dragonData = dragonData;
    }
    /**
     * Set on death from getKiller, which is null when no player landed the killing blow; read
     * ticks later by the DROP_FINAL_KILL branch.
     */
    private Player killer;
    /**
     * Returns up to three players ordered from most to least damage. greatestOf picks the three
     * largest values in descending order, then each value is matched back to its players by
     * scanning the map, and the LinkedHashMap keeps that insertion order as the rank. Example:
     * A=40, B=25, C=60, D=10 gives C, A, B. An empty map yields an empty result.
     */
    public static Map<Player, Double> getFirstThree() {
        List<Double> doubles = Ordering.natural().greatestOf(map.values(), 3);
        Map<Player, Double> mapOrder = new LinkedHashMap<>();
        for (Double d : doubles) {
            for (Map.Entry<Player, Double> entry : map.entrySet()) {
                if (entry.getValue().equals(d)) {
                    mapOrder.put(entry.getKey(), d);
                    // Only three players in total are collected, and ties are resolved by map
                    // iteration order. A value shared by several players comes once per player,
                    // and each pass puts them again in the same order, so no fourth is added.
                    if(mapOrder.size() == 3)break;
                }
            }
        }
        return mapOrder;
    }

    public double getDamageFor(Player player) {
        // Players who have not hit the dragon count as zero, so a first hit starts their total at
        // the hit itself.
        if (!map.containsKey(player)) return 0D;
        return map.get(player);
    }

    /**
     * Rank comes from the iteration order of the given map, which for getFirstThree is highest
     * damage first: the first entry gets reward 1, the second reward 2, the third reward 3, and
     * the switch skips any further entries.
     */
    public void giveRewardsToTopThree(Map<Player, Double> topThree) {
        int i = 1;
        for (Map.Entry<Player, Double> entry : topThree.entrySet()) {
            Player player = entry.getKey();
            Double damage = entry.getValue();
            switch (i) {
                case 1:
                    rewardFromConfig(player, damage, 1);
                    break;
                case 2:
                    rewardFromConfig(player, damage, 2);
                    break;
                case 3:
                    rewardFromConfig(player, damage, 3);
                    break;
            }
            i++;
        }
    }

    /**
     * Reward actions live as a string list under rewards.<n>.sending, each a tag, a space, then
     * text, e.g. "[command] give <player> diamond 1". The tag is everything before the first
     * space, so each entry needs at least one space. Nothing runs when the rewards section or the
     * numbered key is missing.
     */
    public void rewardFromConfig(Player player, Double damage, Integer rewardNumber) {
        String rewardKey = String.valueOf(rewardNumber);
        ConfigurationSection rewardsSection = plugin.getConf().getConfigurationSection("rewards");

        if (rewardsSection != null && rewardsSection.contains(rewardKey)) {
            List<String> actionData = plugin.getConf().getStringList("rewards." + rewardKey + ".sending");
            String rewardname = MessageManager.rewardnameFromConfig(rewardNumber);
            String rewardCommand = rewardsSection.getString(rewardKey + ".sending", "");

            // The list is run only when the same path, read as a single string, is not empty.
            if (!rewardCommand.isEmpty()) {
                String broadcastPrefix = "[broadcast]";
                String commandPrefix = "[command]";
                String playerPrefix = "[player]";
                String messagePrefix = "[message]";
                String giveitemPrefix = "[giveitem]";


                for (String action : actionData) {
                    // An unknown tag falls to default and is logged as a warning; the remaining
                    // entries still run.
                    switch (action.substring(0, action.indexOf(" "))) {
                        case "[broadcast]":
                            String broadcast = action.substring(broadcastPrefix.length());

                            // Broadcast text goes to every online player, but its placeholders are
                            // filled with the rewarded player's name and damage.
                            for (Player p : Bukkit.getOnlinePlayers()) {
                                Utils.sendCenteredMessage(p, replacePlaceholders(player, damage, rewardname, broadcast, dragonData));
                            }

                            break;

                        case "[command]":
                            // The [command], [player] and [giveitem] cases skip the tag plus the
                            // following space. The other cases keep the leading space in the text.
                            String command = action.substring(commandPrefix.length() + 1);
                            // Sent through the console sender, so the rewarded player's own
                            // permissions do not limit the command.
                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), replacePlaceholders(player, damage, rewardname, command, dragonData));

                            break;

                        case "[player]":
                            String playercommand = action.substring(playerPrefix.length() + 1);
                            // Runs as the rewarded player, so that player's permissions apply.
                            player.performCommand(replacePlaceholders(player, damage, rewardname, playercommand, dragonData));

                            break;

                        case "[message]":
                            String message = action.substring(messagePrefix.length());
                            Utils.sendCenteredMessage(player, replacePlaceholders(player, damage, rewardname, message, dragonData));

                            break;

                        case "[giveitem]":
                            // The text is split on ';': field 1 is the item name and field 2 the
                            // amount, and field 0 is not read. For "[giveitem] thedragon;crown;2"
                            // the player gets 2 of the saved item crown; the text needs at least
                            // three fields.
                            String giveitem = action.substring(giveitemPrefix.length() + 1);
                            String[] itemName = giveitem.split(";");
                            BossCommand.giveItem(itemName[1], player.getName(), itemName[2], player);

                            break;
                        default:
                            Bukkit.getLogger().warning("Tipo de acción no válida en tu configuracion: " + action);
                    }

                }
            }
        }
    }


    /**
     * Placeholders get the given player's values only when the static damage ranking is not empty;
     * otherwise <player>, <displayname> and <damage> become "none". Damage is printed with
     * Double.toString, so 12.5 shows as 12.5 and 30 as 30.0.
     */
    public static String replacePlaceholders(Player player, double damage, String rewardName, String messageTemplate, DragonData dragonData) {
        Map<Player, Double> firstThree = getFirstThree();
        String playerName = "none";
        String displayName = "none";
        String damageString = "none";

        if (!firstThree.isEmpty()) {
            playerName = player.getName();
            displayName = player.getDisplayName();
            damageString = Double.toString(damage);
        }

        String message = replacePlaceholdersInMessage(messageTemplate, "<player>", playerName);
        message = replacePlaceholdersInMessage(message, "<displayname>", displayName);
        message = replacePlaceholdersInMessage(message, "<damage>", damageString);
        message = replacePlaceholdersInMessage(message, "<rewardname>", rewardName);

        return message;
    }

    private static String replacePlaceholdersInMessage(String message, String placeholder, String value) {
        return message.replace(placeholder, value);
    }


    /**
     * Acts on any ender dragon spawn while the state is SPAWNING. Each config value is a flat
     * amount added by ADD_NUMBER, e.g. an armor_modify of 10 raises armor by 10 points.
     */
    @EventHandler
    public void onCreatureSpawn(EntitySpawnEvent event ) {
            if (shouldSummonDragon(event)) {
                EnderDragon dragon = (EnderDragon) event.getEntity();
                double speed_value = plugin.getConf().getDouble("dragon-data.advanced.move_speed_modify");
                double armor_value = plugin.getConf().getDouble("dragon-data.advanced.armor_modify");
                double armor_toughness_value = plugin.getConf().getDouble("dragon-data.advanced.armor_toughness_modify");


                AttributeInstance speed = dragon.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED);
                AttributeInstance armor = dragon.getAttribute(Attribute.GENERIC_ARMOR);
                AttributeInstance armor_toughness = dragon.getAttribute(Attribute.GENERIC_ARMOR_TOUGHNESS);

                // The modifiers are added on the server thread in the next tick, and summonDragon
                // runs afterwards on that same thread.
                CompletableFuture.runAsync(() -> {
                    speed.addModifier(new AttributeModifier("", speed_value, AttributeModifier.Operation.ADD_NUMBER));
                    armor.addModifier(new AttributeModifier("", armor_value, AttributeModifier.Operation.ADD_NUMBER));
                    armor_toughness.addModifier(new AttributeModifier("", armor_toughness_value, AttributeModifier.Operation.ADD_NUMBER));
                }, task -> Bukkit.getScheduler().runTask(plugin, task)).thenRun(() -> summonDragon(dragon));
            }
    }


    /**
     * MONITOR with ignoreCancelled means this handler sees only uncancelled deaths, after the
     * other handlers. Other ender dragons return early because their uuid metadata does not match.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onEntityDeath(EntityDeathEvent event) {
        LivingEntity entity = event.getEntity();
        if (!(entity instanceof EnderDragon)) return;

        EnderDragon dragon = (EnderDragon) entity;

        if (!isMatchingUUID(dragon, dragonData)) return;

        for (Player p : Bukkit.getOnlinePlayers()) {
            MessageManager messageManager = new MessageManager(dragonData, plugin);
            messageManager.sendMessageType(p, MessageType.DEATH);
        }
        // Kept in a field because the drop that uses it runs later in spawnDragonEggWithDelay.
        killer = event.getEntity().getKiller();
        giveRewardsToTopThree(getFirstThree());

        Location deathLocation = dragon.getLocation();
        // All of the configured experience is put on a single orb at the death location.
        int droppedExp = dragonData.getXpDrop();

        // Spawn the experience orb with the specified amount
        ExperienceOrb orb = (ExperienceOrb) deathLocation.getWorld().spawnEntity(deathLocation, EntityType.EXPERIENCE_ORB);
        orb.setExperience(droppedExp);

        // The delay is in server ticks and defaults to 5, a quarter second at 20 ticks per second.
        long delay = plugin.getConf().getInt("dragon-data.advanced.dragon_drop_final_kill.delay", 5);
        spawnDragonEggWithDelay(delay);





        // This reset runs immediately, while the drop task runs after the delay and then clears the
        // damage map, so the top-three drops still read the ranking.
        DragonState.setState(DragonState.WAITING);
        SpawnTask.loop = 10;
        setHalfLifeMessageSent(false);
    }



    /**
     * When type_drop is absent no drop is given, but the map is still cleared. A type_drop that is
     * not a Drop constant name falls back to PLACE_BLOCK; enum names are case-sensitive, so
     * "drop_top_1" in lower case fails valueOf.
     */
    public void spawnDragonEggWithDelay(long delay) {
        //Corre en el hilo del servidor
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            if (plugin.getConf().contains("dragon-data.advanced.dragon_drop_final_kill.type_drop")) {
                String typeDrop = plugin.getConf().getString("dragon-data.advanced.dragon_drop_final_kill.type_drop");

                Drop dropType;
                try {
                    dropType = Drop.valueOf(typeDrop);
                } catch (IllegalArgumentException e) {
                    Bukkit.getLogger().warning("Valor incorrecto en la configuración para el tipo de drop. Se usará el valor por defecto (PLACE_BLOCK).");
                    dropType = Drop.PLACE_BLOCK;
                }

                giveDropToPlayer(dropType);
            }
            // The ranking is cleared only once the drop has read the top three.
            map.clear();
        }, delay);
    }

    /**
     * Both the material and the chance must be configured, and the chance must be positive.
     * getConfigString and getConfigInt return null and 0 for missing paths, which this check turns
     * into an early return.
     */
    public void giveDropToPlayer(Drop drop) {
        String material = getConfigString("dragon-data.advanced.dragon_drop_final_kill.material");
        int chance = getConfigInt("dragon-data.advanced.dragon_drop_final_kill.chance");

        if (material == null || chance <= 0) {
            System.err.println("No se puede obtener el material o la probabilidad de la configuración del plugin");
            return;
        }

        Material blockType = Material.matchMaterial(material);
        // Only PLACE_BLOCK needs a block; the other drop types give items or "thedragon;" saved
        // items, which never match a Material.
        if (drop == Drop.PLACE_BLOCK && (blockType == null || !blockType.isBlock())) {
            System.err.println("El material " + material + " no es un bloque válido");
            return;
        }

        switch (drop) {
            case PLACE_BLOCK:
                // Places the block at the location DragonManager provides, replacing whatever
                // block stands there.
                Location eggLocation = DragonManager.getlocEgg();
                Block eggBlock = eggLocation.getBlock();
                eggBlock.setType(blockType);
                break;

            case DROP_TOP_1:
            case DROP_TOP_2:
            case DROP_TOP_3:
                // The rank index comes from the ordinal, so it depends on the declaration order in
                // Drop: DROP_TOP_1 must have ordinal 1 to get index 0, the top damager.
                int index = drop.ordinal() - 1;
                giveDropToTopPlayer(index, material, chance);
                break;

            case DROP_FINAL_KILL:
                // A death without a player killer gives nothing here.
                if (killer != null) {
                    giveItemByChance(material, chance, killer);
                }
                break;

            default:
                break;
        }
    }

    private String getConfigString(String path) {
        if (plugin.getConf().contains(path)) {
            return plugin.getConf().getString(path);
        }
        return null;
    }

    private int getConfigInt(String path) {
        if (plugin.getConf().contains(path)) {
            return plugin.getConf().getInt(path);
        }
        return 0;
    }

    private void giveDropToTopPlayer(int index, String dropType, int chance) {
        Map<Player, Double> topThree = getFirstThree();
        // No drop when fewer players than index+1 dealt damage, for example DROP_TOP_3 with only
        // two damagers.
        if (topThree.size() <= index) {
            return;
        }

        // Keys come out in descending damage order, so index 0 is the top damager.
        Player topPlayer = topThree.keySet().toArray(new Player[0])[index];

        // When reached from the delayed drop task this is already the server thread, so the call
        // only defers the give by one tick.
        Bukkit.getScheduler().runTask(plugin, () -> {
            giveItemByChance(dropType, chance, topPlayer);
        });
    }

    
    /**
     * Rolls 1 to 100 and gives on a roll at or below the probability, so 25 gives a 25% chance and
     * 100 or more always gives. A material containing "thedragon;" names a saved item; anything
     * else goes through matchMaterial and is skipped when it matches nothing. Both branches use
     * the configured amount, default 1.
     */
    public void giveItemByChance(String material, int probability, Player player) {
        if (player == null) {
            return;
        }

        int randomNumber = new Random().nextInt(100) + 1;
        if (randomNumber <= probability) {
            if (material.contains("thedragon;")) {
                int amount = plugin.getConf().getInt("dragon-data.advanced.dragon_drop_final_kill.amount", 1);
                giveitemdatabase(player.getName(), amount, player);
            } else {
                Material blockType = Material.matchMaterial(material);
                if (blockType != null) {
                    int amount = plugin.getConf().getInt("dragon-data.advanced.dragon_drop_final_kill.amount", 1);
                    player.getInventory().addItem(new ItemStack(blockType, amount));
                }
            }
        }
    }
    
        /**
         * The item name is the second ;-separated field of the configured material, so
         * "thedragon;crown" asks for crown. Names are gathered from the files in
         * plugins/TheDragon/items without their .yml suffix; when that folder is missing or has no
         * files, nothing is given.
         */
        public void giveitemdatabase(String target, int amount, CommandSender cs){

            String filePath = plugin.getConf().getString("dragon-data.advanced.dragon_drop_final_kill.material");
            String[] itemName = filePath.split(";");
            List<String> items = Lists.newArrayList();
            if (new File("plugins/TheDragon/items").listFiles() != null) {
                for (File file : Objects.requireNonNull(new File("plugins/TheDragon/items").listFiles())) {
                    items.add(file.getName().replace(".yml", ""));
                }
            }
            if (items.isEmpty()) {
                System.err.println("El Item no esta en la lista de items, crea uno usando /jdragon item save (name)");
                return;
            }
            BossCommand.giveItem(itemName[1], target, String.valueOf(amount), cs);
        }


    /**
     * Only ender-crystal healing of the tracked dragon is changed: the heal becomes half the
     * configured value, e.g. 6.0 in config gives 3.0 per heal. Other regain reasons and other
     * dragons keep the game's amount.
     */
    @EventHandler
    public void OnDragonHeal(EntityRegainHealthEvent e) {
        if(!(e.getEntity().getType() == EntityType.ENDER_DRAGON)) return;

        EnderDragon dragon = (EnderDragon) e.getEntity();

        if(!(e.getRegainReason().equals(EntityRegainHealthEvent.RegainReason.ENDER_CRYSTAL))) return;

        double NormalHeal = plugin.getConf().getDouble("dragon-data.advanced.end-crystal-heal-modify");

        if(isMatchingUUID(dragon, dragonData)) {
            e.setAmount(NormalHeal/2);
        }
    }

    /**
     * Only an ender dragon spawning while the fight state is SPAWNING counts.
     */
    private boolean shouldSummonDragon(EntitySpawnEvent event) {
        if (!(event.getEntityType() == EntityType.ENDER_DRAGON)) {
            return false;
        }
        return DragonState.getState() == DragonState.SPAWNING;
    }

    /**
     * The switch to INPROGRESS is what lets onEntityDamage start counting damage.
     */
    private void summonDragon(EnderDragon dragon) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            MessageManager messageManager = new MessageManager(dragonData, plugin);
                messageManager.sendMessageType(player, MessageType.REGENERATED);
        }
        DragonManager dragonManager = new DragonManager(dragonData);
        dragonManager.onDragonSummon(dragon.getBossBar(), dragon);
        DragonState.setState(DragonState.INPROGRESS);
    }

    @EventHandler
    public void onEntityDamage(EntityDamageByEntityEvent event) {
        // Applies to any ender dragon, tracked or not. The configured amount is dealt as an extra
        // hit on top of the event's own damage, which stays unchanged.
        if (event.getDamager() instanceof EnderDragon && event.getEntity() instanceof Player) {
            double newDamage = plugin.getConf().getDouble("dragon-data.advanced.attack_damage_modify");
            ((Player) event.getEntity()).damage(newDamage);
            return;
        }

        if(!(event.getEntity() instanceof EnderDragon)) return;
        // Damage outside a running fight is ignored, so nothing is counted before summonDragon or
        // after a death resets the state.
        if(DragonState.getState() != DragonState.INPROGRESS) return;
        EnderDragon dragon = (EnderDragon) event.getEntity();
        if (!isMatchingUUID(dragon, dragonData)) return;

        if (event.getDamager() instanceof Player) {
            // getDamage is the event's raw damage, before armor and other modifiers.
            handleDragonDamageEvent(dragon, (Player) event.getDamager(), event.getDamage());
            return;
        }

        // Only projectiles fired by a player count; explosions, other mobs and dispensers are not
        // credited to anyone.
        if(!(event.getDamager() instanceof Projectile)) return;

        Projectile projectile = (Projectile) event.getDamager();

        if(!(projectile.getShooter() instanceof Player))return;

        handleDragonDamageEvent(dragon, (Player) projectile.getShooter(), event.getDamage());
    }

    /**
     * Adds the hit to the player's total, e.g. 10.0 then 7.5 gives 17.5. The action bar shows only
     * this hit, rounded, so 7.5 displays as 8.
     */
    private void handleDragonDamageEvent(EnderDragon dragon, Player player, Double damage) {
        if (isMatchingUUID(dragon, dragonData)) {
            map.put(player, getDamageFor(player) + damage);
            if(plugin.getLang().getBoolean("MESSAGES.INTEREACTION.ACTIONBAR.ENABLED")) {
                sendActionbar(player, plugin.getLang().getString("MESSAGES.INTEREACTION.ACTIONBAR.DAMAGEBARMESSAGE", true).replace("<name>", Utils.colorize(Utils.translateHexColorCodes(dragonData.getName()))).replaceAll("<damage>", String.valueOf(Math.round(damage))));
            }
            handleHalfLifeMessage(dragon);
        }
    }

    /**
     * The dragon counts as tracked only when its first "uuid" metadata value equals DragonData's
     * id; a dragon without that metadata never matches.
     */
    public static boolean isMatchingUUID(EnderDragon dragon, DragonData dragonData) {
        UUID dragonUUID = dragonData.getId();
        UUID expectedUUID = dragon.getMetadata("uuid").isEmpty() ? null : (UUID) dragon.getMetadata("uuid").get(0).value();
        return expectedUUID != null && expectedUUID.equals(dragonUUID);
    }

    /**
     * The message passes through Utils.setPAPI for the player before its legacy colour codes
     * become action-bar components.
     */
    public static void sendActionbar(Player p, String message){
        p.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(Utils.setPAPI(p, message)));
    }


        /**
         * Compares current health with half the configured health, e.g. 100 or less when the
         * configured health is 200. This runs inside the damage event, so health is read before
         * the current hit lands, and the broadcast comes on the first hit after health has reached
         * half.
         */
        private void handleHalfLifeMessage(EnderDragon dragon) {
        if (dragon.getHealth() <= dragonData.getHealth() / 2 && !isHalfLifeMessageSent()) {
            for (Player p : Bukkit.getOnlinePlayers()) {
                MessageManager messageManager = new MessageManager(dragonData, plugin);
                messageManager.sendMessageType(p, MessageType.HALFLIFE);
            }
            setHalfLifeMessageSent(true);
        }
    }

}
