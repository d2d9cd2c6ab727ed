/*
 * One list entry: path, display name, folder or up-folder flags, and its row view.
 */
package com.gmail.galbayard.filesender;

import android.view.View;

public class File {
	public String absolutePath = "";
	public View view = null;
	public String fileName = "";
	public boolean isFolder = false;
	public boolean isUpFolder = false;
	
	
}
