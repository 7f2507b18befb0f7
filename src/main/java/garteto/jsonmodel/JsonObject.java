package garteto.jsonmodel;

import java.util.HashMap;

/**
 * A JSON object as JsonParser builds it: member names mapped to their values.
 */
public class JsonObject extends HashMap<String, Object> {
}
