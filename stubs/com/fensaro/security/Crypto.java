/*
 * Stand-in for the maker's security library (not served by any registry). Only what
 * UtilCriptografia calls: keys from a keystore and RSA ciphering with them (private key
 * ciphers, public key deciphers). The keystore file is looked for in the working folder
 * first, then on the class path. Keystore type: JKS (it keeps a key password apart from
 * the store password).
 */
package com.fensaro.security;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.Cipher;

public final class Crypto {

	private Crypto() {
	}

	public static PrivateKey getPrivateKey(String keystoreFile, String storePassword, String keyPassword, String alias)
			throws Exception {
		return (PrivateKey) load(keystoreFile, storePassword).getKey(alias, keyPassword.toCharArray());
	}

	public static PublicKey getPublicKey(String keystoreFile, String storePassword, String alias) throws Exception {
		return load(keystoreFile, storePassword).getCertificate(alias).getPublicKey();
	}

	public static byte[] cipherData(byte[] data, PrivateKey key, String algorithm) throws Exception {
		return run(Cipher.ENCRYPT_MODE, data, key, algorithm);
	}

	public static byte[] decipherData(byte[] data, PublicKey key, String algorithm) throws Exception {
		return run(Cipher.DECRYPT_MODE, data, key, algorithm);
	}

	private static byte[] run(int mode, byte[] data, Key key, String algorithm) throws Exception {
		Cipher cipher = Cipher.getInstance(algorithm);
		cipher.init(mode, key);
		return cipher.doFinal(data);
	}

	private static KeyStore load(String keystoreFile, String storePassword) throws Exception {
		File file = new File(keystoreFile);
		InputStream in = file.isFile() ? new FileInputStream(file) : Crypto.class.getResourceAsStream("/" + keystoreFile);
		if (in == null) {
			throw new FileNotFoundException(keystoreFile);
		}
		try (InputStream is = in) {
			KeyStore ks = KeyStore.getInstance("JKS");
			ks.load(is, storePassword.toCharArray());
			return ks;
		}
	}
}
