package app.base.core.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Query and form parameters of a request; null values are left out.
 */
public class ParamsBuilder {
    private final Map<String, Object> params = new LinkedHashMap<>();

    public static ParamsBuilder create() {
        return new ParamsBuilder();
    }

    public ParamsBuilder put(String key, Object value) {
        if (value != null) params.put(key, value);
        return this;
    }

    public Map<String, Object> build() {
        return params;
    }
}
