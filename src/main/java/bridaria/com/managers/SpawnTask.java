/*
 * Runs the ten-second countdown before the dragon respawns, keeping its state in static fields
 * that every instance shares. starttimer ticks once a second: it announces SPAWNING to all online
 * players at 10, 5, 4, 3, 2 and 1, places crystals at positions 4 down to 1 with a lightning
 * effect, and on 1 starts the world's dragon respawn, then cancels itself and resets loop to 10.
 */
package bridaria.com.managers;

import bridaria.com.Main;
import bridaria.com.data.DragonData;
import bridaria.com.enums.MessageType;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.boss.DragonBattle;
import org.bukkit.entity.EnderCrystal;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class SpawnTask {

    public static DragonBattle battle;
	public static BukkitTask task = null;
	/**
	 * Seconds left; MessageManager also reads it for the <time> tag while SPAWNING.
	 */
	public static int loop = 10;
	private static Main plugin;
	private static DragonData dragonData;


    /**
     * Only writes the static fields, so the instance built last sets the data every later
     * broadcast uses.
     */
    public SpawnTask(DragonData dragonData, Main plugin){
        SpawnTask.plugin = plugin;
        SpawnTask.dragonData = dragonData;
    }

    public void starttimer() {
			task =  new BukkitRunnable() {
				@Override
				public void run() {
					if (loop == 10) {
						globalsending(MessageType.SPAWNING);
					}
					else if (loop == 9 || loop == 8 || loop == 7 || loop == 6) {
						// estos segundos no hacen nada
					}
					else if (loop == 5) {
						globalsending(MessageType.SPAWNING);
					}
					else if (loop == 4) {
						globalsending(MessageType.SPAWNING);
						setCrystal(4);
					}
					else if (loop == 3) {
							globalsending(MessageType.SPAWNING);
						setCrystal(3);
					} else if (loop == 2) {
							globalsending(MessageType.SPAWNING);
						setCrystal(2);
					} else if (loop == 1) {
							globalsending(MessageType.SPAWNING);
						setCrystal(1);

						String worldname = Main.getInstance().getLoc().getString("Crystal-1.World");
						World w = Bukkit.getServer().getWorld(worldname);
						battle = w.getEnderDragonBattle();

						// Comprobamos si battle no es nulo antes de usarlo
						if (battle != null) {
							battle.initiateRespawn(); // Spawns the dragon
						}
						cancel();
						// Reset before the return so the next starttimer counts from 10; the
						// return also skips the decrement.
						loop = 10;
						return;
					}
					loop--;
				}
			}.runTaskTimer(Main.getInstance(), 0L, 20L);
	}

    public static int getLoop() {
        return loop;
    }
	public static void cancelTimer() {
		if (task != null) {
			task.cancel();
			loop = 10;
		}
	}
	public static void globalsending(MessageType messageType){
		for (Player players : Bukkit.getOnlinePlayers()) {
			// A new MessageManager for each player, all using the static dragonData and plugin.
			MessageManager messageManager = new MessageManager(dragonData,plugin);
			messageManager.sendMessageType(players,messageType);
		}
	}

	public static void setCrystal(Integer position) { // coloca un cristal del End con un rayo en la posicion guardada
		Location loc = DragonManager.getlocCrystal(position);
		loc.getWorld().strikeLightningEffect(loc);
		EnderCrystal crystal = (EnderCrystal) loc.getWorld().spawnEntity(loc, EntityType.ENDER_CRYSTAL);
		crystal.setShowingBottom(false);
	}
}
