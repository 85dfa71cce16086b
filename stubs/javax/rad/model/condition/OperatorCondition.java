// Stand-in for the framework's OperatorCondition: conditions joined by an operator.
package javax.rad.model.condition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Several conditions joined by AND or OR.
 */
public abstract class OperatorCondition extends BaseCondition
{
	/** the conditions. */
	private List<ICondition> conditions = new ArrayList<ICondition>();

	/**
	 * Creates the condition.
	 * 
	 * @param pConditions the conditions
	 */
	protected OperatorCondition(ICondition... pConditions)
	{
		conditions.addAll(Arrays.asList(pConditions));
	}

	/**
	 * Adds a condition.
	 * 
	 * @param pCondition the condition
	 * @return this condition
	 */
	public OperatorCondition add(ICondition pCondition)
	{
		conditions.add(pCondition);
		return this;
	}

	/**
	 * Gets the conditions.
	 * 
	 * @return the conditions
	 */
	public ICondition[] getConditions()
	{
		return conditions.toArray(new ICondition[conditions.size()]);
	}

	/**
	 * Copies the joined conditions too.
	 * 
	 * @return the copy
	 */
	@Override
	public ICondition clone()
	{
		OperatorCondition copy = (OperatorCondition)super.clone();
		copy.conditions = new ArrayList<ICondition>();
		for (ICondition condition : conditions)
		{
			copy.conditions.add(condition.clone());
		}
		return copy;
	}
}	// OperatorCondition
