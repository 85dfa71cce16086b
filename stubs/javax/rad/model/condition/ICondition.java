// Stand-in for the framework's ICondition: a filter over data rows.
package javax.rad.model.condition;

import javax.rad.model.IDataRow;

/**
 * A condition a data row fulfills or not.
 */
public interface ICondition
{
	/**
	 * Tells whether a row fulfills the condition.
	 * 
	 * @param pDataRow the row
	 * @return <code>true</code> if fulfilled
	 */
	public boolean isFulfilled(IDataRow pDataRow);

	/**
	 * Combines this condition with another by AND.
	 * 
	 * @param pCondition the other condition
	 * @return the combined condition
	 */
	public ICondition and(ICondition pCondition);

	/**
	 * Combines this condition with another by OR.
	 * 
	 * @param pCondition the other condition
	 * @return the combined condition
	 */
	public ICondition or(ICondition pCondition);

	/**
	 * Creates a copy that can be changed without changing this condition.
	 * 
	 * @return the copy
	 */
	public ICondition clone();
}	// ICondition
