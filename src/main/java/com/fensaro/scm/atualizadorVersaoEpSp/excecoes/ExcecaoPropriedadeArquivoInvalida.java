package com.fensaro.scm.atualizadorVersaoEpSp.excecoes;

/**
 * Exce??o lan?ada em caso de propriedade de arquivo inv?lida.
 */
public class ExcecaoPropriedadeArquivoInvalida extends Exception
{
	private static final long serialVersionUID = -1974291953903503277L;

	/**
	 * Raised for an invalid file property; the message is optional.
	 */
	public ExcecaoPropriedadeArquivoInvalida()
	{
		super();
	}
	
	public ExcecaoPropriedadeArquivoInvalida(String s)
	{
		super(s);
	}
}
