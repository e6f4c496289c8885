/*
 * The same value is shared by several names (0x81, 0x92, 0xA2 and others), so a tag's meaning
 * depends on the template it sits in. Two-byte tags such as 0x5F25 are held as one int.
 */
package norverix.akis.cif.dataStructures;

/**
 * This class holds ASN.1 tags as constants
 *
 */
public class Tags {
	
	public static final int Pin = 0x41;
	/**
	 * SDOHeaderGezgin reads 0x90, 0xA0, 0x91, 0xA1 and 0x92 in an SDO's second byte as private
	 * RSA, public RSA, private ECC, public ECC and private DH.
	 */
	public static final int AsymmPriKey = 0x90;
	public static final int AsymmPriKeyECC = 0x91;
	/**
	 * Second byte after Key (0xBF); SymmetricKey writes BF 8A for AES keys, hence the alias below,
	 * and BF 8B for 3DES.
	 */
	public static final int SymmKey = 0x8A;
	public static final int SymmKey3DES = 0x8B;
	public static final int SymmKeyAES = SymmKey;
	public static final int HeaderList = 0x4d;
	public static final int ObjLen = 0x80;
	public static final int MaxPinLen = 0x80;
	public static final int MinPinLen = 0x81;
	public static final int PinObj = 0x81;
	public static final int PinVal = 0x82;
	public static final int ObjName = 0x84;
	public static final int Info = 0x85;
	public static final int DHPrvKey = 0x48;
	public static final int P = 0x92;
	public static final int ECC_Private = P;
	public static final int DHPubKey = 0x49;
	public static final int MaxTryCount = 0x9a;
	public static final int RemTryCount = 0x9b;
	public static final int MaxUsageCount = 0x9c;
	public static final int RemUsageCount = 0x9d;
	public static final int NonRepFlag = 0x9e;
	public static final int Access = 0xA1;
	public static final int KeyHeader = 0xa0;
	public static final int PubKey = 0x49;
	public static final int AsymmPubKey = 0xa0;
	public static final int AsymmPubKeyECC = 0xa1;
	public static final int PrivateKeyIndicator = 0x7f;
	public static final int PriKey = 0x48;
	public static final int PubKeyDH = 0xA2;
	public static final int SymDesKey = 0xA2;
	public static final int SymKeyTag = 0xA2;
	public static final int PriKeyDH = 0x92;
	public static final int BerTLVInfo = 0xA5;
	public static final int KeyTag = 0x91;
	/**
	 * Held as int, so 0x90 is 144, while the same byte read from a byte array is -112; compare
	 * after masking with 0xFF or casting to byte.
	 */
	public static final int KMac = 0x90;
	public static final int KEnc = 0x91;
	public static final int Key = 0xbf;
	public static final int Pen = 0xc0;

	public static final int EffectiveDate = 0x5F25;
	/**
	 * SDOHeaderGezgin stores a 0x06 element, like 0x24 and 0x25, in the header's info field for
	 * public keys only.
	 */
	public static final int UsageOID = 0x06;
	public static final int CHTag = 0x5f;
	public static final int CHR = 0x20;
	/**
	 * In a header list's A1 access template, SymmetricKey lists these two tags, each with length
	 * 3.
	 */
	public static final int ContactAccess = 0xcb;
	public static final int ContactlessAccess = 0xcc;
	public static final int ExpirationDate = 0x5f24;
	public static final int CHA = 0x4c;

	// RSA Public Key
		/** 0x81 */
		public static final int N = 0x81;
		/** 0x82 */
		public static final int E = 0x82;
		
	// RSA Private Key
		public static final int Q = 0x93;
		public static final int QInv = 0x94;
		public static final int DP = 0x95;
		public static final int DQ = 0x96;
	// D-H Public Key
		/** 0x81 */
		public static final int DHmodulus = 0x81;
		/** 0x82 */
		public static final int DHorder = 0x82;
		/** 0x83 */
		public static final int DHgenerator = 0x83;
		/** 0x84 */
		public static final int DHpub = 0x84;
	// D-H Private Key
		/** 0x85 */
		public static final int DHpri = 0x85;
	// ECC Public Key
		/** 0x81 */
		public static final int ECC_PUK_Modulus = 0x81;
		/** 0x82 */
		public static final int ECC_PUK_CoefficientA = 0x82;
		/** 0x83 */
		public static final int ECC_PUK_CoefficientB = 0x83;
		/** 0x85 */
		public static final int ECC_PUK_BasepointOrder = 0x85;
		/** 0x86 */
		public static final int ECC_PUK_PublicPoint = 0x86;
		
		public static final int ECC_BasepointX = 0xc3;
		public static final int ECC_BasepointY = 0xc4;
		public static final int ECC_Characteristic = 0xc7;
		
		/** 0xC5 */
		public static final int ECC_PUK_PubX = 0xc5;
		
		/** 0xC6 */
		public static final int ECC_PUK_PubY = 0xc6;
		
	// ECC Private Key
		/** 0x93 */
		public static final int ECC_PRK_Modulus = 0x93;
		
		/** 0x94 */
		public static final int ECC_PRK_CoefficientA = 0x94;
		/** 0x95 */
		public static final int ECC_PRK_CoefficientB = 0x95;
		/** 0x97 */
		public static final int ECC_PRK_BasepointOrder = 0x97;
		
	/**
	 * 0x5F20 fits in a positive short and equals CHTag followed by CHR.
	 */
	static public final short ECC_PUK_CHR = (short)0x5f20;
	
}
