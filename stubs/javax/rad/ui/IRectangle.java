// Stand-in for the framework's IRectangle: a location and a size.
package javax.rad.ui;

/**
 * A rectangle.
 */
public interface IRectangle extends IPoint, IDimension
{
}	// IRectangle
