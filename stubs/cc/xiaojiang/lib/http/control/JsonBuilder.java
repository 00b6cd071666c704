// Stand-in for the platform SDK's JSON object builder.
package cc.xiaojiang.lib.http.control;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

public class JsonBuilder {
    private final Map<String, Object> map = new LinkedHashMap<>();

    public static JsonBuilder forObject() {
        return new JsonBuilder();
    }

    public JsonBuilder with(String key, Object value) {
        map.put(key, value);
        return this;
    }

    /** The JSON text of the object. */
    public String build() {
        return new Gson().toJson(map);
    }
}
