package net.evlara.android.log;

import android.util.Log;

import java.util.Locale;

public class BaseLogger
{
  protected static boolean enabled = true;

  /**
   * Calls are serialized on the class. A blank tag becomes "debug". Formatting happens only when
   * args are given, so a message containing "%" with no args is logged verbatim. Priorities
   * outside DEBUG to ERROR are logged as verbose.
   */
  protected static synchronized void log(int priority, String tag, Throwable throwable, String message, Object... args)
  {
    if (enabled)
      try
      {
        if ((tag == null) || ("".equals(tag.trim())))
          tag = "debug";
        if (args.length != 0)
          message = String.format(Locale.getDefault(), message, args);
        switch (priority)
        {
        case Log.DEBUG:
          Log.d(tag, message, throwable);
          break;
        case Log.INFO:
          Log.i(tag, message, throwable);
          break;
        case Log.WARN:
          Log.w(tag, message, throwable);
          break;
        case Log.ERROR:
          Log.e(tag, message, throwable);
          break;
        default:
          Log.v(tag, message, throwable);
        }
      }
      catch (Throwable t)
      {
        t.printStackTrace();
      }
  }
}
