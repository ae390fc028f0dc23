package org.seltavio.model;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for the file types that the Send Files tab names. Directories are
 * accepted so that the user can move through them.
 *
 */
public class CustomFileFilter extends FileFilter 
{
	private static final String[] EXTENSIONS = { "jpg", "png", "gif", "mp3" };
	
	@Override
	public boolean accept(File file)
	{
		if(file.isDirectory())
			return true;
		// Lower-cased so that "PHOTO.JPG" is accepted as well as "photo.jpg".
		String name = file.getName().toLowerCase();
		for(String extension : EXTENSIONS)
		{
			// The dot is required, so a file named just "mp3" is rejected.
			if(name.endsWith("." + extension))
				return true;
		}
		return false;
	}
	
	@Override
	public String getDescription()
	{
		return "Supported file types (jpg, png, gif, mp3)";
	}
}
