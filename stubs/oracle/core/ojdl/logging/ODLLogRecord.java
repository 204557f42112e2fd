// Stand-in for Oracle's ODL logging, which no registry here serves: see README.
package oracle.core.ojdl.logging;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/** A log record with its message id and attributes. */
public class ODLLogRecord extends LogRecord {
	private final String messageId;
	private final Map<String, String> attributes;

	public ODLLogRecord(Level level, String message, String messageId, Map<String, String> attributes) {
		super(level, message);
		this.messageId = messageId;
		this.attributes = attributes;
	}

	public String getMessageId() {
		return messageId;
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}
}
