/*
 * Builds the Host server from a main method and drives it by ticking its scheduler. The world and
 * players are added before loadPlugin, so they already exist when the plugin enables. The
 * printouts at the end list what each player and the console received.
 */
package bridaria.com;

import bridaria.com.enums.DragonState;
import bridaria.com.managers.DragonManager;

import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Projectile;

import standin.Host;
import standin.HostPlayer;
import standin.HostWorld;

// Ejemplo: hace de servidor con un End y dos jugadores y corre un evento completo, de la cuenta regresiva al drop.
public class Example {
    public static void main(String[] args) throws Exception {
        Host host = new Host();
        HostWorld end = host.addWorld("world_the_end");
        HostPlayer steve = host.addPlayer("Steve", end);
        HostPlayer alex = host.addPlayer("Alex", end);
        host.loadPlugin();

        // The console start begins the countdown. The 200 ticks cover it, and 5 more pass before
        // the dragon is looked up.
        host.dispatchCommand(host.getConsoleSender(), "jdragon start");
        host.tick(200);
        host.tick(5);
        EnderDragon dragon = end.getEntitiesByClass(EnderDragon.class).iterator().next();
        System.out.println("Dragon: " + dragon.getCustomName() + " (" + dragon.getHealth() + " de vida)");

        // The arrow's shooter is Alex, so its hits are credited to Alex, while Steve's hits are
        // melee.
        Projectile arrow = (Projectile) end.spawnEntity(alex.getLocation(), EntityType.ARROW);
        arrow.setShooter(alex);
        // Each round deals 40 and then 25 and lets 5 ticks pass, until the dragon dies.
        while (!dragon.isDead()) {
            dragon.damage(40, steve);
            dragon.damage(25, arrow);
            host.tick(5);
        }
        // These extra ticks let the delayed final drop appear at the egg location.
        host.tick(120);

        System.out.println("Bloque final: " + DragonManager.getlocEgg().getBlock().getType());
        for (HostPlayer player : host.players) {
            System.out.println("== " + player.getName());
            player.messages.forEach(m -> System.out.println("  chat: " + m));
            System.out.println("  barra de accion: " + player.actionBars.size() + " veces, la ultima: " + player.actionBars.get(player.actionBars.size() - 1));
            System.out.println("  sonidos: " + player.sounds);
            player.items.forEach(item -> System.out.println("  item: " + item.getType() + " x" + item.getAmount()));
            System.out.println("  comandos: " + player.commands);
        }
        System.out.println("== consola: " + host.dispatched);
        System.out.println("Estado: " + DragonState.getState());
    }
}
