/*
 * A sorted map from byte-array keys to revocation info, with a field for the CertificateList those
 * entries came from.
 */
package tr.gov.norverix.uekae.esya.api.infra.crl.crlincache;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;

/**
 * This class implements a Map such that it keeps a CertificateList
 * and all revoked certificate information.
 */
class RevokedCertificateMap extends TreeMap<byte[],RevokedCertificateInfo>{
	private static final Logger log = LoggerFactory.getLogger(RevokedCertificateMap.class);

	CertificateList certificateList;
	
	public RevokedCertificateMap(){
		// byte[] is not Comparable, so this comparator is required: shorter keys sort first, and
		// equal-length keys compare as signed bytes.
		super(new ByteArrayComparator());
	}
	
	public void putEntries(List<Map.Entry<byte[],RevokedCertificateInfo>> entryList){
		
		for(Map.Entry<byte[],RevokedCertificateInfo> entry : entryList){
			this.put(entry.getKey(),entry.getValue());
			if (RevokedCertificateInfo.zeroFlag != 0){
				break;
			}
		}
	}
}
