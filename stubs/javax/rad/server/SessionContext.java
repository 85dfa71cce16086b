// Stand-in for the framework's SessionContext: the session of the call running in the current thread.
package javax.rad.server;

/**
 * Gives server code the session it serves.
 */
public final class SessionContext
{
	/** the session of the current thread. */
	private static final ThreadLocal<ISession> CURRENT = new ThreadLocal<ISession>();

	/**
	 * Invisible constructor, only static members.
	 */
	private SessionContext()
	{
	}

	/**
	 * Gets the session of the current call.
	 * 
	 * @return the session, or <code>null</code> outside a call
	 */
	public static ISession getCurrentSession()
	{
		return CURRENT.get();
	}

	/**
	 * Gets the configuration of the current session.
	 * 
	 * @return the configuration, or <code>null</code> outside a call
	 */
	public static IConfiguration getCurrentSessionConfig()
	{
		ISession session = CURRENT.get();

		return session == null ? null : session.getConfig();
	}

	/**
	 * Sets the session of the current thread; the server sets it around each call.
	 * 
	 * @param pSession the session, <code>null</code> to clear
	 * @return the session set before
	 */
	public static ISession setCurrentSession(ISession pSession)
	{
		ISession previous = CURRENT.get();

		if (pSession == null)
		{
			CURRENT.remove();
		}
		else
		{
			CURRENT.set(pSession);
		}

		return previous;
	}
}	// SessionContext
