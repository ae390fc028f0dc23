package org.seltavio.model;

/**
 * One entry of a remote device's file system, read from an OBEX folder listing
 *
 */
public class RemoteFile 
{
	/**
	 * Shown in the tree as it is; "/" for the root.
	 */
	private String name;
	// Full remote path of the entry
	private String path;
	/**
	 * Kept as the listing's text, not a number, so an entry without a size has an empty one.
	 */
	private String size;
	private String dateCreated;
	private String permissions;
	private String memoryType;
	
	/**
	 * Attributes missing from the listing entry are empty
	 */
	public RemoteFile(String name, String path, String size, String dateCreated, String permissions, String memoryType)
	{
		this.name = name;
		this.path = path;
		this.size = size;
		this.dateCreated = dateCreated;
		this.permissions = permissions;
		this.memoryType = memoryType;
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public String getPath()
	{
		return this.path;
	}
	
	public String getSize()
	{
		return this.size;
	}
	
	public String getDateCreated()
	{
		return this.dateCreated;
	}
	
	public String getPermissions()
	{
		return this.permissions;
	}
	
	public String getMemoryType()
	{
		return this.memoryType;
	}
	
	/**
	 * The tree shows the name, and the controllers build remote paths from it
	 */
	@Override
	public String toString()
	{
		return this.name;
	}
}
