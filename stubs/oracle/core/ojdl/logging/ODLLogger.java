// Stand-in for Oracle's ODL logging, which no registry here serves: see README.
package oracle.core.ojdl.logging;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/** A java.util.logging logger whose records carry a message id and attributes. */
public class ODLLogger extends Logger {
	private static final Map<String, ODLLogger> LOGGERS = new ConcurrentHashMap<>();

	protected ODLLogger(String name) {
		super(name, null);
	}

	/**
	 * The one logger of that name, registered with the LogManager so that a configured level and
	 * the parent's handlers apply.
	 */
	public static ODLLogger getODLLogger(String name) {
		return LOGGERS.computeIfAbsent(name, key -> {
			ODLLogger logger = new ODLLogger(key);
			LogManager.getLogManager().addLogger(logger);
			return logger;
		});
	}

	/** Publishes one record, when the level is enabled. */
	public void log(Level level, String msgId, String message, Object[] params,
			Map<String, String> attributes, Throwable thrown) {
		if (!isLoggable(level)) {
			return;
		}
		ODLLogRecord record = new ODLLogRecord(level, message, msgId, attributes);
		record.setLoggerName(getName());
		record.setParameters(params);
		record.setThrown(thrown);
		log(record);
	}
}
