package garteto.json;

/**
 * Refusal of JSON text. errorType 0 is an unexpected character, 1 an unexpected token, 2 an
 * exception while reading; position counts characters from 0 (-1 when unknown).
 */
public class ParseException extends Exception {
	private final int position;
	private final int errorType;
	private final Object unexpected;

	public ParseException(int position, int errorType, Object unexpected) {
		this.position = position;
		this.errorType = errorType;
		this.unexpected = unexpected;
	}

	public int getPosition() {
		return position;
	}

	@Override
	public String getMessage() {
		switch (errorType) {
			case 0:
				return "Unexpected character (" + unexpected + ") at position " + position + ".";
			case 1:
				return "Unexpected token " + unexpected + " at position " + position + ".";
			default:
				return "Unexpected exception at position " + position + ": " + unexpected;
		}
	}
}
