// Stand-in for the framework's BaseCondition: the AND/OR combination of conditions.
package javax.rad.model.condition;

/**
 * Base of the conditions.
 */
public abstract class BaseCondition implements ICondition, Cloneable
{
	/**
	 * {@inheritDoc}
	 */
	public ICondition and(ICondition pCondition)
	{
		return new And(this, pCondition);
	}

	/**
	 * {@inheritDoc}
	 */
	public ICondition or(ICondition pCondition)
	{
		return new Or(this, pCondition);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ICondition clone()
	{
		try
		{
			return (ICondition)super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}
}	// BaseCondition
