/*
 * Wraps card commands and unwraps card responses in a Triple-DES ECB secure messaging format keyed
 * by secureMessagingKey_ABA. createEncryptedCommand builds one tag-0x86 block from the command
 * body, pads it to 8 bytes, encrypts it and rewrites the length byte. createDecryptedCommand
 * decrypts a response, takes out the data and status objects, and returns the plain data followed
 * by a status word, or a status word alone. Both methods call TriDes with the same public key
 * array, so a caller has to fill that array before either one.
 */
package norverix.akis.cif.commands;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import norverix.akis.cif.akisExceptions.AkisCIFException;

public class SecureMessaging {
	
	public boolean isSecureMessagingActive = false;
	public PublicKey currentSecureMessagingGeneratingKey = null;
	public int[] rsa_enc={ 1, 2, 840, 113549, 1, 1, 1};
	/**
	 * Key for both directions of TriDes; DESede needs 16 or 24 bytes.
	 */
	public byte[] secureMessagingKey_ABA=new byte[24];
	public byte[] OAOA_ABA=new byte[24];
	private final byte SECURE_MSG_LE =(byte) 0x96;
	private final byte SECURE_MSG_TAG = (byte) 0x86;
	private final byte SECURE_MSG_SW = (byte) 0x99;
	
	/**
	 * ECB with NoPadding needs data whose length is a multiple of 8, otherwise
	 * IllegalBlockSizeException is thrown, wrapped in AkisCIFException; enc chooses encryption or
	 * decryption.
	 */
	public byte[] TriDes (byte[] key,byte[]data,boolean enc) throws AkisCIFException
	{
		try 
		{
			SecretKeySpec keyspec=new SecretKeySpec(key, "DESede");
			Cipher cr=Cipher.getInstance("DESede/ECB/NoPadding");
			cr.init(enc?Cipher.ENCRYPT_MODE:Cipher.DECRYPT_MODE, keyspec);
			return cr.doFinal(data);
		} 
		catch (NullPointerException | IllegalBlockSizeException | NoSuchAlgorithmException | BadPaddingException | InvalidKeyException
				| NoSuchPaddingException err) 
		{
			throw new AkisCIFException(err.getMessage(), err);
		}
	}
	
	public byte[]createDecryptedCommand(byte[]command) throws AkisCIFException
	{
		byte[]newCommand=null;
		
		if(command.length<3)//minimum secure messaging response has to be at least 3 bytes
			return command;
		
		// Decrypts only when the outer status is 90 00, SW1 is 0x61, or the length modulo 8 is
		// below 2; any other response skips to the final else, which returns just the last two
		// bytes.
		if((command[command.length-2]==(byte)0x90&&command[command.length-1]==(byte)0x0)||(command[command.length-2]==(byte)0x61)||(command.length%8)<2)
		{
			byte[] decryptedCommand;
			// An 18-byte response decrypts its first 16 bytes and drops the trailing 2; in the
			// other branch the last two status bytes are removed, and the rest must still be a
			// multiple of 8.
			if((command.length%8)<2)
			{
				byte[] commandPart=new byte[command.length-command.length%8];
				System.arraycopy(command, 0, commandPart, 0, commandPart.length);
				decryptedCommand=TriDes(secureMessagingKey_ABA, commandPart, false);
			}
			else
			{
				byte[] commandPart=new byte[command.length-2];
				System.arraycopy(command, 0, commandPart, 0, commandPart.length);
				decryptedCommand=TriDes(secureMessagingKey_ABA, commandPart, false);
			}
				
					
			if(decryptedCommand!=null&&decryptedCommand.length!=0)
			{
				// Expected layout: 0x86, length L, L data bytes. For example, 86 03 AA BB CC 99 02
				// 90 00 ... gives AA BB CC 90 00.
				if( decryptedCommand[0]==SECURE_MSG_TAG)
				{
					newCommand=new byte[2+(decryptedCommand[1]&0xff)];
					int index=0;
					for ( index=0; index<(decryptedCommand[1]&0xff);index++)
					{
						newCommand[index]=decryptedCommand[index+2];
					}
					newCommand[index]=(byte)0x90;
					newCommand[index+1]=(byte)0x00;
					// After the data, a 0x99 object is read as tag, length, SW1, SW2, so the inner
					// status sits at index+4 and index+5. A status other than 90 00 whose SW1 is
					// not 0x61 is returned alone in place of the data.
					if(decryptedCommand[index+2]==SECURE_MSG_SW)
					{
						if(decryptedCommand[index+4]!=(byte)0x90||decryptedCommand[index+5]!=(byte)0x0)
						{
							if(decryptedCommand[index+4]!=0x61)
								return  new byte[]{decryptedCommand[index+4],decryptedCommand[index+5]};
						}
					}
				}
				else if( decryptedCommand[0]==SECURE_MSG_SW)
				{
					// With a bare 0x99 object, the inner status is at bytes 2 and 3; a non-90 00
					// outer status takes precedence over it.
					byte[] sw=new byte[2];
					for(int c=0; c<sw.length;c++)
						sw[c]=decryptedCommand[c+2];
					
					if(!(command[command.length-2]==(byte)0x90&&command[command.length-1]==(byte)0x0))
					{
						sw[0]=command[command.length-2];
						sw[1]=command[command.length-1];
						return  sw;
					}
					else
						newCommand=sw;
				}
				else
				{
					// A block with neither tag is returned whole, padding included.
					newCommand=decryptedCommand;
				}
				
				return newCommand;
			}
			else
				return null;
		}
		else
		{			
			// Responses that fail the check above are treated as plain status words.
			return  new byte[]{command[command.length-2],command[command.length-1]};
		}
	
	}
	
	public byte[]createEncryptedCommand(byte[]command)throws AkisCIFException
	{
		int length=-1;
		
		if(command.length>=5)
		{
			if(command.length==5)//if so le is not given explicitly
				length=command[command.length-1];
			else if(command.length>5&&command[4]<(command.length-5))//if data were provided then length info is between the last data and "lc"
				length=command[command.length-1];
		}
		
		int i, len;
		// The buffer holds at least 256 bytes and always leaves room for the two added tag bytes
		// plus padding past the original command.
		byte[] data = new byte[Math.max(256, command.length + 9)];
		
		System.arraycopy(command ,0, data, 0, command.length);
		
		// Sets bit 0x04 in the first header byte, which marks the command as carrying secure
		// messaging.
		data[0] |= 0x04;		
		
		//copy command data from the location specified with addrmode to the local array "data"
		len= command.length - 5;//inital length was this, is subtracted to difference it from orginal comman length
		int l=len+2;//calculate len(addr mode)+len(encrypted data)
		//pad data if necessary
		if((l)%8>0)
		{
			l=l+8-((l)%8);			
		}
		// The new length has to fit the one-byte field written into data[4].
		if(l>0xFF)
		{
			String msg="Command data too long for secure messaging";
			throw new AkisCIFException(msg, new IllegalArgumentException(msg));
		}
		// Bytes 4 to 6 are overwritten in data before the body copy; this is safe because the body
		// is copied from command, not from data.
		data[4] = (byte) l;//length of the new command
		data[5] = (byte)0x86;
		data[6] = (byte)len;//length of encrypted blob
		//override command data skip address mode
		for( i=0 ;i< len;i++)
			data[7 + i] = command[i + 5];
		// In the 15-byte example l becomes 21 and len becomes 16, the block size to encrypt
		// starting at offset 5.
		l=l+5;//new length of command
		len=l-5;//length of the encrypted blob+addr mode
		if( len> 0)
		{
			//padding with value 00
			for ( i=command.length+2; i<l;i++)
				data[i] = (byte)0x00;

			byte[] dataLocal=new byte[len];//blob length
			System.arraycopy(data,5, dataLocal ,0, len);
			//encrypt
			byte[] encryptedCommand=TriDes(secureMessagingKey_ABA, dataLocal, true);
			if(encryptedCommand==null)
			{
				return null;
			}
			else
			{
				// The ciphertext replaces the plaintext block in place, so the header and the new
				// length byte stay in clear.
				System.arraycopy(encryptedCommand,0, data,5,encryptedCommand.length);
			}
		}
		
		// The result is the 5-byte header plus the encrypted block, 21 bytes in the example.
		byte[] newCommandLocal=new byte[l];
		System.arraycopy(data,0, newCommandLocal,0,newCommandLocal.length);

		return newCommandLocal;
	}
	
	public final byte[] RSAPubKey1024_Akis12 = new byte[] {48, (byte) 0x81, (byte) 0x9d, 48, 11, 6, 9, 
		42, (byte) 0x86, 72, (byte) 0x86, (byte) 0xf7, 13, 1, 1, 1, 3, (byte) 0x81, (byte) 0x8d, 0, 48,
		(byte) 0x81, (byte) 0x89, 2,  (byte) 0x81, (byte) 0x81, 0, (byte) 0xc4,  2, 47, 
		120, (byte) 0x87,  32, (byte) 0xbf, 20, 51, 56, 99, (byte) 0xd6, 115, 93,
		(byte) 0xfc, 21,  5, 20, (byte) 0xf9, 109, 103, (byte) 0xb5, (byte) 0xa4, (byte) 0xd5, 92,
		23, 120, (byte) 0xc3, 45, 30, (byte) 0xf5, 111,  1, 78, (byte) 0xb9,  6, 26, (byte) 0xee,
		(byte) 0xe6, (byte) 0x90, (byte) 0x80,  (byte) 0xfb, 58, 80, (byte) 0xf0, (byte) 0xff, 1,  6,
		13,  (byte) 0xf6, 50, (byte) 0xcf,  55, 100, (byte) 0x9d, (byte) 0x8b, 80,  (byte) 0xe9,
		76,  (byte) 0xd5,  21, 68,  (byte) 0xf5, 96, (byte) 0xdb, (byte) 0x84,
		(byte) 0xd9,  63,  76, (byte) 0xd4,  84,  95,  7, (byte) 0xec,  8, 52, 54, 12, 68, (byte) 0x83, 
		(byte) 0xb0,  77, (byte) 0xed, (byte) 0xd2, (byte) 0x88, (byte) 0xe4, 57, (byte) 0xc7,
		(byte) 0x9b, (byte) 0xdf, (byte) 0xb0, (byte) 0xf4, 40, (byte) 0xeb, (byte) 0xa2, 86, 17, 49,
		66, (byte) 0xb8, (byte) 0xcd, 78, 0,  123, 104, (byte) 0xc1, 117,  17, (byte)0xad, (byte) 0x98,
		(byte) 0xe5, (byte) 0xb1, (byte) 0xfd, (byte) 0xb4, (byte) 0xcc, 30, 123, 71, (byte) 0xa0, 12,
		119, 113, 34, 46, 53, (byte) 0xa2, (byte) 0xda, 13,2,3,1,0,1 };

	  public final byte[] RSAPubKey1024_Akis121 = new byte[] {48, (byte) 0x81, (byte) 0x9d, 48, 11, 6, 9, 
		  42, (byte) 0x86, 72, (byte) 0x86, (byte) 0xf7, 13, 1, 1, 1, 3, (byte) 0x81, (byte) 0x8d, 0, 48, 
		  (byte) 0x81, (byte) 0x89, 2,  (byte) 0x81,  (byte) 0x81, 0,  (byte) 0xe4, 123, (byte) 0x81, 
		  (byte) 0x9c, (byte) 0x9d, 30, 72, 66, 67, (byte) 0xbd, 78, (byte) 0xd9, (byte) 0xc3, 57, 
		  (byte) 0xdc, (byte) 0x82, (byte) 0xe9, (byte) 0x88, (byte) 0xdb, 26, 56, (byte) 0x9a, (byte) 0xce, 
		  66,  (byte) 0xf7, (byte) 0xe8, (byte) 0x87, (byte) 0xdb, 47, (byte) 0xae, 100, (byte) 0xea, 
		  127, 125, (byte) 0x8e, 52, 45, 119, (byte) 0xfd, 32, 127, 71, (byte) 0xaf, (byte) 0xe7, 
		  (byte) 0xec, 92, 79, 13, (byte) 0xf7, (byte) 0xdd, (byte) 0xbe, 37, (byte) 0xe3, 66, 45, 
		  (byte) 0xed, 103, (byte) 0xac, 118, 102, 70, (byte) 0xc2, 121, (byte) 0xb5, 62, 80, (byte) 0x94, 
		  (byte) 0xfb, (byte) 0xe8, 88, (byte) 0xad, 105, (byte) 0xf3, 51, (byte) 0xdb, (byte) 0xfa, (byte) 0xb6, 
		  8, (byte) 0xe3, 70, (byte) 0xff, (byte) 0xba, 85, 46, 33, 51, (byte) 0x83, 25, (byte) 0xe3, 72, 89,
		   109, 101, 15, 9, 107, (byte) 0xec, (byte) 0x88, (byte) 0xe9, 79, 41, (byte) 0x96, 0, 48, 
		   (byte) 0xe2, 23, 115,  36, 44, (byte) 0xe5,  (byte) 0xf3,  9, 35, (byte) 0xec, (byte) 0x99, 
		  (byte) 0xcf,  (byte) 0xfb,  (byte) 0xab, 8, 17,  94, 19,  62,  33, 90, 43,  (byte) 0xc1, (byte) 0x99, 2, 3, 1, 0, 1};
	  
	  public final byte[] RSAPubKey1024_Akis122 = new byte[] {48, (byte) 0x81, (byte) 0x9d, 48, 11, 6, 9, 
		  42, (byte) 0x86, 72, (byte) 0x86, (byte) 0xf7, 13, 1, 1, 1, 3, (byte) 0x81, (byte) 0x8d, 0,
		  48, (byte) 0x81, (byte) 0x89, 2, (byte) 0x81, (byte) 0x81, 0, (byte) 0xb6, 79,
		  (byte) 0xcf, (byte) 0xc5,  (byte) 0xf1, 105, 95, 40, 20, (byte) 0xed, 70, 119, (byte) 0xfd, 
		  73, (byte) 0xb2, 23, (byte) 0x8b, (byte) 0xf6, (byte) 0xa7, 127, (byte) 0x94, 55, (byte) 0xa5,
		  (byte) 0xfb, (byte) 0x8a, (byte) 0xe0, (byte) 0xd6, (byte) 0x8e, 4, (byte) 0xb7, 12, 38, 66, 
		  111, (byte) 0xca, 7, (byte) 0x8d, (byte) 0xd5, 59, (byte) 0xd8, 85, (byte) 0xf5, 51, (byte) 0xa1,
		  31, 91, (byte) 0xd4, 27,  (byte) 0xe5, (byte) 0x83,  8,  13, (byte) 0xeb, 75,
		  11, 122, (byte) 0xb9, 80, (byte) 0xa6, (byte) 0xb4, 55, 71, 77, 90, (byte) 0xe7, 92,
		  123, (byte) 0xe1, (byte) 0xa8, 112, (byte) 0xb3, (byte) 0xac, 79, 85, (byte) 0xc7, (byte) 0xa6,
		  (byte) 0xae, 123, (byte) 0x89, 86, 47, (byte) 0xa9, 66, 95, 69, 126, 119, (byte) 0x95, 32, 40, 1,
		  20, (byte) 0xe8, 75, 115, 27,  (byte) 0xa1, 61,  6,  1, 56,  8, (byte) 0xb2,
		 (byte) 0xf6, (byte) 0xf7, 72, 30, 115, 35, 55, 60, 76, 43, 32, 13, 81, 100, 0, 33, 99, (byte) 0xc0, (byte) 0x81, 60,
		  (byte) 0x86, (byte) 0xb8, (byte) 0xf3, 126, (byte) 0x83, 2, 3, 1, 0, 1};
	  
	  public final byte[] RSAPubKey1024_Akis13 = new byte[] {48, (byte) 0x81, (byte) 0x9d, 48, 11, 6, 9, 
		  42, (byte) 0x86, 72, (byte) 0x86, (byte) 0xf7, 13, 1, 1, 1, 3, (byte) 0x81, (byte) 0x8d, 0, 48, (byte) 0x81, 
		  (byte) 0x89, 2, (byte) 0x81, (byte) 0x81, 0, (byte) 0xcc, 
		  (byte) 0xf8,  72,  73, (byte) 0xf2, (byte) 0x7d, 24, 70, (byte) 0x90,  84,  21, 107, 
		  (byte) 0x99, 112,  (byte) 0xcd, 119, 62, (byte) 0x97, 27, (byte) 0x86, (byte) 0x89, (byte) 0x99, 32,
		   55, (byte) 0xd1, (byte) 0xd7, (byte) 0xe5, 41, 91, 24, 8, (byte) 0xd2, 63, 50, (byte) 0xe8, 
		   35, (byte) 0xd1, (byte) 0xb9, (byte) 0x9b, (byte) 0x88, (byte) 0xd7, 115, (byte) 0xbf, (byte) 0xdd,  (byte) 0xb2,  
		   53,  (byte) 0xe9, (byte) 0x7e,  43, 61, (byte) 0x83,  47, (byte) 0x9e, (byte) 0xbc, 
		   (byte) 0xa2,  (byte) 0x92, (byte) 0x7a, (byte) 0xe6, (byte) 0xaf,  71, 55, 6, (byte) 0xf0,  (byte) 0xa0,  
		   (byte) 0x8c, (byte) 0x98, (byte) 0xfe,  23, 108,  (byte) 0x82,  96,  44,  112,  54,  12,
		   96, 83,  (byte) 0xad, 23,  (byte) 0xd1,  (byte) 0x63,  (byte) 0x83, 54,  10, 10,
		   88, 112, 83, 27,  25, (byte) 0xc5, 15,  26, 83, (byte) 0x8d, 21, (byte) 0xd8,  70,  
		   (byte) 0xf9, 119, (byte) 0xa5, 79,  (byte) 0xd6,  0,  118,  21,  
		   (byte) 0xae,  7,  24,  108, 49,  104, 32,  31,  125, 92,  (byte) 0xc4, 45,  
		   (byte) 0xa4,  113, 126,  80,  110,  (byte) 0xbf, (byte) 0xaf,  
		   (byte) 0xaa, 
		   (byte) 0x80,  
		   (byte) 0xc1, 2,  3,  1,  0, 1 };
	       
}
