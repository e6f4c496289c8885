/*
 * Wraps another Writer and forwards all character output, flushing and closing to it, adding
 * indented line breaks for pretty-printed text. incrLevel and decrLevel move a nesting depth that
 * indent turns into a newline plus three spaces per level, and setWriteWhitespace(false) makes
 * indent write nothing at all.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.Writer;

public
class Asn1CharOutputStream extends Writer {

  private boolean writeWhitespace = true;
  private static String newline = "\n";
  private int level = 0;
  private static final int indentWidth = 3;
  private Writer writer;

  public Asn1CharOutputStream(Writer writer) {
    if (writer == null)
      throw new NullPointerException ("writer");
    this.writer = writer;
  }

  public
  void close () throws IOException {
    writer.close ();
  }

  public void decrLevel() {
    level --;
  }

  public
  void flush () throws IOException {
    writer.flush ();
  }

  public void incrLevel() {
    level ++;
  }

  /**
   * At level 2 this writes a newline and then 6 spaces, while a level of zero or below writes only
   * the newline.
   */
  public void indent() throws IOException {
    if (writeWhitespace) {
      write (newline);
      // now write indentation characters
      for (int i = 0; i < level; i++) {
        for (int j = 0; j < indentWidth; j++) {
          write (' ');
        }
      }
    }
  }

  public void setWriteWhitespace (boolean writeWhitespace) {
    this.writeWhitespace = writeWhitespace;
  }

  public
  void write (char[] cbuf, int off, int len) throws IOException {
    writer.write (cbuf, off, len);
  }

}
