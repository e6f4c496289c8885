/*
 * Collects XML or XER output as UTF-8 bytes in the inherited mData array, with mByteIndex marking
 * the end of the message so far. Element calls go to an Asn1XmlEncodeHelper built over this
 * buffer. The helper writes tags back through copy, indent, incrLevel and decrLevel, and keeps the
 * state code that decides whether an end tag starts its own indented line. The nesting level and
 * indent size live here, so start and end calls must pair up for the indentation to come out
 * right. The finished bytes are read with getMsgCopy, getInputStream or write.
 */
package com.solnero.asn1j.runtime;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;

public class Asn1XmlEncodeBuffer extends Asn1EncodeBuffer implements Asn1XmlEncoder, Asn1XerEncoder 
{
   public Asn1XmlEncodeBuffer() 
   {
   }
   
   public Asn1XmlEncodeBuffer(int i) 
   {
      super(i);
   }
   
   /**
    * Nesting depth. The helper raises it after each start tag and lowers it before each end tag,
    * and indent writes level * indentSize spaces.
    */
   int level = 0;
   /**
    * Spaces per level; a value of zero or less turns off both the newline and the spaces in
    * indent.
    */
   int indentSize = 3;
   
   Asn1XmlXSIAttrs xsiAttrs;
   /**
    * Built with this buffer as its encoder, so everything the helper writes lands in mData and its
    * state is what getState and setState expose.
    */
   Asn1XmlEncodeHelper helper = new Asn1XmlEncodeHelper(this);
   private static LineLengthChecker checker =
      LineLengthChecker.getInstance();
   
   public void binDump(PrintStream printstream, String s) 
   {
      hexDump();
   }


   public void copy(byte byte0) 
   {
      checkSize(1);
      this.mData[this.mByteIndex++] = byte0;
   }
   
   public void copy(byte abyte0[]) 
   {
      checkSize(abyte0.length);
      System.arraycopy(abyte0, 0, this.mData, this.mByteIndex, abyte0.length);
      this.mByteIndex += abyte0.length;
   }

   public void copy(byte abyte0[], int i, int j) 
   {
      checkSize(j);
      System.arraycopy(abyte0, i, this.mData, this.mByteIndex, j);
      this.mByteIndex += j;
   }

   /**
    * Writes the string's UTF-8 bytes; if the JVM lacks UTF-8, the message is printed and nothing
    * is written.
    */
   public void copy(String s) 
   {
      try {
         copy(s.getBytes("UTF8"));
      } catch (UnsupportedEncodingException e) {
         System.out.println("This JVM does not support UTF-8 encoding");
         e.printStackTrace();
      }
   }


    public void decrLevel()
    {
        level--;
    }


   public void encodeAttr(String s, String s1) 
   {
      StringBuffer stringbuffer = new StringBuffer(100);
      stringbuffer.append(' ').append(s).append('=').append('"').append(s1).append('"');
      copy(stringbuffer.toString());
   }
   
   public void encodeBinStrValue(byte[] abyte0,
      int i)
   {  
      boolean z = Asn1Exception.z;
      checkSize(i);
      int j = 128;
      int k = 0;
      
      // Writes one '0' or '1' for each of the first i bits, taking each byte's most significant
      // bit first. The mask j walks from 0x80 down to 0x01 and then wraps to the next byte, so
      // {(byte)0xA0} with i = 3 gives "101".
      while (k < i)
      { 
         byte byte0 = (byte)((abyte0[k / 8] & j) == 0 ? 0x30 : 0x31);
         mData[mByteIndex++] = byte0;
         j >>>= 1;
	 if (j == 0) { j = 0x80; } k++;
         if (z) { break; }
      }

      checker.lcheck(4);
   }

   public void encodeData(String s) 
   {
      copy(Asn1XmlUtil.getXMLString(s));
      helper.setXMLState(2);
   }

   public void encodeDoubleValue(double d, String s, String s1)
      throws IOException
   {
      Asn1XmlUtil.encodeDouble(this, d, s, s1);
   }

   public void encodeEmptyElement(String s, String s1)
      throws IOException
   {
      helper.encodeEmptyElement(s, s1);
   }
   public void encodeEndDocument() 
   {
   }

   /**
    * XER form of the element calls: no namespace prefix, and a start tag is closed at once, as XER
    * writes no attributes. The XER state is the helper's XML state, whose codes are the same.
    */
   public void encodeEmptyElement(String s) throws IOException
   {
      encodeEmptyElement(s, null);
   }

   public void encodeEndElement(String s) throws IOException
   {
      encodeEndElement(s, null);
   }

   public void encodeNamedValue(String s, String s1) throws IOException
   {
      encodeNamedValue(s, s1, null);
   }

   public void encodeRealValue(double d, String s) throws IOException
   {
      encodeDoubleValue(d, s, null);
   }

   public void encodeStartElement(String s) throws IOException
   {
      encodeStartElement(s, null, true);
   }

   public int getState()
   {
      return helper.xmlState;
   }

   public void setState(int i)
   {
      helper.setXMLState(i);
   }

   public void encodeEndElement(String s, String s1)
      throws IOException
   {
      helper.encodeEndElement(s, s1);
   }

   public void encodeHexStrValue(byte[] abyte0)
      throws IOException
   {    
      boolean z = Asn1Exception.z;
      // Reserves two characters per byte, since the helper writes each byte as two uppercase hex
      // digits.
      checkSize(abyte0.length * 2);
      int i = 0;
        
      while (true) 
      { 
	 if (i >= abyte0.length) { return; } 	    
         helper.encodeByte(abyte0[i]);
	 i++; if (z) { return; }
      } 
   }

   public void encodeNamedValue(String s, String s1, String s2) 
      throws IOException
   {
      // Writes <s1>s</s1> with the start tag closed at once. The data state set in between keeps
      // encodeEndElement from indenting, so the value and the end tag stay on the start tag's
      // line.
      encodeStartElement(s1, s2, true);
      encodeNamedValueElement(s);
      encodeEndElement(s1, s2);
   }

   public void encodeNamedValueElement(String s) 
   {
      // Copies the text as given, unlike encodeData, which passes it through
      // Asn1XmlUtil.getXMLString first.
      copy(s);
      helper.setXMLState(2);
   }

   public void encodeStartDocument() 
   {
      copy("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
   }

   public void encodeStartElement(String s, String s1, boolean flag)
      throws IOException
   {
      // A null name writes nothing and leaves the state unchanged; the helper itself skips an
      // empty name.
      if (s != null) 
      {
         helper.encodeStartElement(s, s1, flag);
      }
   }

   public void encodeXSIAttrs()
      throws IOException
   {
      if (xsiAttrs != null) 
      {
         xsiAttrs.encode(this);
      }
   }

   public byte[] getBuffer()
   {
      // Returns the backing array itself; only its first getMsgLength() bytes are message.
      return mData;
   }

   public Asn1XmlEncodeHelper getHelper()
   {
      return helper;
   }

   public InputStream getInputStream()
   {
      // The stream covers only the mByteIndex bytes written so far.
      return new ByteArrayInputStream(mData, 0, mByteIndex);
   }

   public byte[] getMsgCopy()
   {
      int i = mByteIndex;
      byte[] abyte0 = new byte[i];
      System.arraycopy(mData, 0, abyte0, 0, i);
      return abyte0;
   }

   public int getMsgLength()
   {
      return mByteIndex;
   }

   public void incrLevel()
   {
      level++;
   }

   public void indent()
   {
	   boolean z = Asn1Exception.z;
	   // Starts a new line indented to the current level; for example, level 2 with indentSize 3
	   // writes a newline and six spaces.
	   if(indentSize > 0)
	   {
	      copy(newline);
	      int i = level * indentSize;
	      checkSize(i);
	      int j = 0;
	      do
	      {
	         if(j >= i) return;
		 mData[mByteIndex++] = 32;
		 j++;
	      }
	      while(!z);
	   }
   }
   public void reset()
   {
      // Only rewinds the write position; level, helper state and queued namespaces stay as they
      // were.
      mByteIndex = 0;
   }

   public void setIndent(int i)
   {
      indentSize = i;
   }

   public void setMixedContent(boolean flag)
   {
      helper.setMixedContent(flag);
   }

   public void setTermStart(boolean flag)
   {
      helper.setTermStart(flag);
   }


   public void setXSIAttrs(Asn1XmlXSIAttrs asn1xmlxsiattrs)
   {
      xsiAttrs = asn1xmlxsiattrs;
   }

   public void write(OutputStream outputstream)
      throws IOException
   {
      outputstream.write(mData, 0, mByteIndex);
   }
   
   String newline = "\n";

}
