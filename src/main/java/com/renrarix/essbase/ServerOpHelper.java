package com.renrarix.essbase;

import com.essbase.api.base.EssException;
import com.essbase.api.datasource.IEssOlapServer;
import com.essbase.api.session.IEssSession;
import com.essbase.api.session.IEssbase;
import com.renrarix.essbase.primitives.ServerTarget;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerOpHelper {
	private static final Logger logger = LoggerFactory
			.getLogger(ServerOpHelper.class);


	/**
	 * Class to connect to Essbase server and perform operations. The operation
	 * to be performed is defined by the ServerOpDelegate.
	 */
	public static <E> E execute(ServerTarget serverTarget,
			ServerOpDelegate<E> delegate) throws EssException {
		// Unlike QuickCubeOp, this passes isPasswordToken, so the password may be a token.
		IEssbase essbase = null;
		IEssOlapServer olapServer = null;
		try {
			// Get the local essbase instance
			essbase = IEssbase.Home.create("11.1.2.4");
			// Sign onto Essbase server
			olapServer =
					essbase.signOn(serverTarget.getUsername(),
							serverTarget.getPassword(),
							serverTarget.isPasswordToken(), null, "embedded",
							serverTarget.getServer());
			// Session diagnostics go to standard output, not the logger, before the delegate runs.
			System.out.println("User name: " + essbase.getUserName());
			IEssSession[] sessions = essbase.getSessions();
			System.out.println("Session count: " + sessions.length);
			for (IEssSession session : sessions) {
				System.out.println(session.getUserName());
			}

			return delegate.run(olapServer);
		} finally {
			try {
				logger.info("Signing off Essbase");
				if (olapServer != null) {
					olapServer.disconnect();
				}
				if (essbase != null) {
					essbase.signOff();
				}
			} catch (EssException e) {
				logger.error("Error signing off Essbase: {}", e.getMessage());
			}
		}
	}

	/**
	 * Succeeds when sign-on and the name lookup don't throw. The server name itself is discarded.
	 */
	public static void testConnection(ServerTarget serverTarget)
			throws EssException {
		execute(serverTarget, new ServerOpDelegate<String>() {

			@Override
			public String run(IEssOlapServer server) throws EssException {
				return server.getName();
			}
		});
	}

	/**
	 * The class to pass to the quick server operation to perform, as well as
	 * the logic to run.
	 *
	 * @param <E>
	 *            The return type of the delegate operation.
	 */
	public interface ServerOpDelegate<E> {
		/**
		 * Implementations receive the server signed on by execute.
		 */
		public E run(IEssOlapServer server) throws EssException;
	}

}
