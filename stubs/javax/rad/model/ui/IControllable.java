// Stand-in for the framework's IControllable: a control that a controller can make active.
package javax.rad.model.ui;

/**
 * A control that a controller can make active.
 */
public interface IControllable
{
}	// IControllable
