/*
 * Renders a subject alternative name extension as text, one GeneralName per line. Directory names
 * are formatted with UtilName, and every other kind uses its own toString.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1Choice;

import tr.gov.norverix.uekae.esya.asn.util.UtilName;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectAltName;

/**
 * This extension is used to identify additional subject identities.
 */
public class ESubjectAltName extends EGeneralNames{

   public ESubjectAltName(GeneralNames object) {
      super(object);
   }


   public ESubjectAltName(SubjectAltName object) {
      super(object);
   }

   @Override
   public String  toString() {
   	String s = "";
   	// Each name is followed by a newline, so the result ends with one; an empty extension yields
   	// an empty string.
   	for (int i = 0; i < mObject.elements.length; i++) {
   		Asn1Choice genName = mObject.elements[i];
   		if (genName.getElement() instanceof Name)
   		{
		  s += UtilName.name2String((Name)genName.getElement()) + "\n";
   		}   		
   		else
   		  s += genName.getElement().toString() + "\n";
   	}
   	return s;
   }
}
