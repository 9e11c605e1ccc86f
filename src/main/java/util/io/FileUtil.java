package util.io;

import java.io.File;

public class FileUtil {
	/**
	 * The system temp directory, ending in the file separator so a file name can be appended.
	 */
	public static String getTempDir() {
		String dir = System.getProperty("java.io.tmpdir");
		// The separator is added only when missing, so it is never doubled.
		return dir.endsWith(File.separator) ? dir : dir + File.separator;
	}
}
