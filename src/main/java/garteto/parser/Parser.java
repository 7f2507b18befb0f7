/*
 * Recursive-descent parser reading tokens from a TokenManager over a CharStream. parseDocument
 * expects a header of kind 21, kind 3 and kind 21, stored as prefix and localName. The header is
 * followed by any number of kind-4 elements, each a kind-21 name, kind 5 and a value, then a token
 * of kind 0. Names and values are collected into two lists kept at matching indexes. On a
 * mismatch, generateParseException builds a ParseException listing the kinds that were expected.
 */
package garteto.parser;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class Parser implements ParserConstants {
   /**
    * Kinds allowed at each of three choice points, used only for error messages: 2 is kind 1, 16
    * is kind 4, and 3670016 is kinds 19, 20 and 21.
    */
   private static int[] tokenMasks;
   private String prefix;
   private String localName;


   private List elementValues = new ArrayList();
   /**
    * tokenCount at which each choice point last took its default branch; -1 never matches, since
    * tokenCount starts at 0.
    */
   private final int[] errorPositions = new int[3];
   private Vector sequenceList = new Vector();
   /**
    * Kind consumeToken wanted when it failed, or -1.
    */
   private int expectedKind = -1;
   CharStream charStream;
   public TokenManager tokenManager;
   /**
    * Last consumed token; its next chain holds tokens already fetched for lookahead.
    */
   public Token tokenHead;
   /**
    * Kind of the next token if already peeked, else -1.
    */
   private int nextKind;
   private int tokenCount;
   public Token nextToken;
   private int[] currentSequence;
   private List elementNames = new ArrayList();

   static {
      jj_la1_init_0();
   }

   public Parser(Reader reader) {
      this.charStream = new CharStream(reader, 1, 1);
      this.tokenManager = new TokenManager(this.charStream);
      this.tokenHead = new Token();
      this.nextKind = -1;
      this.tokenCount = 0;

      for(int i = 0; i < 3; ++i) {
         this.errorPositions[i] = -1;
      }

   }

   public String getPrefix() {
      return this.prefix;
   }

   public String getLocalName() {
      return this.localName;
   }

   public List getElementNames() {
      return this.elementNames;
   }

   public List getElementValues() {
      return this.elementValues;
   }

   public final void parseDocument() throws ParseException {
      this.parseHeader();
      this.consumeToken(0);
   }

   public final void parseHeader() throws ParseException {
      // For example, tokens "a", kind 3, "b" give prefix "a" and localName "b".
      Token token1 = this.consumeToken(21);
      this.consumeToken(3);
      Token token2 = this.consumeToken(21);
      this.prefix = token1.image;
      this.localName = token2.image;

      while(true) {
         int kind;
         if(this.nextKind == -1) {
            kind = this.fetchNextKind();
         } else {
            kind = this.nextKind;
         }

         // Loops while the next token is kind 4. Any other kind is left unconsumed for
         // parseDocument's consumeToken(0).
         switch(kind) {
         case 4:
            this.consumeToken(4);
            this.parseElement();
            break;
         default:
            this.errorPositions[1] = this.tokenCount;
            return;
         }
      }
   }

   public final void parseElement() throws ParseException {
      Token token = this.consumeToken(21);
      this.consumeToken(5);
      String value = this.parseValue();
      // Name and value are added together only after the value parsed, so the lists stay parallel.
      this.elementNames.add(token.image);
      this.elementValues.add(value);
   }


   public final String parseValue() throws ParseException {
      Token token;
      int kind;
      if(this.nextKind == -1) {
         kind = this.fetchNextKind();
      } else {
         kind = this.nextKind;
      }

      switch(kind) {
      case 19:
         token = this.consumeToken(19);
         break;
      case 20:
         token = this.consumeToken(20);
         break;
      case 21:
         token = this.consumeToken(21);
         break;
      default:
         this.errorPositions[2] = this.tokenCount;
         // No token is expected to have kind -1, so this throws the detailed exception; with
         // expectedKind -1, its expected list comes from mask 2 (kinds 19, 20, 21).
         this.consumeToken(-1);
         throw new ParseException();
      }

      return token.image;
   }

   private static void jj_la1_init_0() {
      tokenMasks = new int[]{2, 16, 3670016};
   }

   /**
    * Takes the next token, either one already linked or a new one from the token manager. On a
    * wrong kind, tokenHead is restored so nothing is consumed, and the exception is thrown.
    */
   private final Token consumeToken(int kind) throws ParseException {
      Token token = this.tokenHead;
      if(this.tokenHead.next != null) {
         this.tokenHead = this.tokenHead.next;
      } else {
         this.tokenHead = this.tokenHead.next = this.tokenManager.getNextToken();
      }

      this.nextKind = -1;
      if(this.tokenHead.kind != kind) {
         this.tokenHead = token;
         this.expectedKind = kind;
         throw this.generateParseException();
      } else {
         ++this.tokenCount;
         return this.tokenHead;
      }
   }

   /**
    * Peeks without consuming. A newly fetched token is linked into the chain so the following
    * consumeToken reuses it.
    */
   private final int fetchNextKind() {
      int kind;
      if((this.nextToken = this.tokenHead.next) == null) {
         kind = (this.tokenHead.next = this.tokenManager.getNextToken()).kind;
         this.nextKind = kind;
      } else {
         kind = this.nextToken.kind;
         this.nextKind = kind;
      }

      return kind;
   }

   public ParseException generateParseException() {
      this.sequenceList.removeAllElements();
      // Room for kinds 0–23; the masks set bits no higher than 21.
      boolean[] expectedKinds = new boolean[24];

      for(int i = 0; i < 24; ++i) {
         expectedKinds[i] = false;
      }

      if(this.expectedKind >= 0) {
         expectedKinds[this.expectedKind] = true;
         this.expectedKind = -1;
      }

      for(int i = 0; i < 3; ++i) {
         if(this.errorPositions[i] == this.tokenCount) {
            for(int bit = 0; bit < 32; ++bit) {
               if((tokenMasks[i] & 1 << bit) != 0) {
                  expectedKinds[bit] = true;
               }
            }
         }
      }

      // One single-element sequence per expected kind, in ascending kind order.
      for(int i = 0; i < 24; ++i) {
         if(expectedKinds[i]) {
            this.currentSequence = new int[1];
            this.currentSequence[0] = i;
            this.sequenceList.addElement(this.currentSequence);
         }
      }

      int[][] sequences = new int[this.sequenceList.size()][];

      for(int i = 0; i < this.sequenceList.size(); ++i) {
         sequences[i] = (int[])((int[])this.sequenceList.elementAt(i));
      }

      return new ParseException(this.tokenHead, sequences, tokenImage);
   }
}
