package org.seltavio.model;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the tree of a remote device's file system; its user object is a RemoteFile
 *
 */
public class RemoteTreeNode extends DefaultMutableTreeNode 
{
	private static final long serialVersionUID = -4418637020576301925L;
	
	public RemoteTreeNode(RemoteFile remoteFile)
	{
		// The tree shows the RemoteFile's toString, which is its name.
		super(remoteFile);
	}
}
