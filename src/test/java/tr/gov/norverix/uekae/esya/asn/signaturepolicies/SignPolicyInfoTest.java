/*
 * Builds an RFC 3125 signature policy with one commitment rule and one extension, encodes it to
 * DER and decodes it back. The signing period and common rules are supplied as ready-made
 * encodings in open types. The test checks the nested rule, the extensions and the open-type
 * bytes, and finally requires byte-identical re-encoding.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1IA5String;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;

import org.junit.Test;

import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

/**
 * A signature policy (RFC 3125) written through the signaturepolicies types and read back.
 */
public class SignPolicyInfoTest {
	static byte[] der(Asn1Type value) {
		Asn1BerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
		value.encode(buffer, true);
		return buffer.getMsgCopy();
	}

	/**
	 * Wraps bytes that are already encoded so the encoder writes them as they are. This lets the
	 * test fill signingPeriod and commonRules without building their types.
	 */
	static Asn1OpenType openType(byte[] encoding) {
		Asn1OpenType openType = new Asn1OpenType();
		openType.value = encoding;
		return openType;
	}

	@Test
	public void policyRoundTrip() {
		// One extension whose value 05 00 is the DER NULL; the same object is used both in the
		// rule and at the top level.
		SignPolExtensions extensions = new SignPolExtensions(new SignPolExtn[] {
				new SignPolExtn(new Asn1ObjectIdentifier(new int[] {1, 2, 3, 9}), new Asn1OctetString(new byte[] {5, 0}))});
		// Selects the empty alternative of the commitment-type choice.
		SelectedCommitmentTypes_element anyCommitment = new SelectedCommitmentTypes_element();
		anyCommitment.set_empty();
		// The five null arguments leave those components of the rule unset.
		CommitmentRule rule = new CommitmentRule(new SelectedCommitmentTypes(new SelectedCommitmentTypes_element[] {anyCommitment}),
				null, null, null, null, null, extensions);
		// signingPeriod { notBefore 2026-01-01 }, commonRules with no rule
		byte[] signingPeriod = {0x30, 0x11, 0x18, 0x0f, '2', '0', '2', '6', '0', '1', '0', '1', '0', '0', '0', '0', '0', '0', 'Z'};
		SignatureValidationPolicy validationPolicy = new SignatureValidationPolicy(openType(signingPeriod),
				openType(new byte[] {0x30, 0x00}), new CommitmentRules(new CommitmentRule[] {rule}), null);
		SignPolicyInfo policy = new SignPolicyInfo(new int[] {2, 16, 792, 1, 61, 0, 1, 5070, 3, 1, 1}, "20260101000000Z",
				new GeneralNames(new GeneralName[] {
						new GeneralName(GeneralName._UNIFORMRESOURCEIDENTIFIER, new Asn1IA5String("http://policy.example"))}),
				new DirectoryString(DirectoryString._UTF8STRING, new Asn1UTF8String("signatures")),
				validationPolicy, extensions);
		byte[] encoded = der(policy);

		SignPolicyInfo decoded = new SignPolicyInfo();
		decoded.decode(new Asn1DerDecodeBuffer(encoded));
		CommitmentRule decodedRule = decoded.signatureValidationPolicy.commitmentRules.elements[0];
		assertEquals(SelectedCommitmentTypes_element._EMPTY, decodedRule.selCommitmentTypes.elements[0].getChoiceID());
		assertArrayEquals(new byte[] {5, 0}, decodedRule.signPolExtensions.elements[0].extnValue.value);
		// An open type returns exactly the bytes it was built with.
		assertArrayEquals(signingPeriod, decoded.signatureValidationPolicy.signingPeriod.value);
		assertEquals(1, decoded.signPolExtensions.elements.length);
		assertArrayEquals(encoded, der(decoded));
	}
}
