package norverix.akis.cif.dataStructures;

/**
 * Types of the keys and secret objects on the card.
 */
public enum KeyType
{
	PIN,
	PRIVATE_RSA,
	PUBLIC_RSA,
	PRIVATE_ECC,
	PUBLIC_ECC,
	PRIVATE_DH,
	SYMMETRIC,
	SYMMETRIC_3DES,
	SYMMETRIC_AES,
	UNKNOWN
}
