// Stand-in for the framework's IErrorListener: listens to the details of an error content.
package com.obnodor.rad.application.event;

import com.obnodor.rad.application.Error;

/**
 * Listens to the details of an error being shown or hidden.
 */
public interface IErrorListener
{
	/**
	 * Called after the details were shown.
	 * 
	 * @param pError the error
	 */
	public void showDetails(Error pError);

	/**
	 * Called after the details were hidden.
	 * 
	 * @param pError the error
	 */
	public void hideDetails(Error pError);
}	// IErrorListener
