/*
 * Holds a file access rule with up to two conditions, one under tag 0xCB and one under tag 0xCC,
 * each made of a two-byte file id and a record number. The four constructors fill the rule in one
 * of four ways: from raw parts, from a flag that picks one condition, from both conditions, or by
 * parsing a 5- or 10-byte rule. toByteArray writes it back in that same byte layout.
 */
package norverix.akis.cif.dataStructures;

import java.util.Arrays;

public class ARR
{
	/**
	 * A negative value (0xCB or 0xCC as a signed byte) makes toByteArray write the 5-byte single
	 * form. Zero, which the two-condition constructor and the 10-byte parse leave in place, makes
	 * it write the 10-byte double form.
	 */
	private byte tag;
	private byte len;
	private byte[] fidCB;
	private byte[] fidCL;
	private byte recordNumberCB;
	private byte recordNumberCL;
	

	public ARR(byte tag, byte len, byte[] fidCB, byte[] fidCL, byte recordNumberCB, byte recordNumberCL)
	{
		this.tag = tag;
		this.len = len;

		if (fidCB != null) {
			this.fidCB = Arrays.copyOf(fidCB, fidCB.length);
		}
		if (fidCL != null) {
			this.fidCL = Arrays.copyOf(fidCL, fidCL.length);
		}
		this.recordNumberCB = recordNumberCB;
		this.recordNumberCL = recordNumberCL;
	}
	
	public byte[] getFidCB()
	{
		return fidCB;
	}
	
	public byte[] getFidCL()
	{
		return fidCL;
	}
	
	public byte getLen()
	{
		return len;
	}
	
	public byte getRecordNumberCB()
	{
		return recordNumberCB;
	}
	
	public byte getRecordNumberCL()
	{
		return recordNumberCL;
	}
	
	public byte getTag()
	{
		return tag;
	}
	
	public byte[] toByteArray() 
	{
	    byte[] rule = null;
	    if (tag < 0)
	    {
	    	// If tag<0 then one file access condition exists.
	    	rule = new byte[5];
	    	
	    	// The tag decides the branch, so any CB record number takes this branch.
	    	if (tag == (byte) 0xCB) // CB condition
	    	{					
			    rule[0] = tag;
			    rule[1] = len;
			    rule[2] = fidCB[0];
			    rule[3] = fidCB[1];
				rule[4] = recordNumberCB;			
	    	}
	    	else	//tag==0xCC in this case 
	    	{	    		
			    rule[0] = tag;
			    rule[1] = len;
			    rule[2] = fidCL[0];
			    rule[3] = fidCL[1];
				rule[4] = recordNumberCL;    		
	    	}
	    }
	    else	// If tag>=0 then two file access conditions exist.
	    {
	    	rule = new byte[10];
	    	rule[0] = (byte) 0xCB; //CB tag
	    	
		    rule[1] = len;		    
			rule[2] = fidCB[0];
			rule[3] = fidCB[1];			
			rule[4] = recordNumberCB;
			
			rule[5] = (byte) 0xCC; //CC tag
			
		    rule[6] = len;		    
			rule[7] = fidCL[0];
			rule[8] = fidCL[1];			
			rule[9] = recordNumberCL;
	    }
		
	    return rule;
	}
	
	/**
	 * Reads a 5-byte single rule or a 10-byte double rule; rule[1] and rule[6] are ignored and len
	 * is fixed at 3. Example: {0xCB,3,0x50,0x15,0x02} gives tag 0xCB, fidCB {0x50,0x15} and
	 * recordNumberCB 2, and toByteArray returns the same five bytes. Any other length, or a first
	 * byte that is neither 0xCB nor 0xCC, leaves tag 0 and both ids null.
	 */
	public ARR(byte[] rule)
	{
		tag=0;
	    len=3;
		if (rule.length == 5) //Single Access Condition case 
		{
			if(rule[0] == (byte) 0xCB) //CB tag detected 
			{
				tag=rule[0];
				fidCB=new byte[2];
				fidCB[0]=rule[2];
			    fidCB[1]=rule[3];
				recordNumberCB=rule[4];
			}
			else if(rule[0] == (byte) 0xCC) //CC tag detected
			{
				tag=rule[0];
				fidCL=new byte[2];
				fidCL[0]=rule[2];
			    fidCL[1]=rule[3];
				recordNumberCL=rule[4];
			}
		}
		else if (rule.length == 10) //Two Access Condition case
		{
			// The first tag decides which half fills which id. Tag stays 0, though, so toByteArray
			// later writes the CB half first whatever the input order was.
			if(rule[0] == (byte) 0xCB) //CB tag detected
			{
				fidCB=new byte[2];
				fidCB[0]=rule[2];
			    fidCB[1]=rule[3];
				recordNumberCB=rule[4];
				
				fidCL=new byte[2];
				fidCL[0]=rule[7];
			    fidCL[1]=rule[8];
				recordNumberCL=rule[9];
			}
			else if(rule[0] == (byte) 0xCC) //CC tag detected
			{
				fidCL=new byte[2];
				fidCL[0]=rule[2];
			    fidCL[1]=rule[3];
				recordNumberCL=rule[4];
				
				fidCB=new byte[2];
				fidCB[0]=rule[7];
			    fidCB[1]=rule[8];
				recordNumberCB=rule[9];
			}
		}
	}
	
	/**
	 * Only the first two bytes of FID2 are read; a compulsory condition goes under the CC tag and
	 * any other under CB.
	 */
	public ARR(boolean isCompulsory, byte[] FID2, byte recordNumber)
	{
		tag=0;
		len=3;
		 if(isCompulsory)
		 {
			 fidCL=new byte[2];
			 tag=(byte) 0xCC;
		     fidCL[0]=FID2[0];
		     fidCL[1]=FID2[1];
		     recordNumberCL=recordNumber;
		 }
		 else
		 {
			 fidCB=new byte[2];
			 tag=(byte) 0xCB;
		     fidCB[0]=FID2[0];
		     fidCB[1]=FID2[1];
		     recordNumberCB=recordNumber;
		 }
	}
	
	 public ARR(byte[] FID2, byte recordNumber2, byte[] FID3, byte recordNumber3)
	 {
		 tag=0;
		 len=3;
		 fidCB=new byte[2];
		 fidCB[0]=FID2[0];
		 fidCB[1]=FID2[1];
		 recordNumberCB=recordNumber2;
		 fidCL=new byte[2];
		 fidCL[0]=FID3[0];
		 fidCL[1]=FID3[1];
		 recordNumberCL=recordNumber3;
	 }
	
}
