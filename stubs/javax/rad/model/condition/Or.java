// Stand-in for the framework's Or condition.
package javax.rad.model.condition;

import javax.rad.model.IDataRow;

/**
 * At least one condition is fulfilled; none at all counts as fulfilled.
 */
public class Or extends OperatorCondition
{
	/**
	 * Creates the condition.
	 * 
	 * @param pConditions the conditions
	 */
	public Or(ICondition... pConditions)
	{
		super(pConditions);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isFulfilled(IDataRow pDataRow)
	{
		ICondition[] conditions = getConditions();
		for (ICondition cond : conditions)
		{
			if (cond.isFulfilled(pDataRow))
			{
				return true;
			}
		}
		return conditions.length == 0;
	}
}	// Or
