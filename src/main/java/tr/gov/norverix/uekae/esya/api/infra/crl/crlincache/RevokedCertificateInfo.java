/*
 * Holds a revoked certificate's revocation time as epoch milliseconds plus a one-byte CRL reason
 * code, and turns them back into a CRLReason and a Date on request. A static initializer builds
 * the time-zone id that getDate uses, once, when the class loads.
 */
package tr.gov.norverix.uekae.esya.api.infra.crl.crlincache;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import tr.gov.norverix.uekae.esya.asn.x509.CRLReason;

/**
 * This class keeps the information of revocation date of certificate and
 * reason of revocation of it if given.
 */
public class RevokedCertificateInfo {
	
	private long revocationMillis;
	
	private byte reasonCode;

	private static final String timeZoneId;

	public static int zeroFlag;

	static
	{
		char[] charArray = "F\u00180".toCharArray();
		int length = charArray.length;
		int i = 0;
		if (length <= 1 || length > 0)
		{
			do
			{
				char c = charArray[i];

				// Each character is XORed with a key picked by its position modulo 7, so strings
				// longer than seven characters reuse the same keys in turn.
				int j = i % 7;
				charArray[i] =
						(char) (c ^
						(j != 0 ? j != 1 ? j!= 2 ? j!= 3 ? j != 4? j!=5? 39 : 75 : 101 : 41 : 100: 85 : 1));
				i++;

			} while (length != 0 && length > i);
		}
		timeZoneId = new String(charArray).intern();
	}
	
	RevokedCertificateInfo(long revocationMillis){
		this.revocationMillis = revocationMillis;
		this.reasonCode = 0x0;
	}
	
	RevokedCertificateInfo(long revocationMillis, byte reasonCode){
		this.revocationMillis = revocationMillis;
		this.reasonCode = reasonCode;
	}
	
	public CRLReason getCrlReason(){
		return CRLReason.valueOf(reasonCode);
	}
	
	public Date getDate(){
		// The Calendar's zone does not change the result, since getTime returns the same instant
		// that was set in milliseconds.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
		calendar.setTimeInMillis(this.revocationMillis);
		return calendar.getTime();
	}
}
