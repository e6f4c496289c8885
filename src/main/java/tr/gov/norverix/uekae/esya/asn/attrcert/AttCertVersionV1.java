package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class AttCertVersionV1 extends Asn1Integer {

    private static final String PRINT_INFIX;

    static {
        // Decodes the obfuscated text printed between field name and value.
        char[] chars = "3\u0007i".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 33;
                    break;
                case 1:
                    mask = 8;
                    break;
                case 2:
                    mask = 123;
                    break;
                case 3:
                    mask = 55;
                    break;
                case 4:
                    mask = 68;
                    break;
                case 5:
                    mask = 100;
                    break;
                default:
                    mask = 72;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (mask ^ 0x32));
        }
        PRINT_INFIX = new String(chars).intern();
        Asn1Type.setKey(AsnKeyHolder.KEY);
    }

    private static final long serialVersionUID = 55L;

    public static final int v1 = 0;

    public AttCertVersionV1() {
    }

    public AttCertVersionV1(long value) {
        super(value);
    }

    @Override
    public void print(PrintStream ps, String fieldName, int level) {
        indent(ps, level);
        ps.println(fieldName + PRINT_INFIX + toString());
    }
}
