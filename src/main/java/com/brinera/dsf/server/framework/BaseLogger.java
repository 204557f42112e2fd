/*
 * Static logging facade that sends server messages to one java.util.logging logger, obtained from
 * ODL under the component id and shared by every method along with a few static flag fields. Each
 * log call first builds an attribute map holding the current user session id. If the logger is an
 * ODLLogger, the call passes level, message id, text, attributes and throwable to its extended log
 * method; otherwise it falls back to the plain Logger shortcut with text only. The keyed variants
 * resolve both text and a prefixed message id from a resource bundle before logging. The static
 * initializer must have set the logger before the log, level and appender methods run, because
 * they all dereference it.
 */
package com.brinera.dsf.server.framework;

import com.essbase.api.base.EssException;
import com.essbase.api.base.EssGeneralMessage;
import com.essbase.api.session.EssOrbPlugin;
import com.essbase.api.session.EssbaseProperties;
import com.essbase.services.olap.main.EssMAPIException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.core.ojdl.logging.ConsoleHandler;
import oracle.core.ojdl.logging.ODLLogger;

public class BaseLogger {

  /**
   * Suffix used by getMessageID when no key is given, yielding "EPMOHPS-99999".
   */
  private static String DEFAULT_MSGID = "99999";
  private static String s_logFileName = "apsserver.log";
  /**
   * The debug and trace flags start false and are turned on by the static initializer only if the
   * configured level is finer than FINE. setLogLevel("DEBUG") also sets the debug flag, and
   * setDebug or setTrace can change either flag directly.
   */
  private static boolean s_debug = false;
  private static boolean s_trace = false;
  private static boolean s_enableConsoleLog = true;

  private static boolean s_enableFileLog = true;
  /**
   * When true, getSessionIDAttrMap cuts session ids longer than 30 characters down to their first
   * 30.
   */
  private static boolean s_truncateSessionID = true;
  public static final String CONSOLE_APPENDER = "ConsoleLogger";
  private static Logger _internalLogger = null;
  public static final String COMPONENT_ID = "oracle.EPMOHPS";
  public static final String MSG_PREFIX = "EPMOHPS";
  public static final String SESSION_ID_TXT = "SID";

  static {
    try {
      // If this throws, the error is printed to stdout and the logger stays null. Later calls that
      // dereference it will then fail with a NullPointerException.
      _internalLogger = ODLLogger.getODLLogger(COMPONENT_ID);
      if (_internalLogger != null) {
        Level level = _internalLogger.getLevel();
        // A null level means the logger inherits its level from a parent, so both flags are left
        // false. Only FINER, FINEST or ALL, whose int values are below FINE's 500, switch debug
        // and trace on.
        if (level != null) {
          if (level.intValue() < Level.FINE.intValue()) {
            s_debug = true;
            s_trace = true;
          }
        }
      }
    } catch (Throwable t) {
      System.out.println("throwable:" + t.getMessage());
      System.out.println("throwable: " + t.toString());
      t.printStackTrace();
      System.out.println("throwable: no internallogger is set");
    }
  }

  public BaseLogger() {
  }

  /**
   * Compares by identity against the standard Level constants. FINER, FINEST, ALL, OFF, CONFIG and
   * null all fall through to "ERROR", so the FINER level set by logDebugLevel2 reads back as
   * "ERROR".
   */
  public static String getLogLevel(Level level) {
    String logLevelName;

    if(level == Level.SEVERE) {
      logLevelName = "ERROR";
    } else if (level == Level.WARNING) {
      logLevelName = "WARN";
    } else if (level == Level.INFO) {
      logLevelName = "INFO";
    } else if (level == Level.FINE) {
      logLevelName = "DEBUG";
    } else {
      logLevelName = "ERROR";
    }

    return logLevelName;
  }

  /**
   * Reports the logger's own level. If that level is inherited, getLevel returns null and this
   * method reports "ERROR".
   */
  public static String getLogLevel() {
    return getLogLevel(_internalLogger.getLevel());
  }

  /**
   * Applies the level of that name to the logger. Unrecognised names, null and "FATAL" all map to
   * SEVERE. "DEBUG" also sets the debug flag, and never clears it.
   */
  public static void setLogLevel(String levelName) {
    Level logLevel = Level.SEVERE;
    if (levelName == null) {
      logLevel = Level.SEVERE;
    } else if (levelName.equalsIgnoreCase("ERROR")) {
      logLevel = Level.SEVERE;
    } else if (levelName.equalsIgnoreCase("WARN")) {
      logLevel = Level.WARNING;
    } else if (levelName.equalsIgnoreCase("INFO")) {
      logLevel = Level.INFO;
    } else if (levelName.equalsIgnoreCase("DEBUG")) {
      logLevel = Level.FINE;
      s_debug = true;
    } else if (levelName.equalsIgnoreCase("FATAL")) {
      logLevel = Level.SEVERE;
    } else {
      logLevel = Level.SEVERE;
    }
    _internalLogger.setLevel(logLevel);
  }

  public static boolean isFileLogEnable() {
    return s_enableFileLog;
  }

  /**
   * Only stores the flag that isFileLogEnable returns; no handler is added or removed here.
   */
  public static void setFileLogEnable(boolean enable) {
    s_enableFileLog = enable;
    if (s_enableFileLog) {
    }
  }

  public static boolean isConsoleLogEnable() {
    return s_enableConsoleLog;
  }

  /**
   * Enabling adds a ConsoleHandler unless one is already attached, and any IOException is
   * swallowed. Disabling closes and removes the first ConsoleHandler found.
   */
  public static void setConsoleLogEnable(boolean enable) {
    s_enableConsoleLog = enable;
    if (s_enableConsoleLog) {
      try {
        addAppender(CONSOLE_APPENDER);
      } catch (IOException ex) {
      }
    } else {
      removeAppender(CONSOLE_APPENDER);
    }
  }

  public static String getLogFileName() {
    return s_logFileName;
  }

  /**
   * Only stores the name that getLogFileName returns.
   */
  public static void setLogFileName(String fileName) {
    s_logFileName = fileName;
    try {
      if (BaseLogger.s_enableFileLog) {
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void logError(String info) {
    // The map is null when there is no session id, and it is passed on as null in that case.
    Map<String, String> attr = getSessionIDAttrMap();
    if(_internalLogger instanceof ODLLogger) {
      ((ODLLogger)_internalLogger).log(Level.SEVERE, null, info, null, attr, null);
    } else {
      _internalLogger.severe(info);
    }
  }

  public static void logInfo(String info) {
    Map<String, String> attr = getSessionIDAttrMap();
    if(_internalLogger instanceof ODLLogger) {
      ((ODLLogger)_internalLogger).log(Level.INFO, null, info, null, attr, null);
    } else {
      _internalLogger.info(info);
    }
  }

  /**
   * Trace output is written at FINER through logDebugLevel2 and is dropped entirely unless the
   * trace flag is set, whatever the logger's level is.
   */
  public static void logTrace(String info) {
    if (s_trace) {
      logDebugLevel2(info);
    }
  }

  public static void logWarning(String info) {
    Map<String, String> attr = getSessionIDAttrMap();
    if(_internalLogger instanceof ODLLogger) {
      ((ODLLogger)_internalLogger).log(Level.WARNING, null, info, null, attr, null);
    } else {
      _internalLogger.warning(info);
    }
  }

  public static void logDebug(String info) {
    Map<String, String> attr = getSessionIDAttrMap();
    if(_internalLogger instanceof ODLLogger) {
      ((ODLLogger)_internalLogger).log(Level.FINE, null, info, null, attr, null);
    } else {
      _internalLogger.fine(info);
    }
  }

  /**
   * Behaves exactly like logDebug, logging at FINE.
   */
  public static void logDebugLevel1(String info) {
    Map<String, String> attr = getSessionIDAttrMap();
    if(_internalLogger instanceof ODLLogger) {
      ((ODLLogger)_internalLogger).log(Level.FINE, null, info, null, attr, null);
    } else {
      _internalLogger.fine(info);
    }
  }

  /**
   * ODL receives FINER, but a plain Logger gets fine(), so on that path the message is filtered as
   * FINE rather than FINER.
   */
  public static void logDebugLevel2(String info) {
    Map<String, String> attr = getSessionIDAttrMap();
    if(_internalLogger instanceof ODLLogger) {
      ((ODLLogger)_internalLogger).log(Level.FINER, null, info, null, attr, null);
    } else {
      _internalLogger.fine(info);
    }
  }

  /**
   * Logs at FINEST under ODL and, like level 2, at FINE on a plain Logger.
   */
  public static void logDebugLevel3(String info) {
    Map<String, String> attr = getSessionIDAttrMap();
    if(_internalLogger instanceof ODLLogger) {
      ((ODLLogger)_internalLogger).log(Level.FINEST, null, info, null, attr, null);
    } else {
      _internalLogger.fine(info);
    }
  }

  /**
   * Resolves display text for a key. For the Essbase services bundle name the system message
   * lookup formats the values; other bundles use MessageFormat when values are given and a plain
   * lookup otherwise. A null result falls back to the bare key. The messageFile argument must be
   * non-null because equalsIgnoreCase is called on it.
   */
  private static String getMessage(String messageFile, String key,
                                   Object[] values) {
    ResourceBundle rb = getBundle(messageFile, Locale.getDefault());
    String message = null;
    if (messageFile.equalsIgnoreCase("com.essbase.services.olap.ServicesOlap")) {
      message = EssGeneralMessage.getSystemMessageString(key, values,
      1);
    } else {
      if (values != null) {
        message = getFormattedMessage(rb, key, values);
      } else {
        message = getMessage(rb, key);
      }
    }
    if (message == null) {
      message = key;
    }
    return message;
  }

  /**
   * Looks up key + ".MSGID" in the same bundle. For example, for key "ERR_OPEN" with no such
   * entry, getString throws and getMessage returns "ERR OPEN.MSGID" (underscores become spaces),
   * so the id becomes "EPMOHPS-ERR OPEN.MSGID". With a null bundle it would be
   * "EPMOHPS-ERR_OPEN.MSGID".
   */
  private static String getMessageID(String messageFile, String key) {
    String msgID;
    if (key == null) {
      return BaseLogger.MSG_PREFIX + "-" + DEFAULT_MSGID;
    }

    ResourceBundle rb = getBundle(messageFile, Locale.getDefault());
    String messageKey = key + ".MSGID";
    msgID = getMessage(rb, messageKey);

    return BaseLogger.MSG_PREFIX + "-" + msgID;
  }

  /**
   * The comp argument is not read; on the ODL path the resolved id travels as the message id and
   * the session map as attributes.
   */
  public static void logError(String messageFile, String key, Object[] values,
          String comp) {
    String message = getMessage(messageFile, key, values);
    String messageID = getMessageID(messageFile, key);
    Map<String, String> attr = getSessionIDAttrMap();
    if (_internalLogger instanceof ODLLogger) {
      ((ODLLogger) _internalLogger).log(Level.SEVERE, messageID, message,
                                        null, attr, null);
    } else {
      _internalLogger.severe(message);
    }
    return;
  }

  public static void logInfo(String messageFile, String key, Object[] values,
                             String comp) {
    String message = getMessage(messageFile, key, values);
    String messageID = getMessageID(messageFile, key);
    Map<String, String> attr = getSessionIDAttrMap();
    if (_internalLogger instanceof ODLLogger) {
      ((ODLLogger) _internalLogger).log(Level.INFO, messageID, message,
                                        null, attr, null);
    } else {
      _internalLogger.info(message);
    }
  }

  public static void logWarning(String messageFile, String key, Object[] values,
                                String comp) {
    String message = getMessage(messageFile, key, values);
    String messageID = getMessageID(messageFile, key);
    Map<String, String> attr = getSessionIDAttrMap();
    if (_internalLogger instanceof ODLLogger) {
      ((ODLLogger) _internalLogger).log(Level.WARNING, messageID, message,
                                        null, attr, null);
    } else {
      _internalLogger.warning(message);
    }

  }

  /**
   * The key is only resolved when tracing is on, so no bundle lookup happens otherwise. The text
   * is logged at FINER without a message id.
   */
  public static void logTrace(String messageFile, String key, Object[] values,
                              String comp) {
    if (s_trace) {
      String message = getMessage(messageFile, key, values);
      logDebugLevel2(message);
    }
  }

  /**
   * Under ODL it picks the log text in this order. For EssException: its log message, then a
   * system message built from its error key, then getMessage(). For EssMAPIException: error key,
   * then a positive error number used as the key, then getMessage(). Any other throwable logs
   * getMessage(). All paths log at SEVERE with the throwable attached.
   */
  public static void writeException(Throwable t) {
    Map<String, String> attr = getSessionIDAttrMap();
    if(_internalLogger instanceof ODLLogger) {
      if (t instanceof EssException) {
        EssException ex = (EssException) t;
        String msg = ex.getLogMessage();
        // An empty string is treated the same as null, so the next source is tried.
        if (msg != null && !msg.equals("")) {
          ((ODLLogger)_internalLogger).log(Level.SEVERE,null,msg,null,attr,ex);
        } else if (ex.getErrKey() != null && !ex.getErrKey().equals("")) {
          msg = EssGeneralMessage.getSystemMessageString(ex.getErrKey(),
                  ex.getArgs(), ex.getMessageResource());
          ((ODLLogger)_internalLogger).log(Level.SEVERE,null,msg,null,attr,ex);
        } else {
          msg = ex.getMessage();
          ((ODLLogger)_internalLogger).log(Level.SEVERE,null,msg,null,attr,ex);
        }
      } else if (t instanceof EssMAPIException) {
        EssMAPIException ex = (EssMAPIException) t;
        String msg = null;
        if (ex.getErrKey() != null && !ex.getErrKey().equals("")) {
          msg = EssGeneralMessage.getSystemMessageString(ex.getErrKey(),
                  ex.getArgs(), ex.getMessageResource());
          ((ODLLogger)_internalLogger).log(Level.SEVERE,null,msg,null,attr,ex);
        } else if (ex.getErrorNo() > 0) {
          msg = EssGeneralMessage.getSystemMessageString(
                  ex.getErrorNo() +"", ex.getArgs(), ex.getMessageResource());
          ((ODLLogger)_internalLogger).log(Level.SEVERE,null,msg, null,attr,ex);
        } else {
          msg = ex.getMessage();
          ((ODLLogger)_internalLogger).log(Level.SEVERE,null,msg,null,attr,ex);
        }
      } else {
        ((ODLLogger)_internalLogger).log(Level.SEVERE,null,t.getMessage(),null,attr,t);
      }
    } else {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      PrintStream ps = new PrintStream(baos);
      // The leading newline puts the stack trace on its own lines after the toString() text in the
      // combined message.
      ps.println();
      t.printStackTrace(ps);
      try {
        baos.flush();
      } catch (IOException e) {
      }
      _internalLogger.severe("Time: " + getCurrentTime() + ", Exception: " + t.toString() + baos.toString());
    }
  }

  public static boolean isDebug() {
    return s_debug;
  }

  public static void setDebug(boolean debug) {
    s_debug = debug;
  }

  public static boolean isTrace() {
    return s_trace;
  }

  public static void setTrace(boolean trace) {
    s_trace = trace;
  }

  /**
   * Only the CONSOLE_APPENDER name has any effect. Any other name returns without adding anything,
   * and an existing ConsoleHandler stops a second one from being attached.
   */
  public static void addAppender(String appenderName) throws IOException {
    Handler []handlers = _internalLogger.getHandlers();
    if (handlers != null){
      int size = handlers.length;
      for (int i = 0; i < size; i++) {
        if (appenderName.equals(CONSOLE_APPENDER) && (handlers[i] instanceof ConsoleHandler)) {
          return;
        }
      }
    }
    if (appenderName.equals(CONSOLE_APPENDER)){
      _internalLogger.addHandler(new ConsoleHandler());
    }
  }

  /**
   * Removes and closes just the first ConsoleHandler it meets, then stops. Names other than
   * CONSOLE_APPENDER are ignored.
   */
  public static void removeAppender(String appenderName) {
    Handler []handlers = _internalLogger.getHandlers();
    if (handlers != null){
      int size = handlers.length;
      for (int i = 0; i < size; i++) {
        Handler handler = handlers[i];
        if (appenderName.equals(CONSOLE_APPENDER) && (handler instanceof ConsoleHandler)) {
          _internalLogger.removeHandler(handler);
          handler.close();
          return;
        }
      }
    }
  }

  public static String getCurrentTime() {
    return new Date(System.currentTimeMillis()).toString();
  }

  public static void main(String[] args) {

  }

  /**
   * A null bundle or a null entry returns the key unchanged. A missing entry makes getString
   * throw, and the key is then returned with underscores turned into spaces: "LOAD_FAILED" becomes
   * "LOAD FAILED".
   */
  public static String getMessage(ResourceBundle bundle, String key) {
    if (bundle == null) {
      return key;
    }
    String msg = null;
    try {
      msg = bundle.getString(key);
      if (msg == null) {
        return key;
      }
    } catch (Throwable e) {
      msg = key.replace('_', ' ');
    }
    return msg;
  }

  public static ResourceBundle getBundle(String messageFile, Locale locale) {
    ResourceBundle bundle = null;
    try {
      ClassLoader cl = null;
      // When the Essbase properties ask for the server class loader, the bundle is searched
      // through the thread's context class loader instead of the caller's.
      if (EssbaseProperties.useServerClassLoader()) {
        cl = Thread.currentThread().getContextClassLoader();
        bundle = ResourceBundle.getBundle(messageFile, locale, cl);
      } else {
        bundle = ResourceBundle.getBundle(messageFile, locale);
      }
    } catch (Exception e) {
      // A missing bundle yields null after the stack trace is printed, and the callers then fall
      // back to key text.
      bundle = null;
      e.printStackTrace();
    }
    return bundle;
  }

  public static String getFormattedMessage(ResourceBundle bundle, String key,
                                           Object[] values) {
    // The looked-up text is used as a MessageFormat pattern. For example, "Cube {0} loaded" with
    // values {"Sales"} gives "Cube Sales loaded". A missing key makes the key itself the pattern.
    return MessageFormat.format(getMessage(bundle, key), values);
  }

  /**
   * leadMsg is prepended with no separator on the ODL path only, while the plain Logger path logs
   * the resolved message alone. The same holds for the info and warning variants below.
   */
  public static void logError(String leadMsg, String messageFile, String key, Object[] values,
          String comp) {
    String message = getMessage(messageFile, key, values);
    String messageID = getMessageID(messageFile, key);
    Map<String, String> attr = getSessionIDAttrMap();
    if (_internalLogger instanceof ODLLogger) {
      ((ODLLogger) _internalLogger).log(Level.SEVERE, messageID, leadMsg + message,
                                        null, attr, null);
    } else {
      _internalLogger.severe(message);
    }

  }

  public static void logInfo(String leadMsg, String messageFile, String key, Object[] values,
                             String comp) {
    String message = getMessage(messageFile, key, values);
    String messageID = getMessageID(messageFile, key);
    Map<String, String> attr = getSessionIDAttrMap();
    if (_internalLogger instanceof ODLLogger) {
      ((ODLLogger) _internalLogger).log(Level.INFO, messageID, leadMsg + message,
                                        null, attr, null);
    } else {
      _internalLogger.info(message);
    }
  }

  public static void logWarning(String leadMsg, String messageFile, String key, Object[] values,
                                String comp) {
    String message = getMessage(messageFile, key, values);
    String messageID = getMessageID(messageFile, key);
    Map<String, String> attr = getSessionIDAttrMap();
    if (_internalLogger instanceof ODLLogger) {
      ((ODLLogger) _internalLogger).log(Level.WARNING, messageID, leadMsg + message,
                                        null, attr, null);
    } else {
      _internalLogger.warning(message);
    }
  }

  public static Map<String, String> getSessionIDAttrMap() {
    Map<String, String> result = null;

    String aSID = EssOrbPlugin.getUserSessionId();
    // A null, empty or whitespace-only id produces no map at all.
    if (aSID != null && aSID.trim().length() != 0) {
      result = new HashMap<String, String>(1);
      // For example, a 40-character id keeps its first 30 characters when truncation is on, and is
      // stored whole when it is off.
      if (s_truncateSessionID && aSID.length() > 30) aSID = aSID.substring(0, 30);
      result.put(SESSION_ID_TXT, aSID);
    }

    return result;
  }
  
  /**
   * Sets whether later calls to getSessionIDAttrMap apply the 30-character limit.
   */
  public static void truncateSessionID(boolean flag) {
    BaseLogger.s_truncateSessionID = flag;
  }
}
