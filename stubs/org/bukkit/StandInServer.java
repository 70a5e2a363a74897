// Stand-in for a Minecraft server, not Bukkit's own: it loads the plug-in that plugin.yml names, keeps one
// world and one player, and turns each console line into an action of that player (see the README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, World {
	private final Map<List<Integer>, StandInBlock> blocks = new HashMap<>();
	private final Map<Method, Listener> handlers = new LinkedHashMap<>();
	private final List<Rocket> spawned = new ArrayList<>();
	private final StandInPlayer player = new StandInPlayer();
	private Map<String, Map<String, String>> commands;
	private JavaPlugin plugin;

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer();
		server.start();
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = console.readLine()) != null && !line.trim().equals("stop");) {
			try {
				server.handle(line);
			} catch (RuntimeException e) {
				System.out.println("Error: " + e);
			}
		}
		server.stop();
	}

	/** Loads and enables the plug-in that plugin.yml names. */
	@SuppressWarnings("unchecked")
	public void start() throws ReflectiveOperationException {
		Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		commands = (Map<String, Map<String, String>>) description.get("commands");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, (String) description.get("name"));
		plugin.onEnable();
	}

	public void stop() {
		plugin.onDisable();
	}

	/** Carries out one console line, then launches the fireworks it spawned. */
	public void handle(String line) {
		String[] word = line.trim().split(" +");
		StandInBlock block;
		switch (word[0]) {
		case "":
			break;
		case "player":
			player.name = word[1];
			player.location = at(word, 2);
			player.direction = at(word, 5);
			break;
		case "perm":
			player.permissions.add(word[1]);
			break;
		case "hold":
			player.hand = new ItemStack(Material.valueOf(word[1]));
			if (player.hand.getType() == Material.FIREWORK) {
				Meta meta = new Meta();
				if (word.length > 4) {
					meta.setPower(Integer.parseInt(word[2]));
					meta.addEffect(FireworkEffect.builder().with(FireworkEffect.Type.valueOf(word[3])).withColor(Color.valueOf(word[4])).build());
				}
				player.hand.setItemMeta(meta);
			}
			break;
		case "block":
			block = getBlockAt(at(word, 1));
			block.type = Material.valueOf(word[4]);
			block.data = word.length > 5 ? Byte.parseByte(word[5]) : 0;
			break;
		case "sign":
			block = getBlockAt(at(word, 1));
			String[] lines = Arrays.copyOf((line.trim().split(" +", 5)[4] + "|||").split("\\|", -1), 4);
			SignChangeEvent edit = new SignChangeEvent(block, player, lines);
			callEvent(edit);
			block.lines = edit.isCancelled() ? new String[] {"", "", "", ""} : edit.getLines();
			System.out.println(edit.isCancelled() ? "The sign edit was cancelled." : "Sign: " + String.join("|", block.lines));
			break;
		case "power":
			block = getBlockAt(at(word, 1));
			int oldCurrent = block.power;
			block.power = Integer.parseInt(word[4]);
			if (block.type == Material.LEVER)
				callEvent(new BlockRedstoneEvent(block, oldCurrent, block.power));
			break;
		case "break":
			block = getBlockAt(at(word, 1));
			BlockBreakEvent breaking = new BlockBreakEvent(block, player);
			callEvent(breaking);
			if (breaking.isCancelled())
				System.out.println("The break was cancelled.");
			else
				block.type = Material.AIR;
			break;
		default:
			String label = word[0].substring(1);
			Map<String, String> command = word[0].startsWith("/") ? commands.get(label) : null;
			if (command == null)
				System.out.println("Unknown command: " + line);
			else if (!plugin.onCommand(player, new Command(label), label, Arrays.copyOfRange(word, 1, word.length)))
				System.out.println(command.get("usage").replace("<command>", label));
		}
		for (Rocket rocket : spawned)
			System.out.println(rocket);
		spawned.clear();
	}

	private Location at(String[] word, int from) {
		return new Location(this, Double.parseDouble(word[from]), Double.parseDouble(word[from + 1]), Double.parseDouble(word[from + 2]));
	}

	public PluginManager getPluginManager() {
		return this;
	}

	/**
	 * The plugin argument is ignored, unlike Bukkit, which records handlers per plugin. Handlers
	 * run in whatever order getMethods returns, which Java leaves unspecified.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1)
				handlers.put(method, listener);
	}

	public void callEvent(Event event) {
		handlers.forEach((method, listener) -> {
			if (method.getParameterTypes()[0].isInstance(event))
				try {
					// A handler that throws aborts the event here as an IllegalStateException,
					// unlike Bukkit, which logs the error and goes on to the next handler.
					method.invoke(listener, event);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + method.getName(), e);
				}
		});
	}

	public String getName() {
		return "world";
	}

	public StandInBlock getBlockAt(Location location) {
		List<Integer> at = Arrays.asList((int) Math.floor(location.getX()), (int) Math.floor(location.getY()), (int) Math.floor(location.getZ()));
		return blocks.computeIfAbsent(at, StandInBlock::new);
	}

	/**
	 * Nothing appears in a world: the rocket is only kept until handle prints it. A clazz that
	 * Rocket does not implement makes the cast throw ClassCastException.
	 */
	public <T extends Entity> T spawn(Location location, Class<T> clazz) {
		Rocket rocket = new Rocket(location);
		spawned.add(rocket);
		return clazz.cast(rocket);
	}

	private class StandInBlock implements Block, Sign {
		private final List<Integer> at;
		private Material type = Material.AIR;
		private byte data;
		private int power;
		private String[] lines = {"", "", "", ""};

		StandInBlock(List<Integer> at) {
			this.at = at;
		}

		public Material getType() {
			return type;
		}

		public byte getData() {
			return data;
		}

		public World getWorld() {
			return StandInServer.this;
		}

		public Location getLocation() {
			return new Location(StandInServer.this, at.get(0), at.get(1), at.get(2));
		}

		public Sign getState() {
			return this;
		}

		/** Powered when it or a block beside it carries current. */
		public boolean isBlockPowered() {
			return blocks.values().stream().anyMatch(block -> block.power > 0 && block.getLocation().distance(getLocation()) <= 1);
		}

		public String getLine(int index) {
			return lines[index];
		}

		public void setLine(int index, String line) {
			lines[index] = line;
		}

		public String toString() {
			return type + " at " + getLocation();
		}
	}

	private class StandInPlayer implements Player {
		private String name = "Steve";
		private Location location = new Location(StandInServer.this, 0, 64, 0), direction = new Location(StandInServer.this, 0, 0, 1);
		private final Set<String> permissions = new HashSet<>();
		private ItemStack hand = new ItemStack(Material.AIR);

		public String getName() {
			return name;
		}

		public void sendMessage(String message) {
			System.out.println("[to " + name + "] " + message.replaceAll("§.", ""));
		}

		/**
		 * Only names added by perm count, unlike Bukkit, where operator status or plugin.yml
		 * defaults can also grant a permission.
		 */
		public boolean hasPermission(String permission) {
			return permissions.contains(permission);
		}

		/**
		 * This steps whole direction vectors from the feet location, unlike Bukkit, which traces a
		 * ray from the player's eye position.
		 */
		public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
			Set<Material> through = transparent == null ? EnumSet.of(Material.AIR) : transparent;
			Block block = null;
			for (int step = 1; step <= maxDistance && (block == null || through.contains(block.getType())); step++)
				block = getBlockAt(new Location(StandInServer.this, location.getX() + step * direction.getX(), location.getY() + step * direction.getY(), location.getZ() + step * direction.getZ()));
			return block;
		}

		public ItemStack getItemInHand() {
			return hand;
		}
	}

	private static class Rocket implements Firework {
		private final Location location;
		private FireworkMeta meta = new Meta();

		Rocket(Location location) {
			this.location = location;
		}

		public FireworkMeta getFireworkMeta() {
			return meta;
		}

		public void setFireworkMeta(FireworkMeta meta) {
			this.meta = meta;
		}

		public String toString() {
			return "Firework launched at " + location + ": " + meta;
		}
	}

	private static class Meta implements FireworkMeta {
		private int power;
		private final List<FireworkEffect> effects = new ArrayList<>();

		public void setPower(int power) {
			this.power = power;
		}

		public void addEffect(FireworkEffect effect) {
			effects.add(effect);
		}

		public String toString() {
			return "power " + power + " " + effects;
		}
	}
}
