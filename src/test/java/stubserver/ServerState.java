/*
 * Gives tests direct access to the Store of the server that was started last, for changes the
 * app's own calls cannot make. Every method except banners takes the store's lock around its read
 * or write, and hold keeps that lock while the test's action runs.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Test access to the state of the server started last in this process, for what no call of the
 * app may do: set a balance, or close a service as the platform's staff would.
 */
public final class ServerState {
	private ServerState() {
	}

	private static Store store() {
		return StubServer.last.store;
	}

	public static void setMoney(int uid, int money) {
		// Locks on the store itself, the same object hold locks. The uid must exist, or find's
		// result is used as an object.
		synchronized (store()) {
			store().find(store().users, "id", uid).put("money", money);
		}
	}

	public static int money(int uid) {
		synchronized (store()) {
			return store().find(store().users, "id", uid).getIntValue("money");
		}
	}

	/** The home page's banners, as the platform's staff edit them. */
	public static JSONArray banners() {
		// Unlike the other methods, this takes no lock.
		return store().home.getJSONArray("imglist");
	}

	/** A copy of the order as stored. */
	public static JSONObject order(String orderno) {
		synchronized (store()) {
			for (JSONObject o : store().orders) {
				if (o.getString("orderno").equals(orderno)) {
					// clone copies the order's top-level fields, so changing the copy's fields
					// leaves the stored order as it was. An unknown number gives null.
					return (JSONObject) o.clone();
				}
			}
			return null;
		}
	}

	/** The service of a paid order is done: it waits for the user's review (status 6, step 4). */
	public static void serviceDone(String orderno) {
		synchronized (store()) {
			for (JSONObject o : store().orders) {
				if (o.getString("orderno").equals(orderno)) {
					// Every order with that number is changed, whatever its current status.
					o.put("orderstatus", 6);
					o.put("serverstep", 4);
					o.put("serverstatus", "待评价");
				}
			}
		}
	}

	/** The server answers nothing while `act` runs: its requests wait until it is done. */
	public static void hold(Runnable act) {
		synchronized (store()) {
			act.run();
		}
	}
}
