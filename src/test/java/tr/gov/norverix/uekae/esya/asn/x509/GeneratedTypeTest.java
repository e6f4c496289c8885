package tr.gov.norverix.uekae.esya.asn.x509;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class GeneratedTypeTest {

   @Test
   public void versionDecodesEncodesBackAndPrints() {
      byte[] der = { 0x02, 0x02, 0x01, 0x00 };
      DocumentTypeListVersion version = new DocumentTypeListVersion();
      version.decode(new Asn1DerDecodeBuffer(der), true, 0);
      assertEquals(256, version.value);

      Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
      assertEquals(der.length, version.encode(buffer, true));
      assertArrayEquals(der, buffer.getMsgCopy());

      ByteArrayOutputStream out = new ByteArrayOutputStream();
      version.print(new PrintStream(out, true), "version", 1);
      String printed = out.toString();
      assertTrue(printed, printed.startsWith("   version") && printed.trim().endsWith("256"));
   }
}
