// Stand-in for the framework's Not condition.
package javax.rad.model.condition;

import javax.rad.model.IDataRow;

/**
 * The negation of a condition.
 */
public class Not extends BaseCondition
{
	/** the negated condition. */
	private ICondition condition;

	/**
	 * Creates the condition.
	 * 
	 * @param pCondition the negated condition
	 */
	public Not(ICondition pCondition)
	{
		condition = pCondition;
	}

	/**
	 * Gets the negated condition.
	 * 
	 * @return the condition
	 */
	public ICondition getCondition()
	{
		return condition;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isFulfilled(IDataRow pDataRow)
	{
		return !condition.isFulfilled(pDataRow);
	}

	/**
	 * Copies the negated condition too.
	 * 
	 * @return the copy
	 */
	@Override
	public ICondition clone()
	{
		Not copy = (Not)super.clone();
		copy.condition = condition.clone();
		return copy;
	}
}	// Not
