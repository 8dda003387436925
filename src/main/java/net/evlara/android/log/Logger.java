/*
 * Static logging front end that sends messages to BaseLogger under one tag, which is read once
 * from ServerUrls when the class loads. Each method checks the shared enabled flag before calling
 * log, and setEnabled changes that flag for every caller.
 */
package net.evlara.android.log;

import android.util.Log;

import net.evlara.android.request.ServerUrls;

public class Logger extends BaseLogger
{
  private static String tag = getTag();

  /**
   * This sets the flag BaseLogger reads; it defaults to true.
   */
  public static void setEnabled(boolean enable)
  {
    BaseLogger.enabled = enable;
  }

  public static void info(String message)
  {
    if (BaseLogger.enabled)
      log(Log.INFO, tag, null, message);
  }

  public static void infoFormat(String message, Object... args)
  {
    if (BaseLogger.enabled)
      log(Log.INFO, tag, null, message, args);
  }

  public static void error(String message)
  {
    if (BaseLogger.enabled)
      log(Log.ERROR, tag, null, message);
  }

  public static void errorFormat(String message, Object... args)
  {
    if (BaseLogger.enabled)
      log(Log.ERROR, tag, null, message, args);
  }

  /**
   * Logs the throwable at ERROR level with a null message; no args are passed, so no formatting is
   * attempted.
   */
  public static void logException(Throwable throwable)
  {
    if (BaseLogger.enabled)
      log(Log.ERROR, tag, throwable, null);
  }

  private static String getTag()
  {
    return ServerUrls.getLogTag();
  }
}
