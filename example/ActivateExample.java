/*
 * Runs the library once from start to finish. It starts a local activation server on a free port
 * and points the library at it through the activate.url property. Then it initialises the manager
 * with debug on and asks for activation twice. waitForLibrary blocks until the single background
 * thread has finished the first request, so the second call runs only after the first one's
 * outcome is in. The last line prints IS_ACTIVE as read from the same preferences file the library
 * uses.
 */
import android.content.Context;

import java.util.concurrent.CountDownLatch;

import net.evlara.android.AdvertiserManager;
import net.evlara.android.listener.OnActivateListener;
import net.evlara.android.util.TaskExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubs.ActivationServer;

/**
 * The library's start: under Robolectric this plays the host app com.bravaren.fruit against the
 * stand-in activation server. Run: mvn -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class ActivateExample {
	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		// Port 0 lets the system choose a free port, and start returns the port actually bound.
		int port = new ActivationServer().start(0);
		System.setProperty("activate.url", "http://127.0.0.1:" + port + "/activate");

		Context context = RuntimeEnvironment.getApplication();
		OnActivateListener listener = new OnActivateListener() {
			public void onActivateSuccess(String message) {
				System.out.println("onActivateSuccess(\"" + message + "\")");
			}

			public void onActivateFail(String message) {
				System.out.println("onActivateFail(\"" + message + "\")");
			}

			public void onActivated() {
				System.out.println("onActivated()");
			}
		};
		AdvertiserManager manager = AdvertiserManager.getInstance(context);
		manager.setEnableDebugLog(true);
		manager.init(true);
		manager.sendActivate(listener);
		waitForLibrary();
		manager.sendActivate(listener);
		System.out.println(AdvertiserManager.IS_ACTIVE + " = " + context.getSharedPreferences(
				AdvertiserManager.advertiserFile, Context.MODE_PRIVATE).getBoolean(AdvertiserManager.IS_ACTIVE, false));
	}

	/** The library runs its tasks in order on one background thread: wait for those given so far. */
	private static void waitForLibrary() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		TaskExecutor.execute(done::countDown);
		done.await();
	}
}
