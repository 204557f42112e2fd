// Stand-in for the Essbase Java API, which no registry here serves: see README. The server
// itself is not rebuilt: each sign-on reads its content from one plain data file.
package com.essbase.api.datasource;

import com.essbase.api.base.EssException;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A connection to the server, signed on as one user. */
public class IEssOlapServer {
	/** The system property that names the data file; unset, the sample on the class path is read. */
	public static final String DATA_FILE = "essbase.standin.data";

	private String name;
	private final Map<String, IEssOlapApplication> applications = new HashMap<>();
	private boolean connected = true;

	/** Reads the data file and signs on: the server, the user and the password or token must match. */
	public IEssOlapServer(String user, String password, boolean isPasswordToken, String server)
			throws EssException {
		Map<String, List<String>> users = new HashMap<>();
		IEssCube cube = null;
		String file = System.getProperty(DATA_FILE);
		try (InputStream in = file != null ? new FileInputStream(file)
				: IEssOlapServer.class.getResourceAsStream("/essbase-sample.txt");
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			for (String line; (line = reader.readLine()) != null;) {
				String[] words = line.replaceAll("#.*", "").trim().split("\\s+");
				List<String> rest = Arrays.asList(words).subList(1, words.length);
				switch (words[0]) {
				case "server": name = words[1]; break;
				case "user": users.put(words[1], rest.subList(1, rest.size())); break;
				case "cube":
					cube = new IEssCube(user);
					applications.computeIfAbsent(words[1], IEssOlapApplication::new).cubes.put(words[2], cube);
					break;
				case "dimension": cube.add(words[1], null, false); break;
				case "member": cube.add(words[1], words[2], false); break;
				case "shared": cube.add(words[1], words[2], true); break;
				case "value": cube.values.put(cube.cellOf(rest.subList(1, rest.size())), Double.valueOf(words[1])); break;
				case "deny": cube.denied.add(words[1] + "\t" + cube.cellOf(rest.subList(1, rest.size()))); break;
				case "": break;
				default: throw new IllegalStateException("Unknown line in the data file: " + line);
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		List<String> credentials = users.get(user);
		if (!server.equals(name) || credentials == null
				|| !credentials.get(isPasswordToken ? 1 : 0).equals(password)) {
			throw EssException.of("1001", user, server);
		}
	}

	public IEssOlapApplication getApplication(String appName) throws EssException {
		if (!connected) {
			throw EssException.of("1005");
		}
		IEssOlapApplication application = applications.get(appName);
		if (application == null) {
			throw EssException.of("1002", appName);
		}
		return application;
	}

	public String getName() throws EssException {
		return name;
	}

	/** Closes this connection; the session stays open until sign-off. */
	public void disconnect() throws EssException {
		connected = false;
	}
}
