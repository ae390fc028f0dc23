package org.seltavio.model;

import java.io.File;

/**
 * Checks of the local paths that the user gives for a transfer
 *
 */
public class FileIO 
{
	/**
	 * True only for an existing file; an empty path names none
	 */
	public static boolean validateFile(String path)
	{
		// A directory gives false here, just as validateDirectory gives false for a plain file.
		return new File(path).isFile();
	}
	
	/**
	 * True only for an existing directory; an empty path names none
	 */
	public static boolean validateDirectory(String path)
	{
		return new File(path).isDirectory();
	}
}
