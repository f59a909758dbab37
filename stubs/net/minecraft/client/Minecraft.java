package net.minecraft.client;

import java.io.File;

/**
 * Stand-in for the game's main class (a host, not rebuilt): only the game folder.
 */
public class Minecraft {
	/**
	 * The game folder: the one named by the system property minecraft.dir, else the working
	 * directory.
	 */
	public static File b() {
		return new File(System.getProperty("minecraft.dir", "."));
	}
}
