// Stand-in for the framework's And condition.
package javax.rad.model.condition;

import javax.rad.model.IDataRow;

/**
 * All conditions are fulfilled.
 */
public class And extends OperatorCondition
{
	/**
	 * Creates the condition.
	 * 
	 * @param pConditions the conditions
	 */
	public And(ICondition... pConditions)
	{
		super(pConditions);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isFulfilled(IDataRow pDataRow)
	{
		for (ICondition cond : getConditions())
		{
			if (!cond.isFulfilled(pDataRow))
			{
				return false;
			}
		}
		return true;
	}
}	// And
