/*
 * Lexical token holding its kind number, text image and begin and end positions; next links tokens
 * into the chain the parser uses for lookahead.
 */
package garteto.parser;

public class Token {
   public int kind;
   public int beginLine;
   public int beginColumn;
   public int endLine;
   public int endColumn;
   public String image;
   public Token next;
   public Token specialToken;

   @Override
   public String toString() {
      return this.image;
   }

   public static final Token newToken(int kind) {
      return new Token();
   }
}
