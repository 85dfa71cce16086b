package com.obnodor.apps.server.object;

import java.util.Hashtable;

import javax.rad.persist.MetaData;

/**
 * The {@link IWorkScreenAccess} interface gives access to the available {@link WorkScreenConfig}s,
 * roles and {@link MetaData}.
 */
public interface IWorkScreenAccess
{

	/**
	 * Gets the available {@link WorkScreenConfig}s.
	 * 
	 * @return the available work screens.
	 * @throws Exception if retrieving fails.
	 */
	String[][] getAvailableWorkScreens() throws Exception;

	/**
	 * Gets the available roles.
	 * 
	 * @return the available roles.
	 * @throws Exception if retrieving fails.
	 */
	String[] getAvailableRoles() throws Exception;

	/**
	 * Gets the {@link MetaData} depending on the current user and his rights.
	 * 
	 * @return a {@link Hashtable} which contains the {@link MetaData} for the available RAD work
	 *         screens depending on the user.
	 * @throws Exception if retrieving fails.
	 */
	Hashtable<String, MetaData> getAvailableMetaData() throws Exception;

}   // IWorkScreenAccess
