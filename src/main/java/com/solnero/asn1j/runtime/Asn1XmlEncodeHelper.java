/*
 * Writes the markup for start, end and empty elements, namespace declarations and hex bytes
 * through an Asn1XmlEncoder, and remembers what it wrote last. termStart marks a start tag left
 * open without its '>', so attributes can follow until the next start element or a ">" call closes
 * it. xmlState records whether the last output was a start tag, data or an end tag. Namespaces
 * queued with encodeNamespace go into the next start tag and are then dropped.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class Asn1XmlEncodeHelper
{
   public Asn1XmlEncodeHelper(Asn1XmlEncoder asn1xmlencoder)
   {
      xmlState = 0;
      namespaces = new ArrayList();
      encoder = asn1xmlencoder;
      termStart = false;
   }

   private void logDebug(String s)
   {
      Diag.instance().println(s);
   }

   /**
    * Writes two uppercase hex digits, high nibble first. Values 0-9 add 48 to give '0'..'9' and
    * 10-15 add 55 to give 'A'..'F', so 0x3C gives '3' then 'C'.
    */
   public void encodeByte(byte byte0)
      throws IOException
   {
      boolean z = Asn1Exception.z;
      // Masking with 0xff before the shift keeps a negative byte's sign bits out of the high
      // nibble.
      byte byte1 = (byte)((byte0 & 0xff) >>> 4);
      
      if(byte1 >= 0 && byte1 <= 9)
      {
			encoder.copy((byte)(byte1 + 48));
	       if (z) { encoder.copy((byte)(byte1 + 55)); 
	  }
      } else
      {
	 encoder.copy((byte)(byte1 + 55));
      }
      byte byte2 = (byte)(byte0 & 0xf);
      if(byte2 >= 0 && byte2 <= 9)
      {
	      encoder.copy((byte)(byte2 + 48));
	      if (!z) { return; 
	 }
      }
      encoder.copy((byte)(byte2 + 55));
   }

      /**
       * Writes <prefix:name/> or <name/> and sets the end state; a null or empty name writes
       * nothing.
       */
      public void encodeEmptyElement(String s, String s1)       throws IOException {
		if (s != null && s.length() > 0)     {
		  encoder.copy("<");
		  if (s1 != null && s1.length() > 0)       {
			 encoder.copy(s1);
			 encoder.copy(":");
		  }
		  encoder.copy(s);
		  encoder.copy("/>");
		  xmlState = 3;
       } }
   public void encodeEndElement(String s, String s1)
      throws IOException
   {
      // The pseudo-name ">" and null or empty names write nothing.
      if(s != null && s.length() > 0 && !s.equals(">"))
      {
	      // The level drops before indenting so the end tag lines up with its start tag. Indenting
	      // only after another end tag keeps <a>text</a> on one line.
	      encoder.decrLevel();
	      if(xmlState == 3)
		      encoder.indent();
	      encoder.copy("</");
	      if(s1 != null && s1.length() > 0)
	      {
		      encoder.copy(s1);
		      encoder.copy(":");
	      }
	      encoder.copy(s);
	      encoder.copy(">");
	      xmlState = 3;
      }
   }

   public void encodeNSAttrs()
      throws IOException
   {
	   boolean z = Asn1Exception.z;
       	   // Writes an xmlns attribute for each prefix in the context that maps to a non-empty
       	   // URI; the "" prefix becomes a default xmlns= declaration.
       	   if (namespaceCtxt == null) return;

	   for(Iterator iterator = ((Set) namespaceCtxt.prefixes()).iterator();
	    iterator.hasNext();)
		   {
			   String s = (String)iterator.next();
			   String s1 = namespaceCtxt.getNamespaceURI(s);
		      if (s1.length() > 0)
		      {
			      if (s == "")
			      {
				      encoder.copy(" xmlns=\"");
				      if(z)
				      {
					      encoder.copy(" xmlns:");
				     	      encoder.copy(s);
					      encoder.copy("=\"");
				      }
	 	      }
		      else
		      {
			      encoder.copy(" xmlns:");
				      encoder.copy(s);
			      encoder.copy("=\"");
		      }
		      encoder.copy(s1);
	      	      encoder.copy("\"");
	    	      }
	    	       if(z)
	                    return;
						}
   }

   private void encodeNamespaces()
      throws IOException
   {
      boolean z = Asn1Exception.z;
      // Writes the queued namespaces as attributes of the start tag being written, a "" prefix as
      // xmlns= and others as xmlns:prefix=.
      for(Iterator iterator = namespaces.iterator(); iterator.hasNext();)
      {
	 Asn1XmlNamespace asn1xmlnamespace = (Asn1XmlNamespace)iterator.next();
	 String s = asn1xmlnamespace.getPrefix();
	 String s1 = asn1xmlnamespace.getURI();
	 if(s == "")
	 {
	   encoder.copy(" xmlns=\"");
	 
	   encoder.copy(s1);
		 encoder.copy("\"");      if(!z) continue;
	 }

         encoder.copy(" xmlns:");
	 encoder.copy(s);
	 encoder.copy("=\"");
	 encoder.copy(s1);
	
	 encoder.copy("\"");    
   if (z)
       break;
   }
   }


   public void encodeNamespace(Asn1XmlNamespace asn1xmlnamespace)
   {
      namespaces.add(asn1xmlnamespace);
   }

   public void encodeStartElement(String s, String s1, boolean flag)
      throws IOException
   {
      if (s != null && s.length() > 0)
      {	
	      logDebug(new StringBuffer().append("encodeStartElement: ").append(s).toString());
	      logDebug(new StringBuffer().append("mbTermStart: ").append(termStart).toString());

	// The name ">" skips the tag and, when flag is set, only closes a start tag left open.
	if (!s.equals(">"))
	{
	  	      // A start tag left open by an earlier call with flag false is closed here, unless
	  	      // mixed content is on.
	  	      if (termStart && !mixedContent)
		{
           logDebug("copy terminator (>) to encode buffer (1)..");

	   encoder.copy(">");
	}
	      encoder.indent();

	      encoder.copy("<");

	      termStart = true;
	      if (s1 != null && s1.length() > 0)
	      {
		      encoder.copy(s1);
		      encoder.copy(":");
	      }

	      encoder.copy(s);

	      encodeNamespaces();
			// Queued namespaces belong to this tag only.
			namespaces.clear();

			encoder.incrLevel();
		 }

	      // With flag false the tag stays open so encodeAttr or encodeXSIAttrs can add attributes.
	      // For example, ("a", null, false), then encodeAttr("x", "1"), then (">", null, true)
	      // gives <a x="1">.
	      if (flag && termStart)
	      {
	         logDebug("copy terminator (>) to encode buffer (2)..");

		 encoder.copy(">");

		 termStart = false;
	      }
	}
      // Set even when the name is null or empty.
      xmlState = 1;
   }

   public Asn1XmlNamespaceCtxt getNamespaceCtxt()
   {
      return namespaceCtxt;
   }

   public void setMixedContent(boolean flag)
   {
      mixedContent = flag;
   }

   public void setNamespaceCtxt(Asn1XmlNamespaceCtxt asn1xmlnamespacectxt, boolean b)
   {
      // An existing context is replaced only when b is true.
      if(namespaceCtxt == null || b==true)
      {
         namespaceCtxt = asn1xmlnamespacectxt;
      }
   }

   public void setTermStart(boolean flag)
   {
      termStart = flag;
   }

   public void setXMLState(int i)
   {
      xmlState = i;
   }

   Asn1XmlNamespaceCtxt namespaceCtxt;
   private List namespaces;
   Asn1XmlEncoder encoder;
   boolean termStart;
   boolean mixedContent;
   int xmlState;
}
