package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1OpenType;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.common.asn1.TLVInfo;
import tr.gov.norverix.uekae.esya.api.common.asn1.TLVUtil;
import tr.gov.norverix.uekae.esya.asn.cms.ATSHashIndex_certificatesHashIndex;
import tr.gov.norverix.uekae.esya.asn.cms.ATSHashIndex_crlsHashIndex;
import tr.gov.norverix.uekae.esya.asn.util.AsnIO;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * The ATS hash index of an archive time-stamp v3 (ETSI EN 319 122-1, 5.5.2): the hash algorithm
 * (SHA-256 when absent) and the hashes of the certificates, CRLs and unsigned attributes it
 * covers. It holds its encoding whole.
 */
public class EATSHashIndex extends BaseASNWrapper<Asn1OpenType>
{
	private static final int[] SHA256 = {2, 16, 840, 1, 101, 3, 4, 2, 1};

	public EATSHashIndex(byte[] aEncoded)
	{
		super(aEncoded, new Asn1OpenType());
	}

	/** Whether the first element is the hash algorithm rather than the first hash list. */
	private boolean hasAlgorithm()
	{
		TLVInfo first = TLVUtil.parseField(mObject.value, 0, 0);
		return first.getDataLen() > 0 && TLVUtil.parseField(mObject.value, first.getTagStartIndex(), 0).getTag() == 0x06;
	}

	public EAlgorithmIdentifier gethashIndAlgorithm()
	{
		if (!hasAlgorithm())
			return new EAlgorithmIdentifier(new AlgorithmIdentifier(SHA256, null));
		AlgorithmIdentifier algorithm = new AlgorithmIdentifier();
		AsnIO.derOku(algorithm, OtherHashReader.child(mObject.value, 0));
		return new EAlgorithmIdentifier(algorithm);
	}

	public Asn1OctetString[] getCertificatesHashIndex()
	{
		ATSHashIndex_certificatesHashIndex index = new ATSHashIndex_certificatesHashIndex();
		AsnIO.derOku(index, OtherHashReader.child(mObject.value, hasAlgorithm() ? 1 : 0));
		return index.elements;
	}

	public Asn1OctetString[] getCrlsHashIndex()
	{
		ATSHashIndex_crlsHashIndex index = new ATSHashIndex_crlsHashIndex();
		AsnIO.derOku(index, OtherHashReader.child(mObject.value, hasAlgorithm() ? 2 : 1));
		return index.elements;
	}
}
