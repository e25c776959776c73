package com.fensaro.scm.atualizadorVersaoEpSp.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

/**
 * Janela que mostra o resultado de uma atualizacao: o conteudo dos arquivos gerados (uma aba por
 * arquivo) ou o texto de um erro. Fechar a janela nao encerra a aplicacao.
 */
public class VisualizadorTexto extends JFrame {
	private static final long serialVersionUID = 1L;

	private static final String PREFIXO_ERRO = "ERRO - ";

	/**
	 * Mostra o conteudo de cada arquivo numa aba com o seu nome; os arquivos com erro vem
	 * primeiro, marcados em vermelho. Os nomes podem vir como String ou File.
	 */
	public VisualizadorTexto(Object[] arquivos, Object[] arquivosComErro) {
		super("Arquivos da atualização");
		JTabbedPane abas = new JTabbedPane();
		// Error files come first so their tabs lead. Both arrays must be non-null. A null element
		// becomes the file name "null" and gets a tab with a read failure.
		for (int i = 0; i < arquivosComErro.length; i++)
			adicionaArquivo(abas, new File(String.valueOf(arquivosComErro[i])), true);
		for (int i = 0; i < arquivos.length; i++)
			adicionaArquivo(abas, new File(String.valueOf(arquivos[i])), false);
		inicializa(abas);
	}

	/**
	 * Mostra um texto; sendo de erro, em vermelho.
	 */
	public VisualizadorTexto(String texto, boolean erro) {
		super(erro ? "Erro na atualização" : "Resultado da atualização");
		inicializa(criaAreaTexto(texto, erro));
	}

	private void inicializa(Component conteudo) {
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.getContentPane().add(conteudo);
		this.setSize(700, 500);
		this.setLocationRelativeTo(null);
	}

	private static void adicionaArquivo(JTabbedPane abas, File arquivo, boolean erro) {
		String texto;
		try {
			// The bytes are decoded with the platform default charset.
			texto = new String(Files.readAllBytes(arquivo.toPath()));
		} catch (IOException e) {
			// A file that cannot be read still gets a tab, with this failure text in place of its
			// content.
			texto = "Não foi possível ler o arquivo " + arquivo.getPath() + ": " + e;
		}
		// The tooltip shows the full path. For error files only the tab title turns red, never the
		// text.
		abas.addTab((erro ? PREFIXO_ERRO : "") + arquivo.getName(), null, criaAreaTexto(texto, false), arquivo.getPath());
		// The tab just added is always the last one, so its index is getTabCount() - 1.
		if (erro)
			abas.setForegroundAt(abas.getTabCount() - 1, Color.RED);
	}

	private static Component criaAreaTexto(String texto, boolean erro) {
		JTextArea area = new JTextArea(texto);
		area.setEditable(false);
		area.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		// Keeps the view at the start of the text when the window opens.
		area.setCaretPosition(0);
		if (erro)
			area.setForeground(Color.RED);
		return new JScrollPane(area);
	}
}
