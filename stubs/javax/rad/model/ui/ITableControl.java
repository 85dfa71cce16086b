// Stand-in for the framework's ITableControl: a control showing the rows of a data book as a table.
package javax.rad.model.ui;

/**
 * A control showing the rows of a data book; its class is the key of the table's column view.
 */
public interface ITableControl extends IControl
{
}	// ITableControl
