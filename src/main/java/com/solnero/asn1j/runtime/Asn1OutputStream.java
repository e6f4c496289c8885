/*
 * An output stream that encoders write to; it passes every octet on to the stream it wraps.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.OutputStream;

public class Asn1OutputStream extends OutputStream {
   protected OutputStream mOutputStream;
   /** Holds the event dispatcher that encoders report elements to. */
   protected Asn1Context context = new Asn1Context();

   public Asn1OutputStream(OutputStream outputStream) {
      mOutputStream = outputStream;
   }

   public Asn1Context getContext() {
      return context;
   }

   public void write(int value) throws IOException {
      mOutputStream.write(value);
   }

   public void write(byte[] bytes, int offset, int len) throws IOException {
      mOutputStream.write(bytes, offset, len);
   }

   public void flush() throws IOException {
      mOutputStream.flush();
   }

   public void close() throws IOException {
      mOutputStream.close();
   }
}
