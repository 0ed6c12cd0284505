// Stand-in for the Encryption library's CipherWrapper (with KeyGeneratorWrapper and MessageDigestWrapper): javax.crypto ciphers, keys and digests.
package anywheresoftware.b4a.agraham.encryption;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherWrapper {
	private Cipher cipher;
	private byte[] iv;

	/** transformation e.g. "AES/CBC/PKCS7Padding"; where the host has no PKCS7 padding, the identical PKCS5 padding is used. */
	public void Initialize(String transformation) throws GeneralSecurityException {
		try {
			cipher = Cipher.getInstance(transformation);
		} catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
			if (!transformation.contains("PKCS7Padding"))
				throw e;
			cipher = Cipher.getInstance(transformation.replace("PKCS7Padding", "PKCS5Padding"));
		}
	}

	public void setInitialisationVector(byte[] iv) {
		this.iv = iv;
	}

	private byte[] run(int mode, byte[] data, Key key, boolean useInitialisationVector) throws GeneralSecurityException {
		if (useInitialisationVector)
			cipher.init(mode, key, new IvParameterSpec(iv));
		else
			cipher.init(mode, key);
		return cipher.doFinal(data);
	}

	public byte[] Encrypt(byte[] data, Key key, boolean useInitialisationVector) throws GeneralSecurityException {
		return run(Cipher.ENCRYPT_MODE, data, key, useInitialisationVector);
	}

	public byte[] Decrypt(byte[] data, Key key, boolean useInitialisationVector) throws GeneralSecurityException {
		return run(Cipher.DECRYPT_MODE, data, key, useInitialisationVector);
	}

	public static class KeyGeneratorWrapper {
		private String algorithm;
		private Key key;

		public void Initialize(String algorithm) {
			this.algorithm = algorithm;
		}

		public void KeyFromBytes(byte[] bytes) {
			key = new SecretKeySpec(bytes, algorithm);
		}

		public Key getKey() {
			return key;
		}
	}

	public static class MessageDigestWrapper {
		public byte[] GetMessageDigest(byte[] data, String algorithm) throws NoSuchAlgorithmException {
			return MessageDigest.getInstance(algorithm).digest(data);
		}
	}
}
