package garteto.parser;

import java.io.IOException;

/**
 * Splits a Content-Type header into Parser's tokens: "/", ";" and "=", quoted strings (their
 * image is the text between the quotes with backslash escapes resolved), runs of digits, and
 * tokens of the other characters that RFC 2045 allows in a token. Blanks between tokens are
 * skipped; the end of the input gives an EOF token.
 */
public class TokenManager implements ParserConstants {

   private static final String SPECIALS = "()<>@,;:\\\"/[]?=";

   private final CharStream input;

   public TokenManager(CharStream stream) {
      this.input = stream;
   }

   private static boolean isTokenChar(char c) {
      return c > ' ' && c < 127 && SPECIALS.indexOf(c) < 0;
   }

   public Token getNextToken() {
      char c;
      try {
         do {
            c = this.input.peekChar();
         } while (c == ' ' || c == '\t' || c == '\r' || c == '\n');
      } catch (IOException e) {
         return this.newToken(EOF, "");
      }
      switch (c) {
      case '/':
         return this.newToken(SLASH, "/");
      case ';':
         return this.newToken(SEMICOLON, ";");
      case '=':
         return this.newToken(EQUALS, "=");
      case '"':
         return this.quotedString();
      }
      if (!isTokenChar(c)) {
         return this.newToken(OTHER, String.valueOf(c));
      }
      boolean digits = true;
      try {
         while (isTokenChar(c)) {
            digits &= c >= '0' && c <= '9';
            c = this.input.readChar();
         }
         this.input.backup(1);
      } catch (IOException e) {
         // the input ended inside the token; the stream stays on its last character
      }
      return this.newToken(digits ? DIGITS : ATOKEN, this.input.getImage());
   }

   private Token quotedString() {
      StringBuilder text = new StringBuilder();
      try {
         char c;
         while ((c = this.input.readChar()) != '"') {
            text.append(c == '\\' ? this.input.readChar() : c);
         }
      } catch (IOException e) {
         return this.newToken(OTHER, this.input.getImage());
      }
      return this.newToken(QUOTEDSTRING, text.toString());
   }

   private Token newToken(int kind, String image) {
      Token token = Token.newToken(kind);
      token.kind = kind;
      token.image = image;
      token.beginLine = this.input.getBeginLine();
      token.beginColumn = this.input.getBeginColumn();
      token.endLine = this.input.getEndLine();
      token.endColumn = this.input.getEndColumn();
      return token;
   }
}
