/*
 * Buffered character source for the token manager that records the line and column of every
 * buffered character. The buffer is used circularly: readChar advances bufferPosition and calls
 * fillBuffer when it reaches availableChars. fillBuffer wraps, grows or limits the buffer so the
 * characters from tokenStart onward are never overwritten. peekChar starts a new token, and backup
 * steps back so later readChar calls replay characters with their stored positions. getImage and
 * getSuffix read text back, joining the two pieces when a token wraps past the end.
 */
package garteto.parser;

import java.io.IOException;
import java.io.Reader;

public class CharStream {
   /**
    * Length of buffer, lineNumbers and columnNumbers, which always stay the same size; it grows by
    * 2048.
    */
   int bufferSize;
   /**
    * Index fillBuffer may fill up to; after a wrap it is set to tokenStart so reading stops before
    * the current token.
    */
   int bufferLimit;
   /**
    * Index of the current token's first character; -1 while peekChar is reading.
    */
   int tokenStart;
   /**
    * Index of the last character returned; -1 before the first read.
    */
   public int bufferPosition;
   /**
    * The startColumn - 1 set below makes the first character land on startColumn, since
    * updateLineColumn increments before recording.
    */
   protected int column;                //Columns
   protected int line;                        //Lines
   protected boolean prevCharIsCR;
   protected boolean prevCharIsLF;
   protected Reader reader;
   /**
    * One past the last filled index.
    */
   protected int availableChars;
   protected char[] buffer;
   protected int[] lineNumbers;
   protected int[] columnNumbers;
   /**
    * Characters stepped back by backup and not yet re-read.
    */
   protected int backupCount;
   protected int tabSize;


   public CharStream(Reader reader, int startLine, int startColumn) {
      this(reader, startLine, startColumn, 4096);
   }

   public CharStream(Reader reader, int startLine, int startColumn, int bufferSize) {
      this.bufferPosition = -1;
      this.column = 0;
      this.line = 1;
      this.prevCharIsCR = false;
      this.prevCharIsLF = false;
      this.availableChars = 0;
      this.backupCount = 0;
      this.tabSize = 8;
      this.reader = reader;
      this.line = startLine;
      this.column = startColumn - 1;
      this.bufferSize = bufferSize;
      this.bufferLimit = bufferSize;
      this.buffer = new char[bufferSize];
      this.lineNumbers = new int[bufferSize];
      this.columnNumbers = new int[bufferSize];
   }

   // Grows the buffers by 2048 and moves the current token to the start.
   protected void expandBuffer(boolean wrapAround) {
      char[] newBuffer = new char[this.bufferSize + 2048];
      int[] newLines = new int[this.bufferSize + 2048];
      int[] newColumns = new int[this.bufferSize + 2048];

      try {
         if(wrapAround) {
            System.arraycopy(this.buffer, this.tokenStart, newBuffer, 0, this.bufferSize - this.tokenStart);
            System.arraycopy(this.buffer, 0, newBuffer, this.bufferSize - this.tokenStart, this.bufferPosition);
            this.buffer = newBuffer;
            System.arraycopy(this.lineNumbers, this.tokenStart, newLines, 0, this.bufferSize - this.tokenStart);
            System.arraycopy(this.lineNumbers, 0, newLines, this.bufferSize - this.tokenStart, this.bufferPosition);
            this.lineNumbers = newLines;
            System.arraycopy(this.columnNumbers, this.tokenStart, newColumns, 0, this.bufferSize - this.tokenStart);
            System.arraycopy(this.columnNumbers, 0, newColumns, this.bufferSize - this.tokenStart, this.bufferPosition);
            this.columnNumbers = newColumns;
            this.availableChars = this.bufferPosition = this.bufferPosition + (this.bufferSize - this.tokenStart);
         } else {
            System.arraycopy(this.buffer, this.tokenStart, newBuffer, 0, this.bufferSize - this.tokenStart);
            this.buffer = newBuffer;
            System.arraycopy(this.lineNumbers, this.tokenStart, newLines, 0, this.bufferSize - this.tokenStart);
            this.lineNumbers = newLines;
            System.arraycopy(this.columnNumbers, this.tokenStart, newColumns, 0, this.bufferSize - this.tokenStart);
            this.columnNumbers = newColumns;
            this.availableChars = this.bufferPosition = this.bufferPosition - this.tokenStart;
         }
      } catch (Throwable t) {
         throw new Error(t.getMessage());
      }

      this.bufferSize += 2048;
      this.bufferLimit = this.bufferSize;
      this.tokenStart = 0;
   }

   protected void fillBuffer() throws IOException {
      int read;
      // The buffer is only rearranged once it is filled up to bufferLimit.
      if(this.availableChars == this.bufferLimit) {
         if(this.bufferLimit == this.bufferSize) {
            // A token starting past 2048 leaves room before it, so filling wraps to index 0 and
            // stops at tokenStart.
            if(this.tokenStart > 2048) {
               this.availableChars = 0;
               this.bufferPosition = 0;
               this.bufferLimit = this.tokenStart;
            } else if(this.tokenStart < 0) {
               this.availableChars = 0;
               this.bufferPosition = 0;
            } else {
               this.expandBuffer(false);
            }
         } else if(this.bufferLimit > this.tokenStart) {
            this.bufferLimit = this.bufferSize;
         } else if(this.tokenStart - this.bufferLimit < 2048) {
            this.expandBuffer(true);
         } else {
            this.bufferLimit = this.tokenStart;
         }
      }

      try {
         // At end of input (-1) the reader is closed and an IOException thrown.
         if((read = this.reader.read(this.buffer, this.availableChars, this.bufferLimit - this.availableChars)) == -1) {
            this.reader.close();
            throw new IOException();
         } else {
            this.availableChars += read;
         }
      } catch (IOException e) {
         // On failure the step taken by readChar is undone; backup(0) only wraps a -1 position to
         // the array end. A pending peekChar gets its tokenStart before the exception propagates.
         --this.bufferPosition;
         this.backup(0);
         if(this.tokenStart == -1) {
            this.tokenStart = this.bufferPosition;
         }

         throw e;
      }
   }

   public char peekChar() throws IOException {
      // -1 lets fillBuffer discard old content during this read; the character just read then
      // becomes the token start.
      this.tokenStart = -1;
      char c = this.readChar();
      this.tokenStart = this.bufferPosition;
      return c;
   }

   protected void updateLineColumn(char c) {
      ++this.column;
      // A line ends on the character after a newline, so '\n' itself keeps its line. In a CR LF
      // pair, the LF sets prevCharIsLF instead of counting, so the pair counts as one line break.
      if(this.prevCharIsLF) {
         this.prevCharIsLF = false;
         this.column = 1;
         ++this.line;
      } else if(this.prevCharIsCR) {
         this.prevCharIsCR = false;
         if(c == 10) {
            this.prevCharIsLF = true;
         } else {
            this.column = 1;
            ++this.line;
         }
      }

      switch(c) {
      case '\t':
         --this.column;
         // Moves to the last column of the tab stop. With tabSize 8 and column 3 after the
         // increment: 2 + (8 - 2) = 8, so the next character is at column 9.
         this.column += this.tabSize - this.column % this.tabSize;
         break;
      case '\n':
         this.prevCharIsLF = true;
         break;
      case '\r':
         this.prevCharIsCR = true;
      }

      this.lineNumbers[this.bufferPosition] = this.line;
      this.columnNumbers[this.bufferPosition] = this.column;
   }

   public char readChar() throws IOException {
      char c;
      // Replayed characters already have stored line and column values, so updateLineColumn is
      // skipped and counts are not doubled.
      if(this.backupCount > 0) {
         --this.backupCount;
         if(++this.bufferPosition == this.bufferSize) {
            this.bufferPosition = 0;
         }

         c = this.buffer[this.bufferPosition];
      } else {
         if(++this.bufferPosition >= this.availableChars) {
            this.fillBuffer();
         }

         c = this.buffer[this.bufferPosition];
         this.updateLineColumn(c);
      }

      return c;
   }

   public int getEndColumn() {
      return this.columnNumbers[this.bufferPosition];
   }

   public int getEndLine() {
      return this.lineNumbers[this.bufferPosition];
   }

   public int getBeginColumn() {
      return this.columnNumbers[this.tokenStart];
   }

   public int getBeginLine() {
      return this.lineNumbers[this.tokenStart];
   }

   /**
    * Negative positions wrap to the array end; the next amount readChar calls replay from the
    * buffer.
    */
   public void backup(int amount) {
      this.backupCount += amount;
      this.bufferPosition -= amount;
      if(this.bufferPosition < 0) {
         this.bufferPosition += this.bufferSize;
      }

   }

   public String getImage() {
      // For a wrapped token, e.g. size 4096, tokenStart 4094 and position 1, the text is slots
      // 4094 and 4095 followed by slots 0 and 1.
      return this.bufferPosition >= this.tokenStart?new String(this.buffer, this.tokenStart, this.bufferPosition - this.tokenStart + 1):new String(this.buffer, this.tokenStart, this.bufferSize - this.tokenStart) + new String(this.buffer, 0, this.bufferPosition + 1);
   }

   /**
    * Returns the last length characters ending at bufferPosition. For example, position 1 and
    * length 4 copy slots 4094–4095, then slots 0–1.
    */
   public char[] getSuffix(int length) {
      char[] suffix = new char[length];
      if(this.bufferPosition + 1 >= length) {
         System.arraycopy(this.buffer, this.bufferPosition - length + 1, suffix, 0, length);
      } else {
         System.arraycopy(this.buffer, this.bufferSize - (length - this.bufferPosition - 1), suffix, 0, length - this.bufferPosition - 1);
         System.arraycopy(this.buffer, 0, suffix, length - this.bufferPosition - 1, this.bufferPosition + 1);
      }

      return suffix;
   }
}
