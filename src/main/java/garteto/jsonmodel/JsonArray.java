package garteto.jsonmodel;

import java.util.ArrayList;

/**
 * A JSON array as JsonParser builds it: the values in document order.
 */
public class JsonArray extends ArrayList<Object> {
}
