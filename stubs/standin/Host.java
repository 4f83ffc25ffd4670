// Stand-in for the Minecraft server: loads the plug-in from plugin.yml and runs its commands, events and tasks.
package standin;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;
import org.yaml.snakeyaml.Yaml;

public class Host implements Server, PluginManager, BukkitScheduler, ConsoleCommandSender, ScoreboardManager, Scoreboard {
    public final List<HostPlayer> players = new CopyOnWriteArrayList<>();
    public final List<String> dispatched = new CopyOnWriteArrayList<>();
    public final List<String> console = new CopyOnWriteArrayList<>();
    public final List<Listener> listeners = new CopyOnWriteArrayList<>();
    public final List<Task> tasks = new CopyOnWriteArrayList<>();
    private final Map<String, HostWorld> worlds = new ConcurrentHashMap<>();
    private final Map<String, JavaPlugin> plugins = new ConcurrentHashMap<>();
    private final Map<String, Team> teams = new ConcurrentHashMap<>();
    private final AtomicInteger taskIds = new AtomicInteger();
    private final Logger logger = Logger.getLogger("Minecraft");
    private static volatile Thread serverThread;
    private volatile long tick;

    public Host() {
        Bukkit.setServer(this);
        serverThread = Thread.currentThread();
    }

    static void checkServerThread() {
        if (Thread.currentThread() != serverThread) {
            throw new IllegalStateException("Acceso asincrono fuera del hilo del servidor");
        }
    }

    public HostWorld addWorld(String name) {
        HostWorld world = new HostWorld(this);
        worlds.put(name, world);
        return world;
    }

    public HostPlayer addPlayer(String name, World world) {
        HostPlayer player = new HostPlayer(this, name, new Location(world, 0, 64, 0));
        players.add(player);
        return player;
    }

    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin() throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File("plugins", name), ((Map<String, Object>) description.getOrDefault("commands", Map.of())).keySet());
        plugins.put(name, plugin);
        plugin.onEnable();
        return plugin;
    }

    /**
     * Time advances only when this is called; a Bukkit server ticks on its own, about twenty times
     * a second.
     */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick++;
            for (Task task : tasks) {
                if (task.next <= tick) {
                    if (task.period > 0) {
                        task.next += task.period;
                    } else {
                        tasks.remove(task);
                    }
                    try {
                        task.runnable.run();
                    } catch (RuntimeException e) {
                        logger.log(Level.WARNING, "La tarea " + task.id + " fallo", e);
                    }
                }
            }
        }
    }

    public <T> T fire(T event) {
        for (EventPriority priority : EventPriority.values()) {
            for (Listener listener : listeners) {
                for (Method method : listener.getClass().getMethods()) {
                    EventHandler handler = method.getAnnotation(EventHandler.class);
                    // Only public methods are found, and ignoreCancelled is never read; Bukkit
                    // also registers non-public handlers and honours that flag.
                    if (handler != null && handler.priority() == priority && method.getParameterTypes()[0].isInstance(event)) {
                        try {
                            method.invoke(listener, event);
                        } catch (ReflectiveOperationException e) {
                            logger.log(Level.SEVERE, "No se pudo pasar " + event.getClass().getSimpleName(), e.getCause());
                        }
                    }
                }
            }
        }
        return event;
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        dispatched.add(commandLine);
        String[] words = commandLine.split(" ");
        for (JavaPlugin plugin : plugins.values()) {
            PluginCommand command = plugin.getCommand(words[0]);
            if (command != null) {
                return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
            }
        }
        return false;
    }

    @Override public World getWorld(String name) { return worlds.get(name); }
    @Override public Collection<? extends Player> getOnlinePlayers() { return players; }
    @Override public Logger getLogger() { return logger; }
    @Override public BukkitScheduler getScheduler() { return this; }
    @Override public PluginManager getPluginManager() { return this; }
    @Override public ScoreboardManager getScoreboardManager() { return this; }
    @Override public ConsoleCommandSender getConsoleSender() { return this; }
    @Override public Scoreboard getMainScoreboard() { return this; }
    /**
     * The plugin argument is unused; Bukkit throws for a plugin that is not enabled.
     */
    @Override public void registerEvents(Listener listener, Plugin plugin) { listeners.add(listener); }
    @Override public boolean isPluginEnabled(String name) { return plugins.containsKey(name); }
    @Override public void sendMessage(String message) { console.add(message); }
    @Override public String getName() { return "CONSOLE"; }
    @Override public Team getTeam(String teamName) { return teams.get(teamName); }

    @Override
    public Player getPlayerExact(String name) {
        return players.stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    @Override
    public Team registerNewTeam(String name) {
        Set<String> entries = ConcurrentHashMap.newKeySet();
        ChatColor[] color = {ChatColor.RESET};
        Team team = new Team() {
            @Override public ChatColor getColor() { return color[0]; }
            @Override
            public void setColor(ChatColor c) {
                if (!c.isColor()) {
                    throw new IllegalArgumentException("El color del equipo debe ser un color: " + c);
                }
                color[0] = c;
            }
            @Override public void addEntry(String entry) { entries.add(entry); }
            @Override public boolean hasEntry(String entry) { return entries.contains(entry); }
        };
        // A team name already in use is overwritten here; Bukkit throws IllegalArgumentException
        // instead.
        teams.put(name, team);
        return team;
    }

    @Override public BukkitTask runTask(Plugin plugin, Runnable task) { return schedule(task, 0, 0); }
    @Override public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) { return schedule(task, delay, period); }
    @Override public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return schedule(task, delay, 0); }
    @Override public void cancelTask(int taskId) { tasks.removeIf(t -> t.id == taskId); }

    private BukkitTask schedule(Runnable runnable, long delay, long period) {
        Task task = new Task(runnable, delay, period);
        tasks.add(task);
        return task;
    }

    public final class Task implements BukkitTask {
        public final Runnable runnable;
        private final int id = taskIds.incrementAndGet();
        private final long period;
        private volatile long next;

        Task(Runnable runnable, long delay, long period) {
            this.runnable = runnable;
            this.period = period;
            this.next = tick + delay;
        }

        @Override public int getTaskId() { return id; }
        @Override public void cancel() { tasks.remove(this); }
    }
}
