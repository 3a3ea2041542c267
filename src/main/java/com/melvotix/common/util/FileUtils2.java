/*
 * Treats a file as valid only if it is non-null, exists, is readable and is not empty.
 */
package com.melvotix.common.util;

import java.io.File;

public class FileUtils2 {
	public static boolean isValidFile (File f) {
		if (f == null) {
			return false;
		}
		if (!f.exists()) {
			return false;
		}
		if (!f.canRead()) {
			return false;
		}
		return f.length() != 0;
	}
}
