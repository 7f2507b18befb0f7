package garteto.json;

import garteto.jsonmodel.JsonArray;
import garteto.jsonmodel.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/** 
 * Parser for JSON text. Please note that JsonParser is NOT thread-safe.
 * 
 * @see garteto.jsonmodel.JsonObject
 * @see garteto.jsonmodel.JsonArray
 * 
 */
public class JsonParser {
	/**
	 * The lexer starts without input; parseReader sets it through setInput.
	 */
	private Lexer lexer = new Lexer((Reader) null);

	private Token token = null;

	private int state = 0;

	private LinkedList stack;

	/**
	 * An empty stack gives -1, the same value as ST_IGNORE.
	 */
	private int topState(LinkedList _stack) {
		if (_stack.size() == 0)
			return -1;
		else
			return ((Integer) _stack.getFirst()).intValue();
	}

	private Map createObject(ContainerFactory containerFactory) {
		Map m;

		// A null factory, or one that returns null, gets a JsonObject.
		if (containerFactory == null) {
			m = new JsonObject();
		} else {
			m = (Map) containerFactory.newObject();

			if (m == null) {
				m = new JsonObject();
			}
		}

		return m;
	}

	private List createArray(ContainerFactory containerFactory) {
		List l;

		if (containerFactory == null) {
			l = new JsonArray();
		} else {
			l = containerFactory.newArray();

			if (l == null) {
				l = new JsonArray();
			}
		}

		return l;
	}

	private void advance() throws IOException, ParseException {
		token = lexer.nextToken();

		// a missing token marks the end of the input
		if (token == null) {
			// Type -1 marks end of input; ST_RESULTDATA and the check after each step test for it.
			token = new Token(-1, null);
		}
	}

	/**
	 * Parse JSON text into java object from the input source, using the given
	 * container factory to create objects and arrays.
	 * 
	 * @param in
	 * @param containerFactory
	 * @return Instance of the following: garteto.jsonmodel.JsonObject,
	 *         garteto.jsonmodel.JsonArray, String, Boolean, Number, null
	 */
    public Object parseReader(Reader in, ContainerFactory containerFactory) throws IOException, ParseException {
		// Resets to ST_INIT, so each call starts fresh, but one parser must not run two parses at
		// once.
		setInput(in);
		
		// Both stacks are pushed together: each opened container or pending key adds one entry to
		// each, and the top value is the one being filled.
		LinkedList statestack = new LinkedList();
		LinkedList valuestack = new LinkedList();

		while (true) {
			try {
				advance();
			} catch (IOException ie) {
				throw ie;
			}

			// Example: {"a":[1]} goes INIT, IN_OBJECT, PROP, IN_ARRAY, back to IN_OBJECT at ],
			// then RESULTDATA at }, and returns at end of input.
			switch (state) {
				case JsonParser.ST_INIT:
					switch (token.type) {
						case JsonParser.T_VALUE:
							state = JsonParser.ST_RESULTDATA;
							statestack.addFirst(new Integer(state));
							valuestack.addFirst(token.value);

							break;
						case JsonParser.T_LEFT_BRACE:
							state = JsonParser.ST_IN_OBJECT;
							statestack.addFirst(new Integer(state));
							valuestack.addFirst(createObject(containerFactory));

							break;
						case JsonParser.T_LEFT_SQUARE:
							state = JsonParser.ST_IN_ARRAY;
							statestack.addFirst(new Integer(state));
							valuestack.addFirst(createArray(containerFactory));

							break;
						// Any other first token, including end of input on empty text, makes the
						// text invalid.
						default:
							state = JsonParser.ST_IGNORE;
					}

					break;
				case JsonParser.ST_IGNORE:
					break;
				case JsonParser.ST_RESULTDATA:
					// Only end of input may follow a complete top-level value; any further token
					// raises ParseException.
					if (token.type == -1) {
						return valuestack.removeFirst();
					} else {
						throw new ParseException(getPosition(),
								1, token);
					}
				case JsonParser.ST_IN_OBJECT:
					switch (token.type) {
						case JsonParser.T_VALUE:
							// Keys must be strings; a number or boolean key is rejected through
							// ST_IGNORE.
							if (token.value instanceof String) {
								String key = (String) token.value;
								valuestack.addFirst(key);
								state = JsonParser.ST_PROP;
								statestack.addFirst(new Integer(state));
							}else {
								state = JsonParser.ST_IGNORE;
							}
							break;
						
						case JsonParser.T_RIGHT_BRACE:
							// A nested object is already stored in its parent, so it is just
							// popped; the outermost one stays on the stack as the result.
							if (valuestack.size() > 1) {
								statestack.removeFirst();
								valuestack.removeFirst();
								state = topState(statestack);
							} else {
								state = JsonParser.ST_RESULTDATA;
							}
							break;

						
						// Commas cause no state change here; members are tracked only by key and
						// value tokens.
						case JsonParser.T_COMMA:
							break;
						default:
							state = JsonParser.ST_IGNORE;
							break;
					}
					break;
				case JsonParser.ST_PROP:
					switch (token.type) {
						// A scalar completes the property: the key is popped, stored with its
						// value in the parent map, and the enclosing state resumes.
						case JsonParser.T_VALUE:
							statestack.removeFirst();
							// The key sits directly above its parent map on valuestack. A repeated
							// key replaces the earlier value, as Map.put does.
							String key = (String) valuestack.removeFirst();
							Map parent = (Map) valuestack.getFirst();
							parent.put(key, token.value);
							state = topState(statestack);
							break;
						// The nested object takes over the PROP entry on both stacks and is put
						// into the parent before it is filled.
						case JsonParser.T_LEFT_BRACE:
							statestack.removeFirst();
							key = (String) valuestack.removeFirst();
							parent = (Map) valuestack.getFirst();
							Map newObj = createObject(containerFactory);
							parent.put(key, newObj);
							state = JsonParser.ST_IN_OBJECT;
							statestack.addFirst(new Integer(state));
							valuestack.addFirst(newObj);
							break;
						case JsonParser.T_LEFT_SQUARE:
							statestack.removeFirst();
							key = (String) valuestack.removeFirst();
							parent = (Map) valuestack.getFirst();
							List newArray = createArray(containerFactory);
							parent.put(key, newArray);
							state = JsonParser.ST_IN_ARRAY;
							statestack.addFirst(new Integer(state));
							valuestack.addFirst(newArray);
							break;
						case JsonParser.T_COLON:
							break;
						default:
							state = JsonParser.ST_IGNORE;
							break;
					}
					break;
				case JsonParser.ST_IN_ARRAY:
					switch (token.type) {
						case JsonParser.T_VALUE:
							// Scalars are appended in place; the array stays on top of the stack.
							List val = (List) valuestack.getFirst();
							val.add(token.value);
							break;
						case JsonParser.T_RIGHT_SQUARE:
							if (valuestack.size() > 1) {
								statestack.removeFirst();
								valuestack.removeFirst();
								state = topState(statestack);
							} else {
								state = JsonParser.ST_RESULTDATA;
							}
							break;
						// Nested containers are added to the array first and then pushed, so they
						// are filled by reference.
						case JsonParser.T_LEFT_BRACE:
							val = (List) valuestack.getFirst();
							Map newObj = createObject(containerFactory);
							val.add(newObj);
							state = JsonParser.ST_IN_OBJECT;
							statestack.addFirst(new Integer(state));
							valuestack.addFirst(newObj);
							break;

						case JsonParser.T_LEFT_SQUARE:
							val = (List) valuestack.getFirst();

							List newArray = createArray(containerFactory);
							val.add(newArray);
							state = JsonParser.ST_IN_ARRAY;
							statestack.addFirst(new Integer(state));
							valuestack.addFirst(newArray);
							break;

						case JsonParser.T_COMMA:
							break;
						default:
							state = JsonParser.ST_IGNORE;
							break;
					}
					break;
			}

			// ST_IGNORE means the token is not allowed in the current state; the error carries the
			// lexer position.
			if (state == JsonParser.ST_IGNORE) {
				throw new ParseException(getPosition(),
						1, token);
			}

			// End of input in any state but ST_RESULTDATA means a container is still open, e.g.
			// "[1,2".
			if (token.type == -1) {
				throw new ParseException(getPosition(),
						1, token);
			}
		}
	}

	/**
	 * Parse JSON text into java object from the given string.
	 * 
	 * 
	 * @param s
	 * @return Instance of the following: garteto.jsonmodel.JsonObject,
	 *         garteto.jsonmodel.JsonArray, String, Boolean, Number, null
	 * 
	 * @see #parse(String, ContainerFactory)
	 */
	public Object parse(String s) throws ParseException {

		// Uses the default JsonObject and JsonArray containers.
		return parse(s, (ContainerFactory) null);
	}

	/**
	 * Parse JSON text into java object from the given string.
	 * 
	 * @param s
	 * @param containerFactory
	 *            - Use this factory to create your own JSON object
	 *            implementation.
	 * @return Instance of the following: garteto.jsonmodel.JsonObject,
	 *         garteto.jsonmodel.JsonArray, String, Boolean, Number, null
	 * 
	 * @see #parseReader(Reader, ContainerFactory)
	 */
	public Object parse(String s, ContainerFactory containerFactory)
			throws ParseException {
		StringReader in = new StringReader(s);
		try {
			return parseReader(in, containerFactory);
		} catch (IOException ie) {
			/*
			 * Actually it will never happen.
			 */
			throw new ParseException(-1, 2, ie);
		}
	}

	/**
	 * Reset the parser to the initial state without resetting the underlying
	 * reader.
	 * 
	 */
	public void reset() {

		token = null;
		state = JsonParser.ST_INIT;
		stack = null;

	}

	/**
	 * Reset the parser to the initial state with a new character reader.
	 * 
	 * @param in
	 *            - The new character reader.
	 */
	public void setInput(Reader in) {

		lexer.setInput(in);
		reset();

	}

	/**
	 * Returns the position of the beginning of the current token being parsed.
	 * 
	 * @return Position starting with 0.
	 */
	public int getPosition() {

		return lexer.position();

	}

	/*
	 * Internal token types.
	 */
	private static final int T_VALUE = 0;

	private static final int T_LEFT_BRACE = 1;
	private static final int T_RIGHT_BRACE = 2;

	private static final int T_LEFT_SQUARE = 3;
	private static final int T_RIGHT_SQUARE = 4;

	private static final int T_COMMA = 5;

	private static final int T_COLON = 6;

	/*
	 * Parser states.
	 */
	private static final int ST_INIT = 0;

	private static final int ST_RESULTDATA = 1;

	private static final int ST_IN_OBJECT = 2;

	private static final int ST_IN_ARRAY = 3;

	private static final int ST_PROP = 4;
	
	/**
	 * Equals topState's result for an empty stack.
	 */
	private static final int ST_IGNORE = -1;
}
