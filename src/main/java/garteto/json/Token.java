package garteto.json;

/**
 * One token of JSON text. type is one of the constants below, or -1 for end of input; value holds
 * the String, Number, Boolean or null of a VALUE token.
 */
class Token {
	static final int VALUE = 0;
	static final int LEFT_BRACE = 1;
	static final int RIGHT_BRACE = 2;
	static final int LEFT_SQUARE = 3;
	static final int RIGHT_SQUARE = 4;
	static final int COMMA = 5;
	static final int COLON = 6;

	final int type;
	final Object value;

	Token(int type, Object value) {
		this.type = type;
		this.value = value;
	}

	@Override
	public String toString() {
		return type == VALUE ? "VALUE(" + value + ")" : type == -1 ? "END OF INPUT" : "'" + "?{}[],:".charAt(type) + "'";
	}
}
