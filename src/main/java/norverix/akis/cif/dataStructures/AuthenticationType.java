package norverix.akis.cif.dataStructures;

/**
 * Kinds of authentication that MSE data is generated for.
 */
public enum AuthenticationType
{
	ROLE_AUTH_SM,
	ASYM_DEVICE_AUTH_SM,
	ASYM_DEVICE_AUTH_CDS,
	ASYM_DEVICE_AUTH_SM_CDS
}
