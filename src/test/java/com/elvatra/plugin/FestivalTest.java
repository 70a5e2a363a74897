/*
 * Runs the Festival plug-in inside StandInServer by feeding it console lines and asserting on what
 * reaches System.out, which start redirects into a buffer. The helper run returns only the output
 * of the lines it was given. The helper sign builds a Festival sign holding fireworks, and fire
 * extracts the payloads of the rockets that some lines launched. JUnit makes a new instance for
 * each test, so each test gets its own server, world and player, and restore puts the real console
 * back.
 */
package com.elvatra.plugin;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.StandInServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Festival as the stand-in server loads it; Alice looks at the wall sign at 0 64 0, on the stone at 0 64 1 with a lever at 1 64 1. */
class FestivalTest {
	/**
	 * FIRE sets the lever to current 1. The lever is sqrt(2) from the sign at 0 64 0 but exactly 1
	 * from the stone at 0 64 1, so by the stub's distance-one rule only the stone counts as
	 * powered by it.
	 */
	private static final String USAGE = "/festival <add|reset>", FIRE = "power 1 64 1 1";
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream console = System.out;
	private final StandInServer server = new StandInServer();

	@BeforeEach
	void start() throws Exception {
		// The redirect must come before server.start so that the enable log line is captured;
		// autoflush makes each println visible to out.toString at once.
		System.setOut(new PrintStream(out, true));
		server.start();
		// Alice stands at 0 64 -3 facing +z, so getTargetBlock tries 0 64 -2 and 0 64 -1 (both
		// AIR) and stops at the wall sign on step 3.
		run("player Alice 0 64 -3 0 0 1", "block 0 64 1 STONE", "block 0 64 0 WALL_SIGN 2", "block 1 64 1 LEVER");
	}

	@AfterEach
	void restore() {
		System.setOut(console);
	}

	private String run(String... lines) {
		// The buffer only grows, so the length taken before running marks where this call's output
		// starts.
		int from = out.toString().length();
		for (String line : lines)
			server.handle(line);
		return out.toString().substring(from);
	}

	/** Writes a Festival sign of that mode at 0 64 0 and adds those fireworks ("POWER TYPE COLOR"). */
	private void sign(String mode, String... fireworks) {
		// Both permissions are granted first so that neither the sign nor the adds are refused.
		// The text after the coordinates splits on "|" into the four sign lines, e.g.
		// "[Festival]", mode, "", "".
		run("perm festival.sign.create", "perm festival.add", "sign 0 64 0 [Festival]|" + mode + "||");
		for (String firework : fireworks)
			run("hold FIREWORK " + firework, "/festival add");
	}

	private List<String> fire(String... lines) {
		List<String> fireworks = new ArrayList<>();
		// The lazy group stops at the first ": ", which the location text never contains. For
		// example, "Firework launched at world 0.0 64.0 0.0: power 1 [BALL RED]" yields "power 1
		// [BALL RED]".
		Matcher launch = Pattern.compile("Firework launched at .*?: (.*)").matcher(run(lines));
		while (launch.find())
			fireworks.add(launch.group(1));
		return fireworks;
	}

	@Test
	void loadsEnablesAndDisablesThePlugin() {
		assertTrue(out.toString().contains("[Festival] INFO: Festival plugin was successful enabled."));
		assertTrue(run("perm festival.sign.create", "sign 0 64 0 [Festival]|||").contains("Festival sign successful created."));
		// Only this test disables the plug-in, because restore does not stop the server.
		server.stop();
		assertTrue(out.toString().contains("[Festival] INFO: Festival plugin was successful disabled."));
	}

	@Test
	void createsASignOnlyWithPermission() {
		// Without festival.sign.create the edit is cancelled, and the stub then blanks all four
		// lines.
		String refused = run("sign 0 64 0 [Festival]|order||");
		assertTrue(refused.contains("You are not allowed to create a festival sign.") && refused.contains("edit was cancelled"));
		// The expected output shows the "7" on line three emptied and Alice's name written on line
		// four.
		String created = run("perm festival.sign.create", "sign 0 64 0 [Festival]|order|7|");
		assertTrue(created.contains("Type /festival add with a firework to add it in."));
		assertTrue(created.contains("Sign: [Festival]|order||Alice"));
	}

	@Test
	void addsTheHeldFireworkOnlyWithPermission() {
		run("perm festival.sign.create", "sign 0 64 0 [Festival]|order||", "hold FIREWORK 1 BALL RED");
		assertTrue(run("/festival add").contains("You are not allowed to add a firework."));
		assertTrue(run("perm festival.add", "hold STONE", "/festival add").contains("You are not holding a firework."));
		// Neither refused add stored anything, so powering the lever launches no rocket.
		assertTrue(fire(FIRE).isEmpty());
		assertTrue(run("hold FIREWORK 1 BALL RED", "/festival add").contains("Firework successful added."));
		assertEquals(Arrays.asList("power 1 [BALL RED]"), fire(FIRE));
	}

	@Test
	void resetsASignOnlyWithPermission() {
		sign("order", "1 BALL RED");
		assertTrue(run("/festival reset").contains("You are not allowed to reset a Festival sign."));
		assertEquals(1, fire(FIRE).size());
		String reset = run("perm festival.reset", "/festival reset");
		// The missing usage text shows that onCommand returned true.
		assertTrue(reset.contains("Festival sign successful reset.") && !reset.contains(USAGE));
		assertTrue(fire(FIRE).isEmpty());
	}

	@Test
	void firesWhenRedstonePowersTheSign() {
		sign("");
		// Turning the current on and then off gives exactly one launch between the two changes.
		assertEquals(1, fire("power 1 64 1 15", "power 1 64 1 0").size());
	}

	@Test
	void breaksASignOnlyWithPermission() {
		sign("order", "1 BALL RED");
		// Breaking either the supporting stone or the sign itself is refused.
		for (String at : new String[] {"0 64 1", "0 64 0"}) {
			String refused = run("break " + at);
			assertTrue(refused.contains("You are not allowed to break a Festival sign.") && refused.contains("break was cancelled"));
		}
		assertEquals(1, fire(FIRE).size());
		assertTrue(run("perm festival.sign.break", "break 0 64 1").contains("Festival sign successful broken."));
		// The same block becomes a sign again, but no longer a Festival one.
		assertTrue(run("block 0 64 0 WALL_SIGN 2", "/festival add").contains(USAGE));
	}

	@Test
	void orderLaunchesTheStoredFireworksInTurnAndWraps() {
		sign("order", "1 BALL RED", "2 STAR BLUE", "3 BURST LIME");
		assertEquals(Arrays.asList("power 1 [BALL RED]", "power 2 [STAR BLUE]", "power 3 [BURST LIME]", "power 1 [BALL RED]"), fire(FIRE, FIRE, FIRE, FIRE));
	}

	@Test
	void randomNeverLaunchesTheSameFireworkTwiceRunning() {
		sign("random", "1 BALL RED", "2 STAR BLUE");
		// With only two fireworks stored, never repeating one forces strict alternation over all
		// ten launches.
		List<String> fired = fire(FIRE, FIRE, FIRE, FIRE, FIRE, FIRE, FIRE, FIRE, FIRE, FIRE);
		for (int i = 1; i < fired.size(); i++)
			assertNotEquals(fired.get(i - 1), fired.get(i));
		assertEquals(10, fired.size());
	}

	@Test
	void anyOtherModeIsAleatoryWithThePowerOfLineTwo() {
		// Mode "party" is rewritten to aleatory, and the 3 on line three becomes the launch power.
		assertTrue(run("perm festival.sign.create", "sign 0 64 0 [Festival]|party|3|").contains("Sign: [Festival]|aleatory|3|Alice"));
		assertTrue(fire(FIRE).get(0).startsWith("power 3 ["));
		// The lever at 3 64 1 is 1 from the new post sign, and "high" is not a number, so the
		// power falls back to 1.
		run("block 3 64 0 SIGN_POST", "sign 3 64 0 [Festival]||high|", "block 3 64 1 LEVER");
		assertTrue(fire("power 3 64 1 1").get(0).startsWith("power 1 ["));
	}

	@Test
	void dropsASecondTriggerAboveCurrentOneWithin50Milliseconds() throws InterruptedException {
		sign("");
		run("power 1 64 1 15");
		// Sleeping past 50 ms lets the next trigger through. The stub raises a redstone event even
		// when the current stays at 15, so each power line is a trigger.
		Thread.sleep(60);
		assertEquals(1, fire("power 1 64 1 15", "power 1 64 1 15").size());
		Thread.sleep(60);
		assertEquals(1, fire("power 1 64 1 15").size());
	}

	@Test
	void firesWhenTheBlockTheSignHangsOnOrStandsOnIsPowered() {
		sign("");
		// The lever at 6 63 0 is 1 from the stone under the post but sqrt(2) from the post sign
		// itself.
		run("block 5 63 0 STONE", "block 5 64 0 SIGN_POST 3", "sign 5 64 0 [Festival]|||", "block 6 63 0 LEVER");
		assertTrue(run(FIRE).contains("launched at world 0.0 64.0 0.0"));
		assertTrue(run("power 6 63 0 15").contains("launched at world 5.0 64.0 0.0"));
	}

	@Test
	void refusesCommandsWithTheUsage() {
		// At this point 0 64 0 is a blank wall sign, not a Festival one, so the command fails and
		// the usage from plugin.yml is printed.
		assertTrue(run("/festival add").contains(USAGE));
		sign("order");
		assertTrue(run("/festival").contains(USAGE));
		// Facing 0 1 0, Alice targets the air above her instead of the sign, so the add is refused
		// with the usage.
		String lookingUp = run("hold FIREWORK 1 BALL RED", "player Alice 0 64 -3 0 1 0", "/festival add");
		assertTrue(lookingUp.contains(USAGE) && !lookingUp.contains("added"));
	}
}
