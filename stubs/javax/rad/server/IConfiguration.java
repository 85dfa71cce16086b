// Stand-in for the framework's IConfiguration: the settings of a zone's config.xml.
package javax.rad.server;

/**
 * Read access to a configuration.
 */
public interface IConfiguration
{
	/**
	 * Gets the text of an element, addressed by its path from the root, e.g.
	 * <code>/application/securitymanager/class</code>.
	 * 
	 * @param pPath the element path
	 * @return the trimmed text, or <code>null</code> if the element is missing
	 */
	public String getProperty(String pPath);
}	// IConfiguration
