package com.fensaro.scm.atualizadorVersaoEpSp.excecoes;

/**
 * Exce??o lan?ada em caso de falha na remo??o do arquivo.
 */
public class ExcecaoRemocaoArquivo extends Exception
{
	private static final long serialVersionUID = -9033934644786745771L;

	/**
	 * Raised when removing a file fails; the message is optional.
	 */
	public ExcecaoRemocaoArquivo()
	{
		super();
	}
	
	public ExcecaoRemocaoArquivo(String message)
	{
		super(message);
	}
}
