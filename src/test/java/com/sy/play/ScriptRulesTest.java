package com.sy.play;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sy.android.GameScene;
import com.sy.bullet.BezierShot;
import com.sy.bullet.FieldShot;
import com.sy.bullet.MissileShot;
import com.sy.game2.GameActor;
import com.sy.host.GameHost;
import com.sy.host.GameTestRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;

import javax.microedition.graphics.IntPoint;
import javax.microedition.script.expr.Interpreter;
import javax.microedition.script.expr.ScriptRunner;
import javax.microedition.script.expr.Statement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The level-script language (FORMATS §4): arguments, IF/ELSE, assignment arithmetic, waits, and
 * what shot events and host commands make of their arguments.
 */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class ScriptRulesTest {

	@Test
	public void statementArgumentsSplitIntoPartsAndValues() {
		Play.menu();
		// Arguments split on ',' and are trimmed, parts on '|'; w is the root's screen width.
		Interpreter in = new Interpreter(GameScene.scriptRunner, new Statement("00:n01|n011, 100|-40 ,1,,w-30,6/0"));
		assertEquals(2, in.getPartCount(0));
		assertArrayEquals(new String[] {"n01", "n011"}, in.getTextArgs(0));
		IntPoint at = in.getPointArg(1);
		assertEquals(100, at.xCoord);
		assertEquals(-40, at.yCoord);
		assertTrue("a flag is the text 1", in.isTrue(2));
		assertEquals("an empty argument keeps the default", 5, in.evaluateOperand(3, 5));
		assertEquals(450, in.evaluateInt(4));
		assertEquals("division by 0 gives 0", 0, in.evaluateInt(5));
		assertEquals("a missing argument keeps the default", -1, in.evaluateOperand(9, -1));
	}

	@Test
	public void ifElseAssignAndWaitRunStatementByStatement() throws Exception {
		Play.menu();
		ScriptRunner run = runner(
				"0-1:1,a,b,c,d",
				"0-13:a,7,0", // a = 7
				"0-13:b,a*3,2<", // b = a * 3 (code '<' - '0' = 12: operator at 1, op 2 = *)
				"0-13:c,b-a,2;", // c = b - a (11: '-')
				"0-9:c>20,1,21", // IF c > 20 (type 2 '>', operator at 1), else skip 1
				"0-13:d,100,0",
				"0-11:0,1", // ELSE: skip 1 only when the IF was taken
				"0-13:d,c%4,2>", // d = c % 4 (14: '%')
				"0-12:",
				"0-5:3", // wait 3 ticks
				"0-13:d,d+1,2:"); // d = d + 1 (10: '+')
		for (int i = 0; i < 11; i++) {
			run.step();
		}
		assertEquals(7, run.findVariable("a").getValue());
		assertEquals(21, run.findVariable("b").getValue());
		assertEquals(14, run.findVariable("c").getValue());
		assertEquals("IF false, ELSE branch taken", 2, run.findVariable("d").getValue());
		run.step();
		assertEquals("the statement after the wait runs on the third tick", 3, run.findVariable("d").getValue());
	}

	@Test
	public void bitArrayElementsKeepTheOtherBitsOfTheirGroup() throws Exception {
		Play.menu();
		ScriptRunner run = runner(
				"0-19:arr,40,2", // arr[0] to arr[39], 31 bits a group
				"0-1:1,a,b,c",
				"0-13:arr[3],1,0",
				"0-13:arr[5],1,0",
				"0-13:a,arr[3],0",
				"0-13:b,arr[5],0",
				"0-13:c,arr[4],0");
		for (int i = 0; i < 7; i++) {
			run.step();
		}
		assertEquals(1, run.findVariable("a").getValue());
		assertEquals(1, run.findVariable("b").getValue());
		assertEquals(0, run.findVariable("c").getValue());
	}

	@Test
	public void shotEventsReadStartPointSpeedAndHeading() throws Exception {
		GameHost host = Play.menu();
		ScriptRunner run = runner(
				"002:round,100,,,2|9", // field shot, layer 2, speed 9
				"028:up,100,240|400,0|1,20,240|300,240|200", // bezier shot, mode 1, angle 20
				"030:round,300|400,5"); // missile from 300|400
		Play.frozen(host, () -> {
			GameActor enemy = new GameActor(); // the missile's target
			enemy.play("n01");
			GameScene.getObjectList().add(enemy);
			for (int i = 0; i < 3; i++) {
				run.step();
			}
			enemy.end(); // it has no script to run
			IntPoint from = Play.all(MissileShot.class).get(0).getRenderPos();
			assertEquals(300, from.xCoord);
			assertEquals(400, from.yCoord);
			assertEquals(9, Play.all(FieldShot.class).get(0).speed2);
			assertEquals("heading frame 2 for 20 degrees", 2, Play.all(BezierShot.class).get(0).getAction());
		});
	}

	@Test
	public void oneValueRandomRangeAndSecondOrbitEnd() throws Exception {
		GameHost host = Play.menu();
		ScriptRunner run = runner("D20:4|4", "D20:4|4"); // random variant from 4..4, twice
		Play.frozen(host, () -> {
			run.step();
			run.step();
			assertEquals(4, ((GameActor) run.getHost()).variant);
			// Orbit of command 15: clockwise, radius 50, 10 steps a half turn, lasting 1 (18 steps).
			GameActor a = new GameActor();
			Interpreter in = new Interpreter(GameScene.scriptRunner, new Statement("D15:n01,240|300,1,,,,1|50|10|0|1"));
			a.setSpawnScript(in);
			for (int orbit = 1; orbit <= 2; orbit++) {
				// As MoveQueue starts it each time the waypoint before it is reached.
				a.orbitShooter.restore(in.getArgReader(6));
				a.orbitShooter.active = true;
				for (int i = 0; i < 18; i++) {
					a.orbitShooter.rotate();
				}
				assertFalse("orbit " + orbit + " ended", a.orbitShooter.active);
			}
		});
	}

	/**
	 * A script runner of an actor holding the given lines as its page. Scripts come only from the
	 * packaged assets, so the page is put in place the way the runner's loader does.
	 */
	private static ScriptRunner runner(String... lines) throws Exception {
		Statement[] code = new Statement[lines.length];
		for (int i = 0; i < lines.length; i++) {
			code[i] = new Statement(lines[i]);
		}
		ScriptRunner run = new ScriptRunner(new GameActor(), 0);
		Constructor<?> page = Class.forName("javax.microedition.script.expr.Cursor").getDeclaredConstructor(Statement[].class);
		page.setAccessible(true);
		Object cursor = page.newInstance((Object) code);
		Field current = ScriptRunner.class.getDeclaredField("cursor");
		current.setAccessible(true);
		current.set(run, cursor);
		Field pages = ScriptRunner.class.getDeclaredField("pages");
		pages.setAccessible(true);
		((List<Object>) pages.get(run)).add(cursor);
		run.setRunning();
		return run;
	}
}
