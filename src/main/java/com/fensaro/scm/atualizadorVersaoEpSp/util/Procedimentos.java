package com.fensaro.scm.atualizadorVersaoEpSp.util;

import com.fensaro.scm.lib.util.CSIBigDecimal;

import java.util.Enumeration;

/**
 * Classe utilitária para geração de código.
 * 
 */
public abstract class Procedimentos
{
	/**
	 * Compara duas bytes.
	 * 
	 * @param byte1 a primeira bytes
	 * @param byte2 a segunda bytes
	 * @return boolean indicando se as bytes são iguais
	 */
	public static boolean compara(byte byte1, byte byte2)
	{
		return byte1 == byte2;
	}

	/**
	 * Compara duas chars.
	 * 
	 * @param char1 a primeira char
	 * @param char2 a segunda char
	 * @return boolean indicando se as duas chars são iguais
	 */
	public static boolean compara(char char1, char char2)
	{
		return char1 == char2;
	}

	/**
	 * Compara dois doubles.
	 * 
	 * @param dbl1 o primeiro double
	 * @param dbl2 o segundo double
	 * @return boolean indicando se os dois doubles são iguais
	 */
	public static boolean compara(double dbl1, double dbl2)
	{
		// Exact == comparison, so NaN never equals itself and 0.0 equals -0.0.
		return dbl1 == dbl2;
	}

	/**
	 * Compara duas ints.
	 * 
	 * @param int1 o primeiro int
	 * @param int2 o segundo int
	 * @return boolean indicando se os dois ints são iguais
	 */
	public static boolean compara(int int1, int int2)
	{
		return int1 == int2;
	}

	/**
	 * Compara dois longs.
	 * 
	 * @param long1 o primeiro long
	 * @param long2 o segundo long
	 * @return boolean indicando se os dois longs são iguais
	 */
	public static boolean compara(long long1, long long2)
	{
		return long1 == long2;
	}

	/**
	 * Compara dois CSIBigDecimals.
	 * 
	 * @param big1 o primeiro CSIBigDecimal
	 * @param big2 o segundo CSIBigDecimal
	 * @return boolean indicando se os dois CSIBigDecimals são iguais
	 */
	public static boolean compara(CSIBigDecimal big1, CSIBigDecimal big2)
	{
		// big1 must not be null.
		return big1.equals(big2);
	}

	/**
	 * Compara dois Objects.
	 * <p>
	 * Faz verificação de nulo nos dois lados - se os dois forem nulos, retorna
	 * true.
	 * 
	 * @param obj1 o primeiro Object
	 * @param obj2 o segundo Object
	 * @return boolean indicando se os dois Objects são iguais
	 */
	public static boolean compara(Object obj1, Object obj2)
	{
		// A null obj1 with a non-null obj2 gives false without calling equals.
		return (obj1 == null && obj2 == null) || (obj1 != null && obj1.equals(obj2));
	}

	/**
	 * Compara dois shorts.
	 * 
	 * @param short1 o primeiro short
	 * @param short2 o segundo short
	 * @return boolean indicando se os dois shorts são iguais
	 */
	public static boolean compara(short short1, short short2)
	{
		return short1 == short2;
	}

	/**
	 * Compara dois booleans.
	 * 
	 * @param boolean1 o primeiro boolean
	 * @param boolean2 o segundo boolean
	 * @return boolean indicando se os dois booleans são iguais
	 */
	public static boolean compara(boolean boolean1, boolean boolean2)
	{
		return boolean1 == boolean2;
	}

	/**
	 * Aguarda uma certa quantidade de milissegundos.
	 * @param ms a quantidade de milissegundos para esperar
	 */
	public static final void delay(int ms)
	{
		try
		{
			// An interruption ends the wait early and the interrupt status is not restored.
			Thread.sleep(ms);
		}
		catch (InterruptedException ie)
		{
			// Interrupção ignorada
		}
	}

	/**
	 * Converts an enumeration to an array.
	 * @param enumeration the enumeration
	 * @param tamanho the size of the enumeration
	 * @return an Object array with the elements of the enumeration
	 */
	public static final Object[] toArray(Enumeration enumeration, int tamanho)
	{
		Object[] retorno = new Object[tamanho];

		for (int i = 0; (enumeration.hasMoreElements()) && (i < tamanho); i++)
		{
			retorno[i] = enumeration.nextElement();
		}

		return retorno;
	}

}
