// Stand-in for the framework's MetaDataCacheOption: whether a client caches the meta data of server storages.
package javax.rad.model;

/**
 * The cache option for meta data.
 */
public enum MetaDataCacheOption
{
	/** no cache. */
	Off
}	// MetaDataCacheOption
