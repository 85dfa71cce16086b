package com.obnodor.apps.server.object;

/**
 * Named content that the server computes for the current session.
 */
public interface IDynamicContent
{
	/**
	 * Gets the name of the content.
	 * 
	 * @return the name
	 */
	public String getContentName();

	/**
	 * Gets the content for the current session.
	 * 
	 * @return the content, or <code>null</code> if there is none
	 */
	public Object getDynamicContent();
}	// IDynamicContent
