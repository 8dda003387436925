package net.evlara.android.log;

import net.evlara.android.request.ServerUrls;

public class Logger extends BaseLogger
{
  /**
   * The tag is resolved once, when the class loads.
   */
  private static String tag = getTag();

  /**
   * This sets the flag BaseLogger reads; it defaults to true. Priorities 4 and 6 are the
   * android.util.Log INFO and ERROR levels.
   */
  public static void setEnabled(boolean enable)
  {
    BaseLogger.enabled = enable;
  }

  public static void info(String message)
  {
    if (BaseLogger.enabled)
      log(4, tag, null, message, new Object[0]);
  }

  public static void infoFormat(String message, Object... args)
  {
    if (BaseLogger.enabled)
      log(4, tag, null, message, args);
  }

  public static void error(String message)
  {
    if (BaseLogger.enabled)
      log(6, tag, null, message, new Object[0]);
  }

  public static void errorFormat(String message, Object... args)
  {
    if (BaseLogger.enabled)
      log(6, tag, null, message, args);
  }

  public static void logException(Throwable throwable)
  {
    if (BaseLogger.enabled)
      log(6, tag, throwable, null, new Object[0]);
  }

  private static String getTag()
  {
    return ServerUrls.getLogTag();
  }
}
