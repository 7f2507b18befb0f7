package garteto.parser;

/**
 * Token kinds of the Content-Type header grammar, as Parser and TokenManager number them, and the
 * text ParseException shows for each kind. Kinds without a name here are never produced.
 */
public interface ParserConstants {

   int EOF = 0;
   int SLASH = 3;
   int SEMICOLON = 4;
   int EQUALS = 5;
   int QUOTEDSTRING = 19;
   int DIGITS = 20;
   int ATOKEN = 21;
   /** A character that may not stand outside a quoted string, or an unclosed quoted string. */
   int OTHER = 22;

   String[] tokenImage = {
      "<EOF>", "<kind 1>", "<kind 2>", "\"/\"", "\";\"", "\"=\"",
      "<kind 6>", "<kind 7>", "<kind 8>", "<kind 9>", "<kind 10>", "<kind 11>",
      "<kind 12>", "<kind 13>", "<kind 14>", "<kind 15>", "<kind 16>", "<kind 17>",
      "<kind 18>", "<QUOTEDSTRING>", "<DIGITS>", "<ATOKEN>", "<OTHER>", "<kind 23>",
   };
}
