/*
 * Provides RSA encryption helpers and MD5 digests. The string methods get an RSA key through
 * Crypto, cipher the string's bytes with Crypto and carry the result as hexadecimal text. Each
 * call loads the key again from the literal names and the two constants after they pass through
 * CSISecurity.getOriginalMsg. Output of criptografar(String) is therefore the input
 * decriptografar(String) expects. The byte-array overloads call javax.crypto directly with a key
 * the caller supplies, and the MD5 overloads hash a string, a byte array or a file's contents.
 */
package com.fensaro.util;

import com.fensaro.ctfclient.tools.util.CSISecurity;
import com.fensaro.scm.lib.debug.CSIDebug;
import com.fensaro.security.Crypto;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

public class UtilCriptografia {
	
	static {
		// Loads the provider by class name through reflection, so this class still loads when
		// Bouncy Castle is not on the classpath. Any failure is only logged and printed, and later
		// cipher lookups use whichever providers are installed. Position 2 puts it second in the
		// JCA preference order.
		try {
			Class cl = Class.forName( "org.bouncycastle.jce.provider.BouncyCastleProvider" );
			Security.insertProviderAt( (Provider) cl.newInstance(), 2 );
		} catch (Exception e) {
			CSIDebug.println( "Erro ao instanciar o BouncyCastle ->" + e.getMessage() );
			e.printStackTrace();
		}
	}
	
	// valores codificados, decodificados por CSISecurity.getOriginalMsg
	private final static String S1 = 
		"D23DC248D5302385C76CFA4D58CFD3E4035E1649C86AF56A2ADB8D838B803E7FF"+
		"1DE456978E0CE349CC8EDBEDDCE986B52F1C92164BFBF985D53C6A1469BDEE997"+
		"0901E6F6ECC53AC75AB79C917A6EEE9F16B68C2E29A647BA597CF8BB496F86F6"+
		"203EF25EF358AD54D69D5532FB30D83D639ED99A6E5855629F6786F9A05B0D000"+
		"600"+
		"71";

	private final static String S2 = 
		"A954746EAADBD6082E44B0CC2F64CD8C4EC1B0CCE1EBB1DC97F2FB9CB3E10FF1"+
		"725003D4B0E8E6ED0A86ED881F26A0A154FE5E9554074DEC48ADFFAECF6BE11D"+
		"F43A82145A4C8A01F2A8A53AB13BA256FD304C954800EC6EC45E4C0F7C759DFA"+
		"A7ED88EE637117B67412E02B2B79ACF53B364DA4C03AD0AF1FDBF569B0207734A"+
		"3908EF29C48B8BDA14CB9D8361BE0EA00110"+
		"066";
		
		
	/**
	 * Builds a new CSISecurity on each call, so the private key is fetched again for every
	 * encryption. Both S1 and S2 go through getOriginalMsg before reaching Crypto.getPrivateKey.
	 */
	public static PrivateKey getPrivateKey() throws Exception {
		CSISecurity cs = new CSISecurity();
		PrivateKey pk = Crypto.getPrivateKey(
			"csip2k.ks",
			cs.getOriginalMsg(S1),
			cs.getOriginalMsg( S2 ),
			"p2k_av_pdv");			
		return pk;
	}

	/**
	 * Uses only S1, with the same literal names as getPrivateKey, to obtain the public key that
	 * decriptografar needs.
	 */
	public static PublicKey getPublicKey() throws Exception {
		CSISecurity cs = new CSISecurity();
		PublicKey pk = Crypto.getPublicKey(
			"csip2k.ks",
			cs.getOriginalMsg( S1 ),
			"p2k_av_pdv");
		return pk;
	}	

	public static String criptografar( String value ) throws ExcecaoCriptografia {
		try {
			// criptografar usando a chave privada e converter para hexadecimal.
			PrivateKey privateKey = getPrivateKey();
			
			// value.getBytes() uses the platform default charset, and decriptografar rebuilds the
			// string with the default too. Text outside ASCII only round-trips when both sides
			// share the same default.
			byte[] cryptedDesKey = Crypto.cipherData( value.getBytes(), privateKey, "RSA");

			// Hex.encodeHex emits two lowercase hex digits per byte, e.g. bytes {0x1F, 0xA0}
			// become "1fa0", so the string is twice the ciphertext length.
			return new String( Hex.encodeHex( cryptedDesKey ) );
			
		} catch( Exception e ) {
			// Prints the trace and wraps every failure, including key loading, in
			// ExcecaoCriptografia, so callers see one checked exception type.
			e.printStackTrace();
			throw new ExcecaoCriptografia( e );
		}
	}
	
	
	public static String decriptografar( String value ) throws ExcecaoCriptografia {
		try {
			// descodificar base 16 para byte[] e decriptografar usando publica.
			byte[] arrayValue = Hex.decodeHex( value.toCharArray() );
			PublicKey publicKey = getPublicKey();

			byte[] decryptedDesKey = Crypto.decipherData(arrayValue, publicKey, "RSA" );
			
			return new String(decryptedDesKey);
		
		} catch( DecoderException e ) {
			// decodeHex throws DecoderException for an odd number of characters or a non-hex
			// character, e.g. "1fa" or "zz". That case gets this fixed message, while other
			// failures are wrapped with their cause.
			throw new ExcecaoCriptografia( "010 - erro ao converter hexadecimal. verificar a integridade do buffer." );			
		} catch( Exception e ) {
			throw new ExcecaoCriptografia( e );
		}
	}

  /** Encrypt data using the encryption key
   */
  public static byte[] criptografar(  byte[] text, PrivateKey key ) throws Exception {
    // Unlike the String overload, this uses the given key directly with RSA/ECB/NoPadding and a
    // single doFinal. The whole input is one RSA block, and input longer than the key's modulus in
    // bytes is rejected by the cipher.
    byte[] cipherText = null;
    // get an RSA cipher object
    final Cipher cipher = Cipher.getInstance( "RSA/ECB/NoPadding"	);
    // encrypt the plaintext using the private key
    cipher.init( Cipher.ENCRYPT_MODE, key );
    cipherText = cipher.doFinal( text );
    return cipherText;
  }

  /** Decrypt data using the decryption key
   */
  public static byte[] decriptografar(  byte[] text, PublicKey key ) throws Exception  {
    byte[] dectyptedText = null;
    // get an RSA cipher object
    final Cipher cipher = Cipher.getInstance( "RSA/ECB/NoPadding"	);
    // decrypt the text using the public key
    cipher.init( Cipher.DECRYPT_MODE, key );
    dectyptedText = cipher.doFinal( text );
    return dectyptedText;
  }	  

    /**
     * gerarMD5
     * Gera MD5
     * @param text
     * @throws NoSuchAlgorithmException 
     */
	public static byte[] gerarMD5( String text ) throws NoSuchAlgorithmException {
		// Uses the platform default charset, so the same text can hash differently under another
		// default.
		return gerarMD5( text.getBytes() );
	}

	/**
	 * gerarMD5
	 * Gera MD5
	 * @param bytes
	 * @throws NoSuchAlgorithmException 
	 */
	public static byte[] gerarMD5( byte[] bytes ) throws NoSuchAlgorithmException {
		// A new MessageDigest per call shares no state between callers; the MD5 result is always
		// 16 bytes.
		MessageDigest	md = MessageDigest.getInstance( "MD5" );
		return md.digest( bytes );
	}

	
	
	/**
	 * gerarMD5
	 * @param file
	 * @throws Exception
	 */
	public static byte[] gerarMD5( File file ) throws Exception {
		// The stream is opened before the try, so an open failure propagates with nothing to
		// close.
		FileInputStream fis = new FileInputStream( file );
		MessageDigest	md = MessageDigest.getInstance( "MD5" );
		
		md.reset();
		
		long	tamanhoTotal = 0;
		
		try {
			// Reads in 64 KiB chunks while available() reports remaining bytes. Each update covers
			// only the numBytes actually read, so a short last read of 1000 bytes hashes just
			// those bytes.
			while( fis.available() > 0 ) {									
				byte[] buffer = new byte[ 65536 ];
				int    numBytes;			
				
				if (( numBytes = fis.read( buffer )) > 0) {
					md.update( buffer, 0, numBytes );
					
					tamanhoTotal += numBytes;						
				}			
			}
			
		} finally {
			// Close errors are ignored so they cannot replace the digest result or an earlier read
			// exception.
			try { fis.close(); } catch( Throwable t )  {	} ;			
		}

		return md.digest();		
	}


	/**
	 * Encrypts a fixed list of semicolon-separated entries and prints each as one hex line. The
	 * first failure stops the loop and only its stack trace is printed.
	 */
	public static void main( String[] args ) {
		
		List listaStr = new ArrayList();
		
		listaStr.add( "10.00.00;EP;P2K-PRD-100000-EP.zip" );
		listaStr.add( "10.00.00;EP;P2K-PRD-100000-EP.zip" );
		listaStr.add( "10.00.00;EP;P2K-PRD-100000-EP.bat; OS" );
		listaStr.add( "10.00.00;EP;P2K-PRD-100000-EPC.zip" );
		listaStr.add( "10.00.00;EP;P2K-PRD-100000-EPC.bat; OS" );
		listaStr.add( "10.00.00;SP_GERAL;P2K-PRD-100000-SP-GERAL.zip" );
		listaStr.add( "10.00.00;SP_GERAL;P2K-PRD-100000-SP-GERAL.bat; OS" );
		listaStr.add( "10.00.00;SP_GERAL;P2K-PRD-100000-SP-GERALC.zip" );
		listaStr.add( "10.00.00;SP_GERAL;P2K-PRD-100000-SP-GERALC.bat; OS " );
		listaStr.add( "10.00.00;SP;P2K-PRD-100000-SP-SP.zip" );
		listaStr.add( "10.00.00;SP;P2K-PRD-100000-SP-SP.bat; OS" );
		listaStr.add( "10.00.00;SP;P2K-PRD-100000-SP-SPC.zip" );
		listaStr.add( "10.00.00;SP;P2K-PRD-100000-SP-SPC.bat; OS" );
		
		listaStr.add( "10.04.00;EP;P2K-PRD-100400-EP.zip" );
		listaStr.add( "10.04.00;EP;P2K-PRD-100400-EP.bat; OS" );
		listaStr.add( "10.04.00;EP;P2K-PRD-100400-EPC.zip" );
		listaStr.add( "10.04.00;EP;P2K-PRD-100400-EPC.bat; OS" );
		listaStr.add( "10.04.00;SP_GERAL;P2K-PRD-100400-SP-GERAL.zip" );
		listaStr.add( "10.04.00;SP_GERAL;P2K-PRD-100400-SP-GERAL.bat; OS" );
		listaStr.add( "10.04.00;SP_GERAL;P2K-PRD-100400-SP-GERALC.zip" );
		listaStr.add( "10.04.00;SP_GERAL;P2K-PRD-100400-SP-GERALC.bat; OS" );
		listaStr.add( "10.04.00;SP;P2K-PRD-100400-SP-SP.zip" );
		listaStr.add( "10.04.00;SP;P2K-PRD-100400-SP-SP.bat; OS" );
		listaStr.add( "10.04.00;SP;P2K-PRD-100400-SP-SPC.zip" );
		listaStr.add( "10.04.00;SP;P2K-PRD-100400-SP-SPC.bat; OS" );
		
		
		try {
			
			for( Iterator iterator = listaStr.iterator(); iterator.hasNext(); ) {
				String str = ( String ) iterator.next();			
				
				String cripto = criptografar( str );
				
				System.out.println( cripto );
			}
		} catch( Exception e ) {
			e.printStackTrace();
		}		
	}
}
