package garteto.parser;

/**
 * Refusal of a Content-Type header: the token met after currentToken, where it stands, and the
 * kinds that could have come there.
 */
public class ParseException extends Exception {

   public ParseException() {
      super("Content-Type header could not be parsed");
   }

   public ParseException(Token currentToken, int[][] expectedSequences, String[] tokenImage) {
      super(message(currentToken.next, expectedSequences, tokenImage));
   }

   private static String message(Token found, int[][] expectedSequences, String[] tokenImage) {
      StringBuilder s = new StringBuilder("Encountered ");
      s.append(found.kind == ParserConstants.EOF ? tokenImage[0] : "\"" + found.image + "\"");
      s.append(" at line ").append(found.beginLine).append(", column ").append(found.beginColumn);
      s.append(". Was expecting one of:");
      for (int[] sequence : expectedSequences) {
         for (int kind : sequence) {
            s.append(' ').append(tokenImage[kind]);
         }
      }
      return s.toString();
   }
}
