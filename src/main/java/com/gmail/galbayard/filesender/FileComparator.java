/*
 * Orders entries alphabetically by name, ignoring letter case.
 */
package com.gmail.galbayard.filesender;

import java.util.Comparator;

public class FileComparator implements Comparator<File> {
	@Override
	public int compare(File o1, File o2) {
		return o1.fileName.compareToIgnoreCase(o2.fileName);
	}

}
