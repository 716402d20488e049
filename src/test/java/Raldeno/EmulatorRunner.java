/*
 * Each test class passes through load, which starts the emulator on the first call and then
 * reloads the class by name in the MIDlet's class loader. BlockJUnit4ClassRunner then runs the
 * reloaded class, so its static calls reach the game that is running.
 */
package Raldeno;

import java.net.URLClassLoader;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.classloader.MIDletClassLoader;

/**
 * Starts the game once in MicroEmulator's headless host (240x320, RMS in memory) and runs each
 * test class inside the MIDlet's class loader, so tests see the running game's classes.
 */
public class EmulatorRunner extends BlockJUnit4ClassRunner {
	/**
	 * One loader for all test classes: the game is started only once per JVM.
	 */
	private static MIDletClassLoader loader;
	private static final String[] SHARED = { "org.junit.Test", "org.junit.Test$None", "org.junit.Assert",
			"org.junit.Before", "org.junit.After", "org.junit.runner.RunWith", "Raldeno.EmulatorRunner" };

	public EmulatorRunner(Class c) throws Exception {
		super(load(c));
	}

	/**
	 * synchronized so two runners made at once cannot start two emulators.
	 */
	private static synchronized Class load(Class c) throws Exception {
		if (loader == null) {
			Headless.main(new String[] { "--quiet", "--resizableDevice", "240", "320", "Raldeno.Application" });
			loader = (MIDletClassLoader) MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
			// The test classes' location is added so the MIDlet loader can find them.
			loader.addURL(c.getProtectionDomain().getCodeSource().getLocation());
			// JUnit's own classes must be the runner's, or the reloaded tests' annotations don't match.
			for (int i = 0; i < SHARED.length; i++) {
				loader.disableClassPreporcessing(SHARED[i]);
			}
		}
		// Returns the copy from the MIDlet loader, not c.
		return loader.loadClass(c.getName());
	}
}
