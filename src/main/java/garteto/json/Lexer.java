/*
 * Reads characters one at a time with one character of pushback and skips whitespace between
 * tokens. It produces punctuation, string, number and literal tokens. pos counts the characters
 * consumed; start records where the current token began. setInput resets all of this so one Lexer
 * can scan new input.
 */
package garteto.json;

import java.io.IOException;
import java.io.Reader;

/**
 * Scans JSON text into Tokens for JsonParser. nextToken returns null at the end of the input;
 * position() is where the last token began, counting characters from 0.
 */
class Lexer {
	private Reader in;
	/** A character read ahead and given back, or -2 when there is none. */
	private int ahead = -2;
	/**
	 * Characters consumed so far, less any character given back.
	 */
	private int pos;
	private int start;

	Lexer(Reader in) {
		this.in = in;
	}

	void setInput(Reader in) {
		this.in = in;
		ahead = -2;
		pos = 0;
		start = 0;
	}

	int position() {
		return start;
	}

	private int read() throws IOException {
		// A pushed-back character is returned before the Reader is read again.
		int c = ahead != -2 ? ahead : in.read();
		ahead = -2;
		// End of input does not advance pos, so reading again at the end leaves the position
		// unchanged.
		if (c != -1)
			pos++;
		return c;
	}

	/**
	 * End of input is never stored, so the next read asks the Reader again.
	 */
	private void unread(int c) {
		if (c != -1) {
			ahead = c;
			pos--;
		}
	}

	Token nextToken() throws IOException, ParseException {
		int c = read();
		while (c == ' ' || c == '\t' || c == '\n' || c == '\r')
			c = read();
		// The first character is already consumed, so the token began one before pos. For "  {",
		// pos is 3 after the brace and start is 2.
		start = c == -1 ? pos : pos - 1;
		switch (c) {
			case -1:
				return null;
			case '{':
				return new Token(Token.LEFT_BRACE, null);
			case '}':
				return new Token(Token.RIGHT_BRACE, null);
			case '[':
				return new Token(Token.LEFT_SQUARE, null);
			case ']':
				return new Token(Token.RIGHT_SQUARE, null);
			case ',':
				return new Token(Token.COMMA, null);
			case ':':
				return new Token(Token.COLON, null);
			case '"':
				return new Token(Token.VALUE, readString());
		}
		StringBuilder text = new StringBuilder();
		if (c == '-' || (c >= '0' && c <= '9')) {
			// The run is greedy over any mix of these characters. "1-2" is collected whole,
			// Double.valueOf rejects it, and a ParseException follows.
			while (c == '-' || c == '+' || c == '.' || c == 'e' || c == 'E' || (c >= '0' && c <= '9')) {
				text.append((char) c);
				c = read();
			}
			unread(c);
			String number = text.toString();
			try {
				// Digits only become a Long ("12" gives 12); "1.5" or "1e3" become a Double. Too
				// many digits for a long also end in ParseException.
				if (number.matches("-?[0-9]+"))
					return new Token(Token.VALUE, Long.valueOf(number));
				return new Token(Token.VALUE, Double.valueOf(number));
			} catch (NumberFormatException e) {
				throw new ParseException(start, 0, number);
			}
		}
		// Literals are lowercase only; "True" stops at 'T' with an empty word.
		while (c >= 'a' && c <= 'z') {
			text.append((char) c);
			c = read();
		}
		unread(c);
		String word = text.toString();
		if (word.equals("true"))
			return new Token(Token.VALUE, Boolean.TRUE);
		if (word.equals("false"))
			return new Token(Token.VALUE, Boolean.FALSE);
		if (word.equals("null"))
			return new Token(Token.VALUE, null);
		// With an empty word, the character that stopped the scan is reported, e.g. '@'.
		throw new ParseException(start, 0, word.length() > 0 ? word : String.valueOf((char) c));
	}

	/** Reads the rest of a string after its opening quote, resolving escapes. */
	private String readString() throws IOException, ParseException {
		StringBuilder s = new StringBuilder();
		while (true) {
			int c = read();
			if (c == -1)
				throw new ParseException(pos, 0, "end of input in a string");
			if (c == '"')
				return s.toString();
			if (c != '\\') {
				s.append((char) c);
				continue;
			}
			c = read();
			switch (c) {
				case '"':
				case '\\':
				case '/':
					s.append((char) c);
					break;
				case 'b':
					s.append('\b');
					break;
				case 'f':
					s.append('\f');
					break;
				case 'n':
					s.append('\n');
					break;
				case 'r':
					s.append('\r');
					break;
				case 't':
					s.append('\t');
					break;
				case 'u':
					// Exactly four characters are taken. If input ends early, a (char) -1 lands in
					// the array and fails the parse.
					char[] hex = new char[4];
					for (int i = 0; i < 4; i++)
						hex[i] = (char) read();
					try {
						s.append((char) Integer.parseInt(new String(hex), 16));
					} catch (NumberFormatException e) {
						// pos - 4 points at the first of the four hex characters.
						throw new ParseException(pos - 4, 0, "\\u" + new String(hex));
					}
					break;
				default:
					// Any other escape is refused at the escaped character's position.
					throw new ParseException(pos - 1, 0, "\\" + (char) c);
			}
		}
	}
}
