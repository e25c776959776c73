package com.fensaro.scm.atualizadorVersaoEpSp.util;

import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoStringInvalido;
import com.fensaro.scm.lib.exceptions.ErroP2k;
import com.fensaro.scm.lib.exceptions.ExcecaoObjetoInexistente;
import com.fensaro.scm.lib.util.ConstantesConfiguracao;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Locale;

/*
	Classe que guarda informacoes para level de mensagens
  Esta classe eh encarregada de inicializar constantes que por ventura nao foram inicializadas
  ate o momento */

public class Mensagens
	implements Serializable
{

	private static final long serialVersionUID = -2654038167277883237L;
	/**
	 * Cache of ConstantesConfiguracao per language code, filled lazily on first lookup for each
	 * language.
	 */
	private static Hashtable tabela = new Hashtable();

	// Default locale.
	private static Locale localPadrao = Locale.getDefault();
	private static final String NOMEARQUIVO = "mensagens";
	
	private Mensagens()
	{
	}

/** Verificar existencia de constantes com a linguagem padrao
  * @param codigo o codigo da constante a ser verificada
  * @return boolean containing true if exists or false otherwise (if it is not found) */
	public static boolean existeConstante(String codigo)
	{
		// The key is only the language, so locales that differ only in country share one entry.
		ConstantesConfiguracao c =
			(ConstantesConfiguracao) tabela.get(getLocalPadrao().getLanguage());
		if (c == null)
		{
			inicializaConstantes(getLocalPadrao());
			c =
				(ConstantesConfiguracao) tabela.get(
					getLocalPadrao().getLanguage());
		}
		// If loading fails, inicializaConstantes throws ErroP2k, so c is never null here.
		return c.existeConstante(codigo);
	}

/** Verificar existencia de constantes
  * @param codigo o codigo da constante a ser verificada
  * @param loc the locale of the constants
  * @return boolean containing true if exists or false otherwise (if it is not found) */
	public static boolean existeConstante(String codigo, Locale loc)
	{
		ConstantesConfiguracao c =
			(ConstantesConfiguracao) tabela.get(loc.getLanguage());
		if (c == null)
		{
			inicializaConstantes(loc);
			c = (ConstantesConfiguracao) tabela.get(loc.getLanguage());
		}
		return c.existeConstante(codigo);
	}

/** Obter uma constante com a linguagem padrao
  * @param codigo o codigo da constante a ser obtida
  * @return Constante a instancia da constante solicitada */
	public static Constante getConstante(String codigo)
	{
		ConstantesConfiguracao c =
			(ConstantesConfiguracao) tabela.get(getLocalPadrao().getLanguage());
		if (c == null)
		{
			inicializaConstantes(getLocalPadrao());
			c =
				(ConstantesConfiguracao) tabela.get(
					getLocalPadrao().getLanguage());
		}
		try
		{
			// The description is always looked up in the default locale, even though c is loaded
			// first.
			return new Constante(codigo, getDescricao(codigo));
		}
		catch (Exception e)
		{
			// On failure the Constante is built with "MsgNotFound:" plus the code; it stays null
			// if that also throws ExcecaoStringInvalido.
			Constante constante = null;
			try
			{
				constante =
					new Constante(codigo, "MsgNotFound:" + codigo);
			}
			catch (ExcecaoStringInvalido f)
			{
				System.out.println("Não entra!");
			}
			return constante;
		}
	}

/** Obter uma constante
  * @param codigo o codigo da constante a ser obtida
  * @param loc the locale of the constants
  * @return Constante a instancia da constante solicitada */
	public static Constante getConstante(String codigo, Locale loc)
	{
		ConstantesConfiguracao c =
			(ConstantesConfiguracao) tabela.get(loc.getLanguage());
		if (c == null)
		{
			inicializaConstantes(loc);
			c = (ConstantesConfiguracao) tabela.get(loc.getLanguage());
		}
		try
		{
			// getDescricao loads the locale itself, so the earlier lookup of c is only warming the
			// cache.
			return new Constante(codigo, getDescricao(codigo, loc));

		}
		catch (Exception e)
		{
			Constante constante = null;
			try
			{
				constante =
					new Constante(codigo, "MsgNotFound:" + codigo);
			} 
			catch (ExcecaoStringInvalido f)
			{
				;
			}
			return constante;
		}
	}

/** Obter a descricao de uma constante com a linguagem padrao
  * @param codigo o codigo da constante a ser obtida
  * @return a descricao da constante solicitada */
	public static String getDescricao(String codigo)
	{
		ConstantesConfiguracao c =
			(ConstantesConfiguracao) tabela.get(getLocalPadrao().getLanguage());
		if (c == null)
		{
			inicializaConstantes(getLocalPadrao());
			c =
				(ConstantesConfiguracao) tabela.get(
					getLocalPadrao().getLanguage());
		}
		try
		{
			// A missing code gives "MsgNotFound:" plus the code instead of an exception, so a
			// result is always returned.
			return c.getDescricao(codigo);
		}
		catch (ExcecaoObjetoInexistente e)
		{
			String descricao = "MsgNotFound:" + codigo;
			return descricao;
		}
	}

/** Obter uma constante
  * @param codigo o codigo da constante a ser obtida
  * @param loc the locale of the constants
  * @return a descricao da constante solicitada */
	public static String getDescricao(String codigo, Locale loc)
	{
		ConstantesConfiguracao c =
			(ConstantesConfiguracao) tabela.get(loc.getLanguage());
		if (c == null)
		{
			inicializaConstantes(loc);
			c = (ConstantesConfiguracao) tabela.get(loc.getLanguage());
		}
		try
		{

			return c.getDescricao(codigo);
		}
		catch (ExcecaoObjetoInexistente e)
		{
			String descricao = "MsgNotFound:" + codigo;
			return descricao;
		}
	}

	/**
	 * @return o locale padrao
	 */
	public static Locale getLocalPadrao()
	{
		return localPadrao;
	}

	/**
	 * Any failure while loading the "mensagens" file for loc becomes the unchecked ErroP2k, so
	 * callers must handle it or let it propagate.
	 */
	private static void inicializaConstantes(Locale loc)
	{
		try
		{
			tabela.put(
				loc.getLanguage(),
				new ConstantesConfiguracao(NOMEARQUIVO,loc));
		}
		catch (Exception e)
		{
			throw new ErroP2k("File Messages for Client SP not found");
		}
	}
	public static void main( String[] args )
	{
		;
	}

	/**
	 * @param local o novo locale padrao
	 */
	public static void setLocalPadrao(Locale local)
	{
		localPadrao = local;
	}

}
