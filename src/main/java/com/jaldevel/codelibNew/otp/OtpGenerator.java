/*
 * Derives numeric one-time codes from HMAC-SHA1 built on Sha1Digest. A counter is taken from the
 * clock or from a given time. A 20-byte key is first derived with hmacWithCounter from the key
 * string and a salt. That key then feeds either hmacCounter plus truncate (generatePassword) or
 * hmacTruncated through buildCode (generateTimeCode). truncate turns a digest into eight ASCII
 * digits, which the callers prefix and cut into the final code.
 */
package com.jaldevel.codelibNew.otp;

/** 
 * 最终计算口令  
 */
public class OtpGenerator {

	// 每个周期的分钟数
	private static final int VALIDITYTIME = 10;
	
	public static String generatePassword(int offset, String key, int keyLen, int otpLen, String salt)
    {  
        // Shifts the current time by offset hours, then counts whole 10-minute periods. For
        // example, 1,200,000 ms gives 1200 s, then 20 minutes, then interval 2.
        long intervalCurrent = System.currentTimeMillis() + offset * 60 * 60 * 1000L;  
        long intervalSeconds = intervalCurrent/1000;                    
        long intervals = intervalSeconds/ 60;  
        int interval = Integer.parseInt(String.valueOf(intervals/VALIDITYTIME));               
        // key.getBytes() must hold at least 20 bytes, because the HMAC routines copy L=20 key
        // bytes.
        byte[] psw = OtpGenerator.generateOtpDigits(OtpGenerator.hmacWithCounter(key.getBytes(), 20, 0, salt.getBytes()), 20, interval);
        return new String(psw);  
    }
	
	
	/** 生成动态密码并返回结果，以 time/144 作为计数器 */  
	public static String generateTimeCode(String Kc,int Length,int Hours, String p, byte[] msgMCU, long time){       
	    // The counter is the given time divided by 144, with no clock read. For example, time 2880
	    // gives period 20. parseInt throws NumberFormatException if the quotient exceeds the int
	    // range.
	    long intervals = time/ 144;  
	    int period = Integer.parseInt(String.valueOf(intervals));               
	    byte[] msg = OtpGenerator.buildCode(OtpGenerator.hmacWithCounter(Kc.getBytes(),20, 0, p.getBytes()), 20, period, msgMCU);
	        
	    String result = "";
		Sha1Digest bh = new Sha1Digest();
		// Parsing each hex pair back into a byte and casting it to char re-emits msg byte for
		// byte, so the result has one char per byte, eight in all.
		String strPwd = bh.toHex(msg);
		byte tmp;
		for(int i=0; i<strPwd.length()/2; i++) {
			tmp = Integer.valueOf(strPwd.substring(i*2, 2*i+2),16).byteValue();
			result += (char) tmp;
		} 
	    return result;  
	} 
	
	private static void truncate( byte[] hs, byte[] ss, byte[] psw) {
	   // Dynamic truncation: the low nibble of byte 19 picks a start from 0 to 15. Four bytes from
	   // there form a 31-bit value with the top bit masked. Its last eight decimal digits become
	   // ASCII '0' to '9' in psw, and ss takes the last six. For example, otp 12345678 gives psw
	   // "12345678" and ss "345678".
	   int  offset = hs[19] & 0x0f;
	   int binary;
	   binary = ((hs[offset] & 0x7f) << 24) | ((hs[offset + 1] & 0xff) << 16) | ((hs[offset + 2] & 0xff) << 8) | (hs[offset + 3] & 0xff);
	   int otp = binary % 100000000;

	   psw[0] = (byte ) (otp / 10000000 + 48);
	   psw[1] = (byte ) (otp % 10000000 / 1000000 + 48);
	   psw[2] = (byte ) (otp % 1000000 / 100000 + 48);
	   psw[3] = (byte ) (otp % 100000 / 10000 + 48);
	   psw[4] = (byte ) (otp % 10000 / 1000 +48);
	   psw[5] = (byte ) (otp % 1000 / 100 + 48);
	   psw[6] = (byte ) (otp % 100 / 10 + 48);
	   psw[7] = (byte ) (otp % 10 + 48);
	   
	   ss[0] = psw[2];
	   ss[1] = psw[3];
	   ss[2] = psw[4];
	   ss[3] = psw[5];
	   ss[4] = psw[6];
	   ss[5] = psw[7];
	   
	}
	   
	/**
	 * HMAC-SHA1 over an 8-byte message of four zero bytes followed by the big-endian counter. The
	 * key's first L bytes are XORed with 0x36 and 0x5c over a 64-byte block, so L must not exceed
	 * 64 or K.length.
	 */
	public static byte[] hmacCounter( byte[] K, int L, int counter) {

	   Sha1Digest dig = new Sha1Digest();
	   byte[] k_ipad = new byte[64 + 8];
	   byte[] k_opad = new byte[64 + 20];
	   int i;
	   
	   // inner padding
	   for(i = 0; i < L; i++) {
	       k_ipad[i] = K[i];
	   }

	   for(i = 0; i < 64; i++) {
	       k_ipad[i] = (byte ) (k_ipad[i] ^ 0x36);
	   }
	   
	   k_ipad[64 + 4] = (byte ) (counter >>> 24);
	   k_ipad[64 + 5] = (byte ) (counter >>> 16);
	   k_ipad[64 + 6] = (byte ) (counter >>> 8);
	   k_ipad[64 + 7] = (byte ) counter;

	   byte[] h_k_ipad = dig.digest(k_ipad);

	   // outer padding.
	   for(i = 0; i < L; i++) {
	       k_opad[i] = K[i];
	   }
	               
	   for(i = 0; i < 64; i++) {
	       k_opad[i] = (byte ) (k_opad[i] ^ 0x5c);
	   }
	   
	   for(i = 0; i < 20; i++) {
	       k_opad[64 + i] = h_k_ipad[i];
	   }
	                       
	   byte[] k_opad_h = dig.digest(k_opad);
	       
	   
	  return k_opad_h;
	}
	
	/**
	 * The message array is p.length+8 bytes long, holding the big-endian counter in bytes 0 to 3
	 * and p copied from byte 7 on. It is then authenticated by hmac under K.
	 */
	public static byte[] hmacWithCounter( byte[] K, int L, int counter, byte[] p) {

		byte[] k_ipad = new byte[p.length + 8];
	   int i;
	   
	   k_ipad[0] = (byte ) (counter >>> 24);
	   k_ipad[1] = (byte ) (counter >>> 16);
	   k_ipad[2] = (byte ) (counter >>> 8);
	   k_ipad[3] = (byte ) counter;

	   for(i = 0; i < p.length; i++) {
	       k_ipad[i + 7] = p[i];
	   }

	   
	   return hmac(K,L,k_ipad);
	}
	
	/**
	 * HMAC-SHA1 for keys of at most 64 bytes. The inner digest covers key^0x36 padded to 64 bytes
	 * followed by p. The outer digest covers key^0x5c followed by those 20 bytes. It always
	 * returns 20 bytes.
	 */
	public static byte[] hmac( byte[] K, int L, byte[] p) {

	   Sha1Digest dig = new Sha1Digest();
	   byte[] k_ipad = new byte[p.length + 64];
	   byte[] k_opad = new byte[84];
	   int i;
	   
	 //inner padding
	   for(i = 0; i < L; i++) {
	       k_ipad[i] = K[i];
	   }

	  for(i = 0; i < 64; i++) {
	       k_ipad[i] = (byte ) (k_ipad[i] ^ 0x36);
	   }  
	  
	  for(i = 0; i < p.length; i++) {
		     k_ipad[i + 64] = p[i];
		   }                

	   byte[] h_k_ipad = dig.digest(k_ipad);

	   // outer padding
	   for(i = 0; i < L; i++) {
	       k_opad[i] = K[i];
	   }
	   
	  for(i = 0; i < 64; i++) {
	       k_opad[i] = (byte ) (k_opad[i] ^ 0x5c);
	   }
	   
	   for(i = 0; i < 20; i++) {
	       k_opad[64 + i] = h_k_ipad[i];
	   }
	   
	  byte[] k_opad_h = dig.digest(k_opad);
	   
	   return k_opad_h;

	}
	
	public static byte[] generateOtpDigits(byte[] K, int L, int counter) {

	   byte[] ss = new byte[6];
	   byte[] psw = new byte[8];

	   byte[] hs = hmacCounter(K,L, counter);
	              
	   truncate(hs, ss, psw);
		  
	   byte[] result = new byte[6];
	   // The result is six ASCII bytes: '0' followed by the first five of psw's eight digits. For
	   // example, psw "12345678" gives "012345".
	   result[0] = 0x30; //ascii码“0”
	      
	   for(int i=1;i<6;i++){
	      result[i] = psw[i-1];
	   }
	         
	   return result;
	    
	}
	
	public static byte[] hmacTruncated(byte[] K, int L, int counter, byte[] p) {

		  Sha1Digest dig = new Sha1Digest();
		  // The inner message is the padded key, then p, then four counter bytes. The outer step
		  // matches hmac, and the final digest is truncated to eight digits.
		  byte[] k_ipad = new byte[p.length + 64 + 4];
		  byte[] k_opad = new byte[84];
		  int i;
		  
		  // inner padding
		  for(i = 0; i < L; i++) {
		      k_ipad[i] = K[i];
		  }

		  for(i = 0; i < 64; i++) {
		      k_ipad[i] = (byte ) (k_ipad[i] ^ 0x36);
		  }

		  for(i = 0; i < p.length; i++) {
		      k_ipad[i + 64] = p[i];
		  }
		  
		  k_ipad[p.length + 64] = (byte ) (counter << 24);
		  k_ipad[p.length + 64 + 1] = (byte ) (counter << 16);
		  k_ipad[p.length + 64 + 2] = (byte ) (counter << 8);
		  k_ipad[p.length + 64 + 3] = (byte ) counter;

		  byte[] h_k_ipad = dig.digest(k_ipad);

		  // outer padding.
		  for(i = 0; i < L; i++) {
		      k_opad[i] = K[i];
		  }
		              
		  for(i = 0; i < 64; i++) {
		      k_opad[i] = (byte ) (k_opad[i] ^ 0x5c);
		  }

		  for(i = 0; i < 20; i++) {
		      k_opad[64 + i] = h_k_ipad[i];
		  }

		  byte[] k_opad_h = dig.digest(k_opad);
		  
		  
		  // dynamic truncate    
		  byte[] ss = new byte[6];
		  byte[] psw = new byte[8];
		  truncate(k_opad_h, ss, psw);
		  
		  return psw;
		  
	}
	
	public static byte[] buildCode(byte[] K, int L, int counter, byte[] hexFromSnInfo) {

	   byte[] psw = hmacTruncated(K, L, counter, hexFromSnInfo);
	 
	   byte[] result = new byte[8];
	      
	   // The result is eight bytes: '2', then the first two bytes of hexFromSnInfo (which must
	   // hold at least two), then the first five truncated digits. For example, input starting
	   // "AB" with digits "12345678" gives "2AB12345".
	   result[0] = 0x32; //ascii码“2”
	   result[1] = hexFromSnInfo[0];
	   result[2] = hexFromSnInfo[1];
	      
	   for(int i=0;i<5;i++){
	      result[i+3] = psw[i];
	   }
	         
	   return result;
	    
	}
	
	
}
