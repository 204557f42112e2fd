/*
 * Signs on and fetches one cube at construction, keeps it open so exec can run any number of
 * CubeOpDelegate operations on it, and disconnects in close. Unlike QuickCubeOp.execute, which
 * signs on and off around one delegate, the connection lasts as long as the instance.
 */
package com.renrarix.essbase;

import com.essbase.api.base.EssException;
import com.essbase.api.datasource.IEssCube;
import com.essbase.api.datasource.IEssOlapServer;
import com.essbase.api.session.IEssbase;
import com.renrarix.essbase.primitives.CubeTarget;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class for connecting to and disconnecting from Essbase when running queries.
 */
public class EssCubeTemplate implements AutoCloseable {
	private static final Logger logger = LoggerFactory
			.getLogger(EssCubeTemplate.class);

	private IEssbase essbase;
	private IEssOlapServer server;
	private IEssCube cube;

	public EssCubeTemplate(IEssbase essbase, CubeTarget cubeTarget)
			throws EssException {
		this.essbase = essbase;
		server = essbase.signOn(cubeTarget.getUsername(),
				cubeTarget.getPassword(), false, null, "embedded",
				cubeTarget.getServer());
		cube = server.getApplication(cubeTarget.getApp())
				.getCube(cubeTarget.getCube());
	}

	public <E> E exec(QuickCubeOp.CubeOpDelegate<E> delegate)
			throws EssException {
		return delegate.run(cube);
	}

	@Override
	public void close() throws Exception {
		logger.debug("Disconnecting from Essbase");
		// An EssException from disconnect is not caught here, so it propagates and signOff is
		// skipped.
		if (server != null) {
			server.disconnect();
		}
		if (essbase != null) {
			essbase.signOff();
		}

	}

}
