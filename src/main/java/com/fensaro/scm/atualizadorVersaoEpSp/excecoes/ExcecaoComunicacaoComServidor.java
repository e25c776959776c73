package com.fensaro.scm.atualizadorVersaoEpSp.excecoes;

/**
 * Exce??o lan?ada em caso de erros no acesso ao servidor de pacotes de atualiza??o.
 */
public class ExcecaoComunicacaoComServidor extends Exception
{
	private static final long serialVersionUID = 3079401144417559564L;

	public ExcecaoComunicacaoComServidor()
	{
		// With no code given, "COM30" is used; the Throwable-only constructor uses it too.
		super("COM30");
	}

	public ExcecaoComunicacaoComServidor(String codigo)
	{
		super(codigo);
	}
	
	public ExcecaoComunicacaoComServidor(String codigo, Throwable excecaoOriginal)
	{
		// Keeps the original failure as the cause through the standard Exception chaining.
		super(codigo, excecaoOriginal);
	}
	
	public ExcecaoComunicacaoComServidor(Throwable excecaoOriginal)
	{
		super("COM30", excecaoOriginal);
	}
}
