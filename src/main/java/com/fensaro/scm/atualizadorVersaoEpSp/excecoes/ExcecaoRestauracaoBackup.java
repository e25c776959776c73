package com.fensaro.scm.atualizadorVersaoEpSp.excecoes;

/**
 * Exce??o lan?ada em caso de falha na restaura??o de um backup.
 */
public class ExcecaoRestauracaoBackup extends Exception
{
	private static final long serialVersionUID = -4217274881959249209L;

	/**
	 * Raised when restoring a backup fails; the message is optional.
	 */
	public ExcecaoRestauracaoBackup()
	{
		super();
	}
	
	public ExcecaoRestauracaoBackup(String s)
	{
		super(s);
	}
}
