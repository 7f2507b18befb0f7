package garteto.util;

/**
 * Facts about the device the app runs on.
 */
public class SystemInfo {

	/** Megabytes of heap the app may use. */
	public static int getMemoryClass() {
		return (int) (Runtime.getRuntime().maxMemory() / (1024 * 1024));
	}
}
