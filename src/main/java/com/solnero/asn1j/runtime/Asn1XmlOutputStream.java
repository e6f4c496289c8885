package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * XML encoder class that writes UTF-8 encoded XML to an output stream.
 *
 * <p>This class is an extension of the Asn1OutputStream class which is
 * built on the java.io.OutputStream.
 */

public class Asn1XmlOutputStream extends Asn1OutputStream implements Asn1XmlEncoder
{
   /**
    * When null, encodeXSIAttrs writes nothing.
    */
   Asn1XmlXSIAttrs xsiAttrs;
   int level = 0;
   /**
    * Zero or a negative width turns off both newlines and indentation.
    */
   int indentWidth = 3;
   String newline = "\n";
   Asn1XmlEncodeHelper encodeHelper = new Asn1XmlEncodeHelper(this);
   
   private static LineLengthChecker helperFactory = LineLengthChecker.getInstance();

	/**
	 * Construct a new <code>Asn1XmlOutputStream</code> to write to 
    * the specified <code>OutputStream</code>.
	 * This class includes internal buffering.
	 *
	 * @param out The output stream to write to
	 */
	public Asn1XmlOutputStream (OutputStream out)
	{
      // Output is buffered, so nothing reaches out until this stream is flushed.
      super (new java.io.BufferedOutputStream(out));

	}


	/**
	 * Construct a new <code>Asn1XmlOutputStream</code> to write to 
    * the specified <code>OutputStream</code>.
	 * The user specifies the buffer size to use; a size of zero
	 * writes directly to the given stream.
	 *
	 * @param out The output stream to write to
	 * @param bufferSize The size of the output buffer to use
	 */
	public Asn1XmlOutputStream
	  (OutputStream out, int bufferSize)
	{
      // A size of 0 writes straight to out. A negative size makes BufferedOutputStream throw
      // IllegalArgumentException.
      super (bufferSize != 0 ? new java.io.BufferedOutputStream(out, bufferSize) : out);
	}


   public void copy(byte [] buffer, int offset, int len) throws IOException
   {
      write(buffer, offset, len);
   }

   public void write(String str) throws IOException
   {
      try
      {
         // If the charset is unavailable, the text is dropped and only reported on stdout; no
         // exception reaches the caller.
         write(str.getBytes("UTF8"));
      }
      catch(UnsupportedEncodingException ex)
      {
         System.out.println("This JVM does not support UTF-8 encoding");
         ex.printStackTrace();
      }
   }

   public void copy(byte [] buffer) throws IOException
   {
      write(buffer);
   }
   
   public void copy(String str) throws IOException
   {
      write(str);
   }
   
   public void copy(byte b) throws IOException {
       	write(b);
   }

   public void setTermStart(boolean termStart)
   {
      encodeHelper.setTermStart(termStart);
   }
   
   public void decrLevel()
   {
      level--;
   }

   public void incrLevel()
   {
      level++;
   }
	
   public void setIndent(int indentwidth)
   {
      indentWidth = indentwidth;
   }

   public void indent() throws IOException
   {
      if (indentWidth > 0)
      {
         write(newline);
         // Example: level 2 with width 3 writes a newline followed by 6 spaces.
         for (int i = 0; i < level * indentWidth; i++)
            write(' ');
      }
   }

   public void encodeStartDocument() throws IOException 
   {
      write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
   }

   public void encodeEndDocument()
   {
   }

   public void encodeEndElement(String elemName, String prefix) throws IOException
   {
      encodeHelper.encodeEndElement(elemName, prefix);
   }

   public void setMixedContent(boolean mixedContent) 
   {
      encodeHelper.setMixedContent(mixedContent);
   }

   public void encodeEmptyElement(String elemName, String prefix) throws IOException
   {
      encodeHelper.encodeEmptyElement(elemName, prefix);
   }

   public void encodeStartElement(String elemName, String prefix, boolean endTag) throws IOException
   {
      if (elemName == null) return;
      encodeHelper.encodeStartElement(elemName, prefix, endTag);
   }

   public void encodeAttr(String aname, String value) throws IOException
   {
      // Only the value is escaped; the attribute name is written as given.
      copy(" ");
      copy(aname);
      copy("=\"");
      encodeData(value);
      copy("\"");
   }

   /**
    * Bits are written most significant first, and buffer needs at least ceil(numbits / 8) bytes.
    * Example: {0xA0, 0xC0} with 10 bits gives "1010000011".
    */
   public void encodeBinStrValue(byte [] buffer, int numbits) throws IOException {
       int bi;
       int mask = 0x80;
   		  	
      for (bi = 0; bi < numbits; bi++)
   	  {
	     write((byte)((buffer[bi / 8] & mask) != 0 ? '1' : '0'));

         if ( (mask >>>= 1) == 0 ) 
	/* Get next byte every 8 bits */
            mask = 0x80;
       }
   }

   public void encodeData(String value) throws IOException
   {
      copy(Asn1XmlUtil.getXMLString(value));
      // mark that character data was written
      encodeHelper.setXMLState(2);
   }

   public void encodeDoubleValue(double dval, String elemName, String prefix) throws IOException
   {
      Asn1XmlUtil.encodeDouble(this, dval, elemName, prefix);
   }

   public void encodeHexStrValue(byte [] buffer) throws IOException
   {
      for (int i = 0; i < buffer.length; i++)  
         encodeHelper.encodeByte(buffer[i]);
   }

   public void encodeNamedValue
      (String strval, String elemName, String prefix) throws IOException
   {
      encodeStartElement(elemName, prefix, true);
      // Unlike encodeData, the value is written without XML escaping.
      encodeNamedValueElement(strval);
      encodeEndElement(elemName, prefix);
   }

   public void encodeNamedValueElement(String strval) throws IOException
   {
      write(strval);
      // mark that character data was written
      encodeHelper.setXMLState(2);
   }

   public void encodeXSIAttrs() throws IOException
   {
      if (xsiAttrs != null)
         xsiAttrs.encode(this);
   }

   public Asn1XmlEncodeHelper getHelper() {return encodeHelper;}

   public void setXSIAttrs(Asn1XmlXSIAttrs attrs)
   {
      xsiAttrs = attrs;
   }

}
