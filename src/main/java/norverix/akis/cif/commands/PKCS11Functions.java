/*
 * Lists the PC/SC card readers, opens a card session and reads the signing certificates from the
 * card. openSession must run first: it stores the transmitter in card and builds commands, which
 * every later call uses, then selects the master file and the "PKCS-15" application so later file
 * reads resolve under it. getSignatureCertificates and signAndCheck fill two maps keyed by
 * certificate serial number. These maps tie a certificate to its file position and to the key file
 * that produced a verified signature.
 */
package norverix.akis.cif.commands;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.TerminalFactory;

import norverix.akis.cif.akisExceptions.AkisCIFException;
import norverix.akis.cif.akisExceptions.AkisCardException;
import norverix.akis.cif.akisExceptions.AkisSWException;
import norverix.akis.cif.functions.CommandTransmitterPCSC;
import norverix.akis.cif.functions.Conversions;
import norverix.akis.cif.functions.ICommandTransmitter;

public class PKCS11Functions {
	protected ICommandTransmitter card;
	protected AbstractAkisCommands commands;
	
	protected TerminalFactory terminalFact = TerminalFactory.getDefault();
	
	/**
	 * Hex form of each signing certificate's serial number mapped to its certificate ID, a 1-based
	 * count of files successfully read; written only by getSignatureCertificates.
	 */
	protected Hashtable<String, Integer> serialCertID = new Hashtable<String, Integer>();
	/**
	 * Serial number mapped to the key file ID; written by signAndCheck only after the card's
	 * signature verifies against the given certificate.
	 */
	protected Hashtable<String, Integer> serialKeyID = new Hashtable<String, Integer>();
	
	private boolean checkSignature(byte[] signature, byte[] originalData, X509Certificate signer, String hashAlg) throws AkisCIFException
	{
		try
		{
			// The JCA algorithm name comes from the hash name with hyphens removed, so "SHA-256"
			// becomes "SHA256withRSA"; an unknown name fails here as NoSuchAlgorithmException and
			// is rethrown wrapped.
			Signature verifyEngine = Signature.getInstance(hashAlg.replaceAll("-", "")+"withRSA");
			
			verifyEngine.initVerify(signer);
			verifyEngine.update(originalData);
			
			return verifyEngine.verify(signature);
		}
		catch (NoSuchAlgorithmException | SignatureException | InvalidKeyException e)
		{
			throw new AkisCIFException(e.getMessage(), e);
		}
	}
	
	private boolean isKeyError(Exception e)
	{
		if (e instanceof AkisSWException)
		{
			long ec = ((AkisSWException)e).getErrorCode();
			
			// 0x6410 is also the code signAndCheck throws itself when the card's signature fails
			// to verify, so that case counts as a key error here too.
			if (ec == 0x6410 || ec == 0x6419 || ec == 0x6987)
			{
				return true;
			}
		}
		
		return false;
	}
	
	protected byte[] signAndCheck(byte[] originalData, byte keyFileID, byte[] modifiedData, String serialNo, X509Certificate signer, String hashAlg) throws AkisCIFException, AkisSWException
	{
		// The card signs originalData, but verification runs over modifiedData, so callers pass
		// both forms of the same content.
		byte[] signature = commands.sign(originalData, keyFileID);
		
		if (checkSignature(signature, modifiedData, signer, hashAlg))
		{
			serialKeyID.put(serialNo, (int) keyFileID);
			return signature;
		}
		else
		{
			throw new AkisSWException(0x6410L);
		}
	}
	
	public void closeSession()
	{
		card.closeCardTerminal();
	}
	
	public List<byte[]> getSignatureCertificates() throws AkisCIFException, AkisSWException
	{
		// The second byte is incremented before each read, so the first file read is 2F10, then
		// 2F11 and so on.
		byte[] fileFullPath = new byte[] {0x2F, 0x0F};
		
		List<byte[]> signCerts = new ArrayList<>();
		byte[] signatureCert;
		int certID = 1, failCount = 0;
		
		while (true)
		{
			try
			{
				fileFullPath[1]++;
				signatureCert = commands.readFileBySelectingUnderActiveDF(fileFullPath);
				
				failCount = 0;
				// failCount resets only on a successful read, which makes the stop rule count
				// consecutive misses.
				X509Certificate signerCert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(signatureCert));
				
				// Bit 0 of the X.509 key usage is digitalSignature; certificates without a key
				// usage extension are skipped but still take an ID.
				if (signerCert.getKeyUsage() != null && signerCert.getKeyUsage()[0])
				{
					signCerts.add(signatureCert);
					serialCertID.put(Conversions.hexBytetoHexString(signerCert.getSerialNumber().toByteArray()), certID);
				}
			}
			catch (AkisSWException e)
			{
				if (e.getErrorCode() == 0x6A82)
				{
					failCount++;
					
					// stop after three consecutive missing files; a missing file does not consume a certificate ID
					if (failCount > 2)
					{
						break;
					}
					continue;
				}
				else
				{
					throw e;
				}
			}
			catch (CertificateException e)
			{
				throw new AkisCIFException(e);
			}
			
			// Example: 2F10 present, 2F11 missing, 2F12 present gives IDs 1 and 2, because a
			// missing file skips this increment.
			certID++;
		}
		
		return signCerts;
	}
	
	public long[] getSlotList() throws AkisCardException
	{
		long[] slots;
		
		try
		{
			int numberOfTerminals = terminalFact.terminals().list().size();
			
			// Slots are numbered from 1 in terminal-list order; openSession(long) subtracts 1 to
			// index the same list, which is fetched again on each call.
			slots = new long[numberOfTerminals];
			
			for (int i=0; i<numberOfTerminals; i++)
				slots[i] = i+1;
		}
		catch (CardException e)
		{
			throw new AkisCardException(e);
		}
		
		return slots;
	}
	
	public CardTerminal[] getTerminalList() throws AkisCardException
	{
		try
		{
			return terminalFact.terminals().list().toArray(new CardTerminal[0]);
		}
		catch (CardException e)
		{
			throw new AkisCardException(e);
		}
	}
	
	public void login(String cardPIN)
	{
		// getBytes() uses the platform default charset, so a non-ASCII PIN may encode differently
		// between machines.
		commands.verify(cardPIN.getBytes(), false);
	}
	
	public void openSession(long slot) throws AkisCardException
	{
		try
		{
			openSession(new CommandTransmitterPCSC(terminalFact.terminals().list().get((int) slot-1), false));
		}
		catch (CardException e)
		{
			throw new AkisCardException(e);
		}
	}
	
	public void openSession(ICommandTransmitter icc)
	{
		card = icc;
		commands = CIFFactory.getAkisCIFInstance(card);
		
		// The master file is selected before the application is selected by name.
		commands.selectMF();
		commands.selectDFByName("PKCS-15".getBytes(StandardCharsets.US_ASCII));
	}
}
