package com.renrarix.essbase;

import com.essbase.api.base.EssException;
import com.essbase.api.datasource.IEssCube;
import com.essbase.api.datasource.IEssOlapServer;
import com.essbase.api.session.IEssbase;
import com.renrarix.essbase.primitives.CubeTarget;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class for a generic operation on a cube.
 * <p>
 * An inner interface to the class allows for consumers of the class to only
 * worry about what operations they want to perform and delegate the connecting
 * and disconnecting logic to this class.
 */
public class QuickCubeOp {
	private static final Logger logger = LoggerFactory
			.getLogger(QuickCubeOp.class);

	/**
	 * Class to connect to Essbase server, perform operations, and disconnect
	 * from the server. The operation to be performed is defined by the
	 * CubeOpDelegate.
	 */
	public static <E> E execute(CubeTarget cubeTarget,
			CubeOpDelegate<E> delegate) throws EssException {
		// Starting at null lets the finally block tell how far setup got before a failure.
		IEssbase essbase = null;
		IEssOlapServer olapServer = null;
		try {
			// Get the local essbase instance
			essbase = IEssbase.Home.create("11.1.2.4");
			// Sign onto Essbase server and get application
			olapServer = essbase.signOn(cubeTarget.getUsername(),
					cubeTarget.getPassword(), false, null, "embedded",
					cubeTarget.getServer());
			IEssCube cube = olapServer.getApplication(cubeTarget.getApp())
					.getCube(cubeTarget.getCube());

			// The delegate runs while the session is open, but its return value is used only after
			// sign-off.
			return delegate.run(cube);
		} finally {
			try {
				// Sign off Essbase
				logger.info("Signing off Essbase");
				// Disconnects only if sign-on returned a server.
				if (olapServer != null) {
					olapServer.disconnect();
				}
				if (essbase != null) {
					essbase.signOff();
				}
			} catch (EssException e) {
				// The failure is logged and swallowed so it never masks the delegate's result or
				// exception.
				logger.error("Error signing off Essbase: {}", e.getMessage());
			}
		}
	}

	/**
	 * The class to pass to the quick cube operation to perform as well as the
	 * logic to run.
	 *
	 * @param <E>
	 *            The return type of the delegate operation.
	 */
	public interface CubeOpDelegate<E> {
		/**
		 * Implementations receive a cube that is valid only during this call.
		 */
		public E run(IEssCube cube) throws EssException;
	}
}
