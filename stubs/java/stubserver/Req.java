// Replacement of the app's API server (stubs/, see README): one request's fields and uploaded files.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One request to the replacement server: its text fields and, in order, its uploaded files. */
final class Req {
	final String base;
	final Map<String, String> params = new HashMap<String, String>();
	final List<byte[]> files = new ArrayList<byte[]>();

	Req(String base) {
		this.base = base;
	}

	/** The field, or "" when it was not sent. */
	String str(String key) {
		String v = params.get(key);
		return v == null ? "" : v.trim();
	}

	boolean has(String key) {
		return params.containsKey(key);
	}

	/** The field as a number; def when it was not sent or is empty. */
	int num(String key, int def) {
		String v = str(key);
		return v.isEmpty() || "null".equals(v) ? def : Integer.parseInt(v);
	}

	int page() {
		return Math.max(1, num("page", 1));
	}
}
