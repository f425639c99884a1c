package me.limitless.CaveExit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.Server;

/** Loads the plug-in through the stand-in server and types what a person would. */
public class CaveExitTest {

	/**
	 * Each test gets a fresh root folder, so config.yml starts absent and enabling the plug-in
	 * writes the defaults.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	/** Starts the server with a cave world, a flat "other" world and an admin, then runs the lines. */
	private String run(String... lines) throws Exception {
		if (server == null){
			// target/classes must already hold the built plug-in classes and its plugin.yml and
			// config.yml, or the server cannot load it.
			server = new Server(new File("target/classes"), folder.getRoot(), new PrintStream(out, true, "UTF-8"));
			// Layers from y=0: stone 0–9, air 10–12, stone 13–22, air 23, stone 24, and air from
			// 25 up.
			server.line("world world 10*STONE,3*AIR,10*STONE,1*AIR,1*STONE");
			server.line("world other 1*STONE");
			// Admin stands in the air gap at y 10 and holds only the admin permission, not the vip
			// one, so Admin cannot teleport.
			server.line("player Admin world 10 caveexit.admin");
		}
		// Clearing here drops the setup output, so assertions see only this batch.
		out.reset();
		for (String line : lines){
			server.line(line);
		}
		return out.toString("UTF-8");
	}

	private File config(){
		return new File(folder.getRoot(), "plugins/CaveExit/config.yml");
	}

	private String saved() throws Exception {
		return new String(Files.readAllBytes(config().toPath()), "UTF-8");
	}

	@Test
	public void enableWritesDefaultsAndRaisesHighBelowOne() throws Exception {
		run();
		assertEquals("worlds: [world]\nhigh: 254\n", saved());
		Files.write(config().toPath(), "high: 0\n".getBytes("UTF-8"));
		// Forces a restart, so the plug-in reads "high: 0" while enabling and raises it to 1.
		server = null;
		assertTrue(run("Admin /ce info").contains("high limit : 1"));
	}

	@Test
	public void teleportLandsOnFirstTwoBlockGapAboveGround() throws Exception {
		// Going up from y 10, y 23 is a one-block gap capped by stone at 24, so the first two free
		// blocks start at 25.
		String said = run("player Steve world 10 CaveExit.vip", "Steve /ce");
		assertTrue(said, said.contains("Steve teleported to world 0.5 25.0 0.5\nsound SUCCESSFUL_HIT at world 0.5 25.0 0.5"));
		assertTrue(said.contains("Done"));
	}

	@Test
	public void teleportRefusals() throws Exception {
		// Lava world: stone 0–4, air 5–6, lava 7–9, air from 10. The block under the first gap is
		// lava, so the teleport is refused.
		assertTrue(run("world lava 5*STONE,2*AIR,3*LAVA", "console ce add lava", "player Steve lava 5 CaveExit.vip",
				"Steve /ce").contains("the ground is lava"));
		// The server lives on within the test, so limit 13 stays set; the landing at y 25 is above
		// it.
		assertTrue(run("console ce sethigh 13", "player Bob world 10 CaveExit.vip", "Bob /ce").contains("too far distance"));
		assertTrue(run("player Ann other 1 CaveExit.vip", "Ann /ce").contains("this command disallowed on other"));
		assertTrue(run("Admin /ce").contains("you don't have permission"));
	}

	@Test
	public void helpByPermission() throws Exception {
		String said = run("Admin /ce help");
		// The white /caveexit line belongs to the player help, which the admin-only help leaves
		// out.
		assertTrue(said.contains("/ce sethigh <number>") && !said.contains("\u00A7f/caveexit"));
		assertTrue(run("player Steve world 10 CaveExit.vip", "Steve /caveexit help").contains("\u00A7f/caveexit"));
		assertTrue(run("player Joe world 10", "Joe /ce help").contains("you do not have permission"));
	}

	@Test
	public void infoShowsHighAndWorlds() throws Exception {
		// The green colour code shows as "a" before each line's text, which the reload test relies
		// on.
		assertTrue(run("Admin /ce info").endsWith("high limit : 254\n"
				+ "Admin: \u00A76[CaveExit] \u00A7a=========[ allowed worlds ]=========\nAdmin: \u00A76[CaveExit] \u00A7aworld\n"));
	}

	@Test
	public void reloadTakesUpChangedConfig() throws Exception {
		run();
		Files.write(config().toPath(), "worlds: [other]\nhigh: 7\n".getBytes("UTF-8"));
		String said = run("Admin /ce reload", "Admin /ce info");
		// "aother" is the green code followed by the world name, so it matches only the listed
		// world and not other text.
		assertTrue(said, said.contains("high limit : 7") && said.contains("aother") && !said.contains("aworld"));
		Files.write(config().toPath(), "high: 0\n".getBytes("UTF-8"));
		// Reload raises a high below 1 to 1, just as enabling does.
		assertTrue(run("Admin /ce reload", "Admin /ce info").contains("high limit : 1"));
	}

	@Test
	public void sethighRangeAndConsole() throws Exception {
		assertTrue(run("Admin /ce sethigh 100").contains("high limit now : 100"));
		assertTrue(saved().contains("high: 100"));
		assertTrue(run("Admin /ce sethigh 0", "Admin /ce sethigh 255").contains("lower than 1 or more than 254"));
		assertTrue(run("Admin /ce sethigh x").contains("invalid number !"));
		// The console may go past 254; the later console "x" and "0" are refused and leave 500.
		run("console ce sethigh 500");
		assertTrue(saved().contains("high: 500"));
		assertTrue(run("console ce sethigh x", "console ce sethigh 0", "Admin /ce info").contains("high limit : 500"));
	}

	/** Each change is the first after a restart, so it alone must set and save the list. */
	@Test
	public void addAndRemoveAreSaved() throws Exception {
		// Each step starts from the list saved by the step before; a bare add or remove uses the
		// admin's own world, "world".
		String[][] steps = {{"console ce remove world", "[]"}, {"Admin /ce add", "[world]"},
				{"Admin /ce add other", "[world, other]"}, {"Admin /ce remove other", "[world]"},
				{"console ce add other", "[world, other]"}, {"Admin /ce remove", "[other]"}};
		for (String[] step : steps){
			server = null;
			run(step[0]);
			assertTrue(step[0], saved().startsWith("worlds: " + step[1] + "\n"));
		}
	}

	@Test
	public void addAndRemoveRefusals() throws Exception {
		String said = run("Admin /ce add", "Admin /ce add world", "console ce add world", "Admin /ce add nether",
				"console ce add nether", "console ce remove nether", "console ce remove world", "Admin /ce remove");
		// split gives one piece more than the number of matches because no message ends the
		// output, so 4 pieces means 3 refusals: both admin adds and the console add of world.
		assertEquals(4, said.split("already allowed on world").length);
		// 3 pieces means two refusals, one for each attempt to add the nonexistent nether.
		assertEquals(3, said.split("this world not exists").length);
		// The console removes world first, so the later bare admin remove finds it already
		// disallowed.
		assertTrue(said.contains("already disallowed on nether") && said.contains("already disallowed on world"));
	}

	@Test
	public void adminCommandsNeedPermission() throws Exception {
		String said = run("player Joe world 10 CaveExit.vip", "Joe /ce info", "Joe /ce reload", "Joe /ce sethigh 5",
				"Joe /ce add", "Joe /ce add other", "Joe /ce remove", "Joe /ce remove world");
		// 8 pieces means 7 refusals, one for each of Joe's commands.
		assertEquals(8, said.split("you do not have permission").length);
	}
}
