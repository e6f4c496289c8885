/*
 * Writes PER to an output stream: values encode into encodeBuffer, and flushBuffer moves the
 * finished octets to the stream.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public class Asn1PerOutputStream extends Asn1OutputStream {
   public Asn1PerEncodeBuffer encodeBuffer;

   public Asn1PerOutputStream(OutputStream os, boolean aligned) {
      super(os);
      encodeBuffer = new Asn1PerEncodeBuffer(aligned);
   }

   /**
    * Writes the whole octets encoded so far; with all true also a last partial octet, padded with
    * zero bits, which ends the message.
    */
   public void flushBuffer(boolean all) throws IOException {
      byte[] msg = encodeBuffer.getMsgCopy();
      int whole = all ? msg.length : encodeBuffer.mByteIndex;
      for (int i = 0; i < whole; i++) {
         write(msg[i] & 0xff);
      }
      if (all) {
         encodeBuffer.reset();
      } else {
         encodeBuffer.removeWholeOctets();
      }
   }

   /** Writes an open type: a length, then the octets of its complete encoding. */
   public void encodeOpenType(byte[] data, int offset, int length) throws IOException {
      encodeBuffer.encodeLength(length);
      encodeBuffer.copy(Arrays.copyOfRange(data, offset, offset + length));
      flushBuffer(false);
   }
}
