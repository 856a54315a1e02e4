package stubserver;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in server: JSON helpers. Every API answer has statusCode (0 = success), statusMessage and
 * its payload under returnValue, as the app's ApiResponse and its subclasses read them.
 */
public final class Json {

	public static final Gson GSON = new Gson();

	private Json() {
	}

	/** A success answer; returnValue is left out when null. */
	public static Map<String, Object> ok(Object returnValue) {
		Map<String, Object> answer = map("statusCode", 0, "statusMessage", "success");
		if (returnValue != null) {
			answer.put("returnValue", returnValue);
		}
		return answer;
	}

	public static Map<String, Object> error(int code, String message, Object returnValue) {
		Map<String, Object> answer = map("statusCode", code, "statusMessage", message);
		if (returnValue != null) {
			answer.put("returnValue", returnValue);
		}
		return answer;
	}

	/** An ordered map from name, value pairs. */
	public static Map<String, Object> map(Object... pairs) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put((String) pairs[i], pairs[i + 1]);
		}
		return map;
	}
}
