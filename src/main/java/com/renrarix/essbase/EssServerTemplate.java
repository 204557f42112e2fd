/*
 * Holds a server sign-on open for its lifetime so exec can run any number of ServerOpDelegate
 * operations against the same connection, then disconnects and signs off in close; it is the
 * long-lived counterpart of ServerOpHelper.execute.
 */
package com.renrarix.essbase;

import com.essbase.api.base.EssException;
import com.essbase.api.datasource.IEssOlapServer;
import com.essbase.api.session.IEssbase;
import com.renrarix.essbase.primitives.ServerTarget;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class for connecting to and disconnecting from Essbase when running queries.
 */
public class EssServerTemplate implements AutoCloseable {
	private static final Logger logger = LoggerFactory
			.getLogger(EssServerTemplate.class);

	private IEssbase essbase;
	private IEssOlapServer server;

	public EssServerTemplate(IEssbase essbase, ServerTarget serverTarget)
			throws EssException {
		this.essbase = essbase;
		// Passes false for the password-token flag, where ServerOpHelper takes it from the target.
		server = essbase.signOn(serverTarget.getUsername(),
				serverTarget.getPassword(), false, null, "embedded",
				serverTarget.getServer());
	}

	public EssServerTemplate(ServerTarget serverTarget) throws EssException {
		// Builds its own IEssbase home, which close later signs off.
		this(IEssbase.Home.create("11.1.2.4"), serverTarget);
	}

	public <E> E exec(ServerOpHelper.ServerOpDelegate<E> delegate)
			throws EssException {
		return delegate.run(server);
	}

	@Override
	public void close() throws Exception {
		logger.debug("Disconnecting from Essbase");
		if (server != null) {
			server.disconnect();
		}
		if (essbase != null) {
			essbase.signOff();
		}

	}

}
