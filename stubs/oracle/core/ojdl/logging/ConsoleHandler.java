// Stand-in for Oracle's ODL logging, which no registry here serves: see README.
package oracle.core.ojdl.logging;

import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

/** Writes each record to the console: its level, message id, attributes and message. */
public class ConsoleHandler extends Handler {
	private static final SimpleFormatter MESSAGE_FORMATTER = new SimpleFormatter();

	@Override
	public void publish(LogRecord record) {
		if (!isLoggable(record)) {
			return;
		}
		StringBuilder line = new StringBuilder("[").append(record.getLevel()).append("]");
		if (record instanceof ODLLogRecord) {
			ODLLogRecord odlRecord = (ODLLogRecord) record;
			if (odlRecord.getMessageId() != null) {
				line.append(" [").append(odlRecord.getMessageId()).append("]");
			}
			if (odlRecord.getAttributes() != null) {
				odlRecord.getAttributes().forEach((name, value) -> line.append(" [").append(name)
						.append(": ").append(value).append("]"));
			}
		}
		System.err.println(line.append(" ").append(MESSAGE_FORMATTER.formatMessage(record)));
		if (record.getThrown() != null) {
			record.getThrown().printStackTrace();
		}
	}

	@Override
	public void flush() {
		System.err.flush();
	}

	@Override
	public void close() {
		flush();
	}
}
