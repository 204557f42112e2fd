/*
 * Checks the static BaseLogger by hooking a handler onto the logger of its component id and
 * reading back the captured ODL records. The tests cover the level each log method uses and a
 * session-id attribute that appears only while a session is open on the thread. They also cover
 * bundle formatting, how writeException picks a message for each kind of throwable, and the level,
 * console and trace switches.
 */
package com.brinera.dsf.server.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.essbase.api.base.EssException;
import com.essbase.api.session.EssOrbPlugin;
import com.essbase.api.session.IEssbase;
import com.essbase.services.olap.main.EssMAPIException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.stream.Collectors;

import oracle.core.ojdl.logging.ConsoleHandler;
import oracle.core.ojdl.logging.ODLLogRecord;
import oracle.core.ojdl.logging.ODLLogger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** BaseLogger over the stand-in ODL logger, read through a handler of the test's own. */
public class BaseLoggerTest {
  private static final String BUNDLE = "com.brinera.dsf.server.framework.TestMessages";
  private final ODLLogger logger = ODLLogger.getODLLogger(BaseLogger.COMPONENT_ID);
  /**
   * The handler below fills this list. JUnit makes a new test instance for each method, so every
   * test starts with an empty list.
   */
  private final List<ODLLogRecord> records = new ArrayList<>();
  private final Handler capture = new Handler() {
    @Override
    public void publish(LogRecord record) {
      records.add((ODLLogRecord) record);
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
  };

  @Before
  public void capture() {
    // ALL lets FINE and FINER records reach the handler, and dropping the parent handlers keeps
    // the records off any other output.
    logger.setLevel(Level.ALL);
    logger.setUseParentHandlers(false);
    logger.addHandler(capture);
  }

  @After
  public void release() {
    logger.removeHandler(capture);
    logger.setUseParentHandlers(true);
  }

  private ODLLogRecord last() {
    // Fails with an index error when nothing was logged.
    return records.get(records.size() - 1);
  }

  @Test
  public void plainMessagesCarryTheirLevelAndTheOpenSessionId() throws EssException {
    BaseLogger.logError("e");
    BaseLogger.logWarning("w");
    BaseLogger.logInfo("i");
    BaseLogger.logDebug("d");
    assertEquals(List.of("SEVERE e", "WARNING w", "INFO i", "FINE d"),
        records.stream().map(r -> r.getLevel() + " " + r.getMessage()).collect(Collectors.toList()));
    // No session is open on the thread yet, so no attributes are attached.
    assertNull(last().getAttributes());

    IEssbase essbase = IEssbase.Home.create("11.1.2.4");
    essbase.signOn("admin", "password", false, null, "embedded", "localhost");
    String sessionId = EssOrbPlugin.getUserSessionId();
    try {
      BaseLogger.logInfo("signed on");
      // Session ids are 36-character UUID strings, so the truncated attribute keeps only the first
      // 30 of them.
      assertEquals(sessionId.substring(0, 30), last().getAttributes().get(BaseLogger.SESSION_ID_TXT));
      BaseLogger.truncateSessionID(false);
      BaseLogger.logInfo("signed on");
      assertEquals(sessionId, last().getAttributes().get(BaseLogger.SESSION_ID_TXT));
    } finally {
      // Turns truncation back on and signs off even when an assertion fails, so later tests start
      // with truncation on and no session on the thread.
      BaseLogger.truncateSessionID(true);
      essbase.signOff();
    }
    // signOff cleared the thread's session id, so the attributes are gone again.
    BaseLogger.logInfo("signed off");
    assertNull(last().getAttributes());
  }

  @Test
  public void bundleMessagesAreFormattedAndCarryTheirId() {
    BaseLogger.logWarning(BUNDLE, "CONN_FAIL", new Object[] { "olap1", "1423" }, null);
    assertEquals("Cannot reach olap1 on port 1423", last().getMessage());
    assertEquals("EPMOHPS-10042", last().getMessageId());
    // The test expects this key to be logged as itself, with its underscores turned to spaces.
    BaseLogger.logInfo(BUNDLE, "NO_SUCH_KEY", null, null);
    assertEquals("NO SUCH KEY", last().getMessage());
    // ServicesOlap is the bundle that EssGeneralMessage reads, so Essbase error keys are formatted
    // the same way here.
    BaseLogger.logError("com.essbase.services.olap.ServicesOlap", "1002", new Object[] { "Demo" }, null);
    assertEquals("Application [Demo] does not exist", last().getMessage());
    BaseLogger.logError("com.essbase.services.olap.ServicesOlap", null, null, null);
    assertEquals("EPMOHPS-99999", last().getMessageId());
  }

  @Test
  public void writeExceptionRendersEachKindOfThrowable() {
    Object[] args = { "Demo" };
    String appMissing = "Application [Demo] does not exist";
    // The message is chosen in this order: a non-empty log message, then the keyed message
    // formatted with the args, then getMessage. For EssMAPIException a null key falls back to the
    // error number, and an empty key with number 0 leaves getMessage.
    assertWritten("logged", new EssException("message", "logged", "1002", args));
    assertWritten(appMissing, new EssException("message", "", "1002", args));
    assertWritten("message", new EssException("message"));
    assertWritten(appMissing, new EssMAPIException("message", "1002", 0, args));
    assertWritten(appMissing, new EssMAPIException("message", null, 1002, args));
    assertWritten("message", new EssMAPIException("message", "", 0, args));
    assertWritten("plain", new IllegalStateException("plain"));
  }

  private void assertWritten(String message, Throwable thrown) {
    BaseLogger.writeException(thrown);
    assertEquals(Level.SEVERE, last().getLevel());
    assertEquals(message, last().getMessage());
    assertSame(thrown, last().getThrown());
  }

  @Test
  public void setLogLevelAppliesTheNamedLevel() {
    for (String name : new String[] { "ERROR", "WARN", "INFO", "DEBUG" }) {
      BaseLogger.setLogLevel(name);
      assertEquals(name, BaseLogger.getLogLevel());
    }
    // Each pass first resets the level to INFO, so reading ERROR proves that the unknown,
    // lower-case or null name fell back to ERROR and was not left over from an earlier pass.
    for (String name : new String[] { "FATAL", "verbose", null }) {
      BaseLogger.setLogLevel("INFO");
      BaseLogger.setLogLevel(name);
      assertEquals("ERROR", BaseLogger.getLogLevel());
    }
  }

  @Test
  public void consoleLogAttachesOneConsoleHandler() {
    BaseLogger.setConsoleLogEnable(true);
    BaseLogger.setConsoleLogEnable(true);
    assertEquals(1, consoleHandlers());
    BaseLogger.setConsoleLogEnable(false);
    assertEquals(0, consoleHandlers());
  }

  private long consoleHandlers() {
    return Arrays.stream(logger.getHandlers()).filter(h -> h instanceof ConsoleHandler).count();
  }

  @Test
  public void traceLogsAtFinerOnlyWhileOn() {
    BaseLogger.setTrace(true);
    BaseLogger.logTrace("traced");
    assertEquals(Level.FINER, last().getLevel());
    BaseLogger.setTrace(false);
    BaseLogger.logTrace("silent");
    // Both overloads stay silent while trace is off, so only the first FINER record is in the
    // list.
    BaseLogger.logTrace(BUNDLE, "CONN_FAIL", null, null);
    assertEquals(1, records.size());
  }
}
