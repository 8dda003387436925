/*
 * Drives AdvertiserManager under Robolectric against a local HTTP server that records each raw
 * query and can be given a fixed reply. Each test starts a fresh server and points activate.url at
 * it. It queues calls, uses drain to wait for the library's background thread, then checks the
 * recorded queries, Recorder's callbacks, the stored IS_ACTIVE flag or the log.
 */
package net.evlara.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.evlara.android.device.DeviceIds;
import net.evlara.android.listener.GoogleIdListener;
import net.evlara.android.listener.OnActivateListener;
import net.evlara.android.request.ServerUrls;
import net.evlara.android.util.TaskExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

import stubs.ActivationServer;

@RunWith(RobolectricTestRunner.class)
public class AdvertiserManagerTest {
	/** The stand-in server, recording each query; body, when set, replaces its reply. */
	static class Server extends ActivationServer {
		/**
		 * Synchronized because the server's handler thread adds to the list while the test thread
		 * reads it.
		 */
		final List<String> queries = Collections.synchronizedList(new ArrayList<>());
		String body;

		@Override
		protected String reply(String query) {
			queries.add(query);
			return body != null ? body : super.reply(query);
		}

		Map<String, String> lastQuery() {
			Map<String, String> params = new HashMap<>();
			// Only the latest request is parsed; a pair splits at its first '=', and values but
			// not keys are URL-decoded. For example, package=a%2Eb&imei= gives package a.b and an
			// empty imei.
			for (String pair : queries.get(queries.size() - 1).split("&")) {
				String[] kv = pair.split("=", 2);
				params.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
			return params;
		}
	}

	/**
	 * Each callback appends one entry such as "success ok" or "activated", so a test can compare
	 * the whole call order as one list.
	 */
	static class Recorder implements OnActivateListener {
		final List<String> calls = Collections.synchronizedList(new ArrayList<>());

		public void onActivateSuccess(String message) {
			calls.add("success " + message);
		}

		public void onActivateFail(String message) {
			calls.add("fail " + message);
		}

		public void onActivated() {
			calls.add("activated");
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * JUnit builds a new test instance per test method, so each test gets its own server and
	 * recorder.
	 */
	private final Server server = new Server();
	private final Recorder recorder = new Recorder();
	private AdvertiserManager manager;

	@Before
	public void setUp() throws Exception {
		// The library keeps the manager and the device's ids in static fields; each test starts anew.
		setStatic(AdvertiserManager.class, "instance");
		setStatic(DeviceIds.class, "macAddress");
		setStatic(DeviceIds.class, "androidId");
		// start(0) picks a free port, so the property changes with every test and each test talks
		// to its own server.
		System.setProperty("activate.url", "http://127.0.0.1:" + server.start(0) + "/activate");
		manager = AdvertiserManager.getInstance(app);
		manager.setEnableDebugLog(true);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Nulls a private static field by reflection; getDeclaredField throws if the library renames
	 * the field, which fails setUp.
	 */
	private static void setStatic(Class<?> cls, String name) throws Exception {
		java.lang.reflect.Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	/** Waits until the library's background thread has run every task given so far. */
	private static void drain() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		TaskExecutor.execute(done::countDown);
		assertTrue(done.await(60, TimeUnit.SECONDS));
	}

	/**
	 * Reads the same preferences file and key the library writes, and gives false when nothing was
	 * stored.
	 */
	private boolean storedActive() {
		return app.getSharedPreferences(AdvertiserManager.advertiserFile, Context.MODE_PRIVATE)
				.getBoolean(AdvertiserManager.IS_ACTIVE, false);
	}

	/**
	 * Waits for a separate lookup to report success, so the advertising id has been looked up
	 * before activation builds its query. onFailure is ignored, so a failed lookup ends in the
	 * 10-second await failing the test.
	 */
	private void waitForAdvertisingId() throws InterruptedException {
		CountDownLatch found = new CountDownLatch(1);
		DeviceIds.getGoogleAdId(app, new GoogleIdListener() {
			public void onSuccess() {
				found.countDown();
			}

			public void onFailure() {
			}
		});
		assertTrue(found.await(10, TimeUnit.SECONDS));
	}

	@Test
	public void getInstanceSharesOneManagerAndRefusesNull() {
		assertSame(manager, AdvertiserManager.getInstance(app));
		try {
			AdvertiserManager.getInstance(null);
			throw new AssertionError("no NullPointerException");
		} catch (NullPointerException expected) {
		}
	}

	@Test
	public void firstActivationSendsTheIdsStoresTheFlagAndIsNotRepeated() throws Exception {
		// Robolectric's secure settings supply android_id; the query is expected to carry it in
		// lower case, A1B2C3 becoming a1b2c3.
		Settings.Secure.putString(app.getContentResolver(), "android_id", "A1B2C3");
		manager.init(true);
		drain();
		waitForAdvertisingId();
		manager.sendActivate(recorder);
		drain();

		assertEquals(1, server.queries.size());
		Map<String, String> query = server.lastQuery();
		assertEquals(8, query.size());
		assertEquals("com.bravaren.fruit", query.get("package"));
		assertEquals("1", query.get("debug"));
		assertEquals("3", query.get("pid"));
		assertEquals("100", query.get("sv"));
		assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(app).getId(), query.get("advertising_id"));
		// With no wifi set up, the default MAC 02:00:00:00:00:00 is expected with its colons
		// removed.
		assertEquals("020000000000", query.get("mac"));
		assertEquals("", query.get("imei"));
		assertEquals("a1b2c3", query.get("android_id"));
		assertEquals(List.of("success ok"), recorder.calls);
		// Success with message "ok" stores the flag. successWithAnotherMessageStoresNothing shows
		// that success with any other message does not.
		assertTrue(storedActive());

		// Once the flag is stored, a second activation calls onActivated and sends no request, so
		// the query count stays at 1.
		manager.sendActivate(recorder);
		drain();
		assertEquals("activated", recorder.calls.get(1));
		assertEquals(1, server.queries.size());
	}

	@Test
	public void initWithoutDebugSendsDebugZeroAndNoListenerStillActivates() throws Exception {
		// init and sendActivate are not drained in between; the single background thread still
		// runs init first, which is what makes debug=0 reliable here.
		manager.init(false);
		manager.sendActivate();
		drain();
		assertEquals("0", server.lastQuery().get("debug"));
		assertTrue(storedActive());
	}

	@Test
	public void successWithAnotherMessageStoresNothing() throws Exception {
		server.body = "{\"success\":true,\"message\":\"later\"}";
		manager.sendActivate(recorder);
		drain();
		assertEquals("success later", recorder.calls.get(0));
		assertFalse(storedActive());
		manager.sendActivate(recorder);
		drain();
		assertEquals(2, server.queries.size());
	}

	@Test
	public void failureReportsTheServersMessageOrADefault() throws Exception {
		server.body = "{\"success\":false,\"message\":\"unknown app\"}";
		manager.sendActivate(recorder);
		drain();
		server.body = "{\"success\":false}";
		manager.sendActivate(recorder);
		drain();
		assertEquals(List.of("fail unknown app", "fail network unavailable or server error"),
				recorder.calls);
		assertFalse(storedActive());
	}

	@Test
	public void replyThatIsNoJsonOrNoServerIsReportedAsFailure() throws Exception {
		// An HTML body fails JSON parsing, and after stop the connection is refused; both are
		// expected to give the same default failure text.
		server.body = "<html>busy</html>";
		manager.sendActivate(recorder);
		drain();
		server.stop();
		manager.sendActivate(recorder);
		drain();
		assertEquals(List.of("fail network unavailable or server error",
				"fail network unavailable or server error"), recorder.calls);
		assertFalse(storedActive());
	}

	@Test
	public void withoutInternetNothingIsSentAndTheLogSaysWhyWhileEnabled() throws Exception {
		// Leaving only ACCESS_WIFI_STATE among the requested permissions makes NetworkUtils'
		// INTERNET check fail for this package.
		PackageInfo info = shadowOf(app.getPackageManager())
				.getInternalMutablePackageInfo(app.getPackageName());
		info.requestedPermissions = new String[] { "android.permission.ACCESS_WIFI_STATE" };
		ShadowLog.clear();
		manager.sendActivate(recorder);
		drain();
		// Nothing reaches the server and no callback fires; a single ERROR entry under the
		// library's log tag is expected to explain why.
		assertTrue(server.queries.isEmpty());
		assertTrue(recorder.calls.isEmpty());
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(ServerUrls.getLogTag());
		assertEquals(1, logs.size());
		assertEquals(Log.ERROR, logs.get(0).type);
		assertEquals("No permission of INTERNET", logs.get(0).msg);

		manager.setEnableDebugLog(false);
		ShadowLog.clear();
		manager.sendActivate(recorder);
		assertTrue(ShadowLog.getLogs().isEmpty());
	}

	@Test
	public void imeiAndMacAreCleanedUp() throws Exception {
		TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
		// A device id of A10000123 is expected to go out as an empty imei. A MEID-labelled value
		// loses its label, dash and capitals: MEID: A1000012-345678 becomes a1000012345678.
		shadowOf(telephony).setReadPhoneStatePermission(true);
		shadowOf(telephony).setDeviceId("A10000123");
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("AA:BB:CC:11:22:33");
		shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
		// A reply of "later" leaves the flag unset, so the second sendActivate below still sends a
		// query.
		server.body = "{\"success\":true,\"message\":\"later\"}";
		manager.sendActivate(recorder);
		drain();
		assertEquals("", server.lastQuery().get("imei"));
		assertEquals("aabbcc112233", server.lastQuery().get("mac"));

		shadowOf(telephony).setDeviceId("MEID: A1000012-345678");
		server.body = null;
		manager.sendActivate(recorder);
		drain();
		assertEquals("a1000012345678", server.lastQuery().get("imei"));
		assertEquals(List.of("success later", "success ok"), recorder.calls);
	}
}
