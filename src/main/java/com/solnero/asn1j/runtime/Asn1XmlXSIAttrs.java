/*
 * Holds optional schemaLocation, noNamespaceSchemaLocation and type values for the XML Schema
 * instance namespace. The setters fill these fields, and encode writes them as attributes into the
 * start tag that the encoder currently has open.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;

public class Asn1XmlXSIAttrs
{
   static final String xsiNamespace = "http://www.w3.org/2001/XMLSchema-instance";

   String schemaLocation;
   String noNSSchemaLoc;
   String xsiType;

   /**
    * The xsi namespace declaration is always written. Each field is written only if it is non-null
    * and non-empty, in the order schemaLocation, noNamespaceSchemaLocation, type, and its value
    * goes through encodeAttr.
    */
   public void encode(Asn1XmlEncoder xmlEncoder) throws IOException
   {
      xmlEncoder.copy(" xmlns:xsi=\"");
      xmlEncoder.copy(xsiNamespace);
      xmlEncoder.copy("\"");
      if (schemaLocation != null && schemaLocation.length() > 0)
         xmlEncoder.encodeAttr("xsi:schemaLocation", schemaLocation);
      if (noNSSchemaLoc != null && noNSSchemaLoc.length() > 0)
         xmlEncoder.encodeAttr("xsi:noNamespaceSchemaLocation", noNSSchemaLoc);
      if (xsiType != null && xsiType.length() > 0)
         xmlEncoder.encodeAttr("xsi:type", xsiType);
   }

   public String getNoNSSchemaLoc(){return noNSSchemaLoc;}

   public String getSchemaLocation(){return schemaLocation;}

   public String getXSIType() {return xsiType;}

   public void setNoNSSchemaLoc(String nsSchemaLocation)
   {
      noNSSchemaLoc = nsSchemaLocation;
   }

   public void setSchemaLocation(String sLoc)
   {
      schemaLocation = sLoc;
   }

   public void setXSIType(String name) {xsiType = name;}

}
