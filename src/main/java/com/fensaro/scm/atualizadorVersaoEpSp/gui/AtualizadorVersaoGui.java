/*
 * Presents a Swing window where an operator runs a version update through an AtualizadorVersao
 * chosen from configuration, and a command-line entry that can skip the window and only register
 * message handlers with ControladorDeMensagens. Building the window creates components lazily and
 * places them by absolute bounds, wires one shared IvjEventHandler to the buttons and top radios,
 * loads the updater, and starts a thread that repaints everything once a second. Pressing OK
 * validates the radio choices and asks for confirmation. It then runs atualizar on the calling
 * thread while RepaintProgressbar redraws a progress dialog, appends a report block to the
 * updater's result file and offers to show it with VisualizadorTexto. The "EP" argument sends a
 * null event down the same OK path, which runs a full update with no confirmation, progress,
 * result or error dialog.
 */
package com.fensaro.scm.atualizadorVersaoEpSp.gui;

import com.fensaro.scm.atualizadorVersaoEpSp.AtualizadorVersao;
import com.fensaro.scm.atualizadorVersaoEpSp.AtualizadorVersaoEP;
import com.fensaro.scm.atualizadorVersaoEpSp.AtualizadorVersaoSP;
import com.fensaro.scm.atualizadorVersaoEpSp.ResultadoAtualizacao;
import com.fensaro.scm.atualizadorVersaoEpSp.tools.CSIFrame;
import com.fensaro.scm.atualizadorVersaoEpSp.tools.ControladorProgressBar;
import com.fensaro.scm.atualizadorVersaoEpSp.tools.DialogoComProgressBarDesacoplada;
import com.fensaro.scm.atualizadorVersaoEpSp.tools.IntControladorProgressBar;
import com.fensaro.scm.atualizadorVersaoEpSp.util.LogMensagem;
import com.fensaro.scm.atualizadorVersaoEpSp.util.MapeadorDeExcecoes;
import com.fensaro.scm.atualizadorVersaoEpSp.util.MensagensAtualizadorVersao;
import com.fensaro.scm.lib.debug.CSIDebug;
import com.fensaro.scm.lib.exceptions.ExcecaoObjetoInexistente;
import com.fensaro.scm.lib.util.ConstantesConfiguracao;
import com.fensaro.scm.lib.util.StreamGobbler;
import com.fensaro.scm.tratadores.TratadorAtualizacaoEP;
import com.fensaro.scm.tratadores.TratadorRequisicaoAtualizacaoVersao;
import com.fensaro.scm.tratadores.TratadorRespostaAtualizacaoVersao;
import com.fensaro.services.communication.messaging.ControladorDeMensagens;
import com.fensaro.services.communication.messaging.ExcecaoErroInstanciacaoControlador;
import com.fensaro.services.communication.messaging.ExcecaoMensagemJaPossuiTratador;
import com.fensaro.services.communication.messaging.TratadorDeMensagens;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Also serves as its own Runnable: the no-argument constructor passes this instance to a new
 * thread whose run method repaints every component once a second until an exception ends it.
 */
public class AtualizadorVersaoGui extends CSIFrame implements Runnable {
	private static final long serialVersionUID = 57512245747487238L;

	private JPanel ivjJFrameContentPane = null;

	private JLabel ivjJLabel1 = null;

	private JLabel ivjlblTitulo = null;

	private JPanel ivjjpnOperacao = null;

	private JButton ivjjbtnCancel = null;

	private JButton ivjjbtnOK = null;

	private JButton botaoOpen = null;

	private JRadioButton ivjjrbtnAtualCompleta = null;

	private JPanel ivjJPanel1 = null;

	private ButtonGroup grupoBotoes1;

	private ButtonGroup grupoBotoes2;

	/**
	 * One listener instance is shared by OK, Cancel, the folder button and both top radios. It
	 * tells them apart by comparing the event source with the getter results, which return the
	 * same instances once built.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();

	/**
	 * Set by carregaAtualizador to the EP or SP implementation; it stays null when the configured
	 * type matches neither or the constructor throws.
	 */
	private AtualizadorVersao atualizador;

	/**
	 * Static, yet replaced with a new instance on each carregaAtualizador call, so every window
	 * reads the "ConstantesAtualizadorVersao" configuration again.
	 */
	private static ConstantesConfiguracao constantes;

	private static final String TIPO_ATUALIZADOR = "TIPO_ATUALIZADOR";

	private JRadioButton ivjjrbtnApenasAplicacao = null;

	private JRadioButton ivjjrbtnApenasDownload = null;

	private JRadioButton ivjjrbtnAtualEtapas = null;

	/**
	 * Relative to the working directory, so the icons load only when the program starts from the
	 * folder that holds "imagens". SEPARATOR is static, so it is already set when this instance
	 * field is initialized, even though it is declared below.
	 */
	private String caminhoImagens = "imagens" + SEPARATOR;

	private static final String IMAGEM_SUCESSO = "positiva.gif";

	private static final String IMAGEM_ERRO = "erro.gif";

	private static final String SEPARATOR = File.separator;

	private JFileChooser fc;

	/**
	 * Never shown; its only use is the repaint call in run.
	 */
	private JOptionPane option = new JOptionPane();

	/**
	 * Kept so the cancel handler can interrupt the repaint loop before exiting; it stays null with
	 * the title-only constructor.
	 */
	private Thread threadAtuVersao = null;

	class IvjEventHandler implements ActionListener, ItemListener {
		/**
		 * All three buttons arrive here. The getters compared against are lazy, but by the time
		 * events fire each one already returns its built instance.
		 */
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == AtualizadorVersaoGui.this.getjbtnOK())
				acionouOK(e);
			else if (e.getSource() == AtualizadorVersaoGui.this.getjbtnCancel())
				acionouCancel(e);
			else if (e.getSource() == AtualizadorVersaoGui.this.getBotaoOpen()) {

				int returnVal = AtualizadorVersaoGui.this.getFc().showOpenDialog(AtualizadorVersaoGui.this);

				if (returnVal == JFileChooser.APPROVE_OPTION) {
					File file = AtualizadorVersaoGui.this.getFc().getSelectedFile();

					try {
						String path = file.getCanonicalPath();
						// Remove a letra da unidade do caminho
						path = path.substring(path.indexOf(":") + 1) + File.separator;

						// Only this branch changes the updater's remote folder. A cancelled
						// chooser leaves it as it was, and a canonical-path failure is printed and
						// otherwise ignored.
						atualizador.setDiretorioRemoto(path);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}

		}

		/**
		 * ItemListener fires on both selection and deselection, so switching between the two top
		 * radios produces two events. Both handlers compute the same enabled state from the etapas
		 * radio, so their order does not matter.
		 */
		public void itemStateChanged(ItemEvent e) {
			if (e.getSource() == AtualizadorVersaoGui.this.getjrbtnAtualEtapas())
				acionouRadioEtapas(e);
			else if (e.getSource() == AtualizadorVersaoGui.this.getjrbtnAtualCompleta())
				acionouRadioCompleta(e);
		}

	}

	/**
	 * Order matters: initialize builds every component before the repaint thread starts, because
	 * run dereferences the component fields directly.
	 */
	public AtualizadorVersaoGui() {
		initialize();
		threadAtuVersao = new Thread(this);
		threadAtuVersao.start();
	}

	/**
	 * Only sets the title. No components, listeners, updater or repaint thread are created here,
	 * so the methods that use those fields have nothing to work with after this constructor alone.
	 */
	public AtualizadorVersaoGui(String title) {
		super(title);
	}

	/**
	 * Enables or disables both second-level options together. initialize calls it with false, and
	 * the radio handlers enable it only while the etapas radio is selected.
	 */
	private void acionaPainel(boolean ativo) {
		this.getjrbtnApenasAplicacao().setEnabled(ativo);
		this.getjrbtnApenasDownload().setEnabled(ativo);
		this.getjpnOperacao().setEnabled(ativo);
	}

	/**
	 * Picks the updater from the TIPO_ATUALIZADOR entry, compared case-insensitively with
	 * ATUALIZADOR_EP and ATUALIZADOR_SP. A missing entry shows the EXC115 message and disposes the
	 * window. An unmatched type or a throwing constructor shows EXC116 and disposes it. If the
	 * message text itself is missing, only a debug line is printed before disposing. In every case
	 * the method goes on to the title update at the end.
	 */
	private void carregaAtualizador() {
		String tipoAtualiString = "";
		constantes = new ConstantesConfiguracao("ConstantesAtualizadorVersao");
		try {
			tipoAtualiString = constantes.getDescricao(TIPO_ATUALIZADOR);
		} catch (ExcecaoObjetoInexistente e) {
			try {
				this.mostraMensagem(this, 0, "Atualizador de Versões P2K - erro", MensagensAtualizadorVersao.getDescricaoExcecao("EXC115"), null);
				this.dispose();
			} catch (ExcecaoObjetoInexistente e1) {
				CSIDebug.println("ERRO GRAVE - NAO CARREGOU A CONSTANTE EXC115");
				e1.printStackTrace();
				this.dispose();
			}
		}

		/* Trata erros na criacao do atualizador a partir do tipo configurado. */
		try {
			if (AtualizadorVersao.ATUALIZADOR_EP.equalsIgnoreCase(tipoAtualiString))
				this.atualizador = new AtualizadorVersaoEP();
			else if (AtualizadorVersao.ATUALIZADOR_SP.equalsIgnoreCase(tipoAtualiString))
				this.atualizador = new AtualizadorVersaoSP();
			else {
				try {
					this.mostraMensagem(this, 0, "Atualizador de Versões P2K - erro", MensagensAtualizadorVersao.getDescricaoExcecao("EXC116"), null);
					this.dispose();
				} catch (ExcecaoObjetoInexistente eoi) {
					CSIDebug.println("ERRO GRAVE - NAO CARREGOU A CONSTANTE EXC116");
					eoi.printStackTrace();
					this.dispose();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

			try {
				this.mostraMensagem(this, 0, "Atualizador de Versões P2K - erro", MensagensAtualizadorVersao.getDescricaoExcecao("EXC116"), null);
				this.dispose();
			} catch (ExcecaoObjetoInexistente eoi) {
				CSIDebug.println("ERRO GRAVE - NAO CARREGOU A CONSTANTE EXC116");
				eoi.printStackTrace();
				this.dispose();
			}

		}

		// Appends " - " and AtualizadorVersao.VERSAO_APLICACAO to whatever title is already set,
		// including after a dispose above.
		this.setTitle(this.getTitle() + " - " + AtualizadorVersao.VERSAO_APLICACAO);

	}

	/**
	 * The two groups are independent. One makes completa and etapas mutually exclusive, the other
	 * does the same for download-only and application-only, so choosing in one group never clears
	 * the other.
	 */
	private void carregaRadioButtons() {
		this.grupoBotoes1 = new ButtonGroup();
		this.grupoBotoes1.add(this.getjrbtnAtualCompleta());
		this.grupoBotoes1.add(this.getjrbtnAtualEtapas());

		this.grupoBotoes2 = new ButtonGroup();
		this.grupoBotoes2.add(this.getjrbtnApenasAplicacao());
		this.grupoBotoes2.add(this.getjrbtnApenasDownload());
	}

	/**
	 * Quando clicar no radio de atualizacao por etapas.
	 */
	private void acionouRadioEtapas(ItemEvent arg1) {
		try {
			this.jrbtnAtualEtapas_ItemStateChanged(arg1);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Quando clicar no botao OK.
	 */
	private void acionouOK(ActionEvent arg1) {
		try {

			// jbtnOK_ActionPerformed already catches Throwable itself; this wrapper only adds the
			// route to handleException, whose body is empty.
			this.jbtnOK_ActionPerformed(arg1);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Quando clicar no botao Cancelar.
	 */
	private void acionouCancel(ActionEvent arg1) {
		try {
			this.jbtnCancel_ActionPerformed(arg1);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Quando clicar no radio de atualizacao completa.
	 */
	private void acionouRadioCompleta(ItemEvent arg1) {
		try {
			this.jrbtnAtualCompleta_ItemStateChanged(arg1);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Gera o arquivo de log com o resultado das atualizacoes realizadas.
	 * 
	 * @param atualizacoesRealizadas
	 * @param nomeArqResultado
	 * @throws IOException
	 */
	private void gerarRelatorioAtualizacoes(Vector atualizacoesRealizadas, String nomeArqResultado, Exception excecao) throws IOException {
		// Appends one block per call: a ##### header with the MSG031 and MSG030 texts and the
		// current local time, then each recorded update line, or the updater's end-of-update text
		// when none were recorded. Vector lines are written as they are, with no separator added
		// between them. Any IOException or missing message key is rethrown as an IOException whose
		// message is EXC107, a semicolon and the file name.
		Calendar data = Calendar.getInstance();
		FileWriter fw = null;
		try {
			File f = new File(nomeArqResultado);
			// Short-circuits: mkdirs is tried only when the file is missing, and createNewFile only
			// when mkdirs returns false. mkdirs also returns false when the parent already exists,
			// which is what lets createNewFile run in that common case. getParentFile() returns
			// null for a bare file name, which would throw here.
			if (!f.exists() && !(f.getParentFile().mkdirs()) && !(f.createNewFile()))
				throw new IOException("EXC107" + ";" + nomeArqResultado);
			// true opens the file in append mode, so blocks from earlier runs stay in the file and
			// each new block follows them.
			fw = new FileWriter(nomeArqResultado, true);
			fw.write("\n\n#####\n");
			fw.write(MensagensAtualizadorVersao.getDescricaoMensagem("MSG031") + "\n");
			// Fields are not zero-padded, and Calendar.MONTH counts from 0. Day 5 of month index 2
			// at 9:07:04 therefore prints as 5/3/<year> - 9h7m4s.
			fw.write(MensagensAtualizadorVersao.getDescricaoMensagem("MSG030") + data.get(Calendar.DAY_OF_MONTH) + "/" + (data.get(Calendar.MONTH) + 1) + "/" + data.get(Calendar.YEAR) + " - " + data.get(Calendar.HOUR_OF_DAY) + "h" + data.get(Calendar.MINUTE) + "m" + data.get(Calendar.SECOND) + "s" + "\n");
			fw.write("#####\n\n");

			if (atualizacoesRealizadas.size() > 0) {
				// Coloca as atualizações realizadas no relatorio
				Iterator iter = atualizacoesRealizadas.iterator();
				while (iter.hasNext()) {

					// The cast requires every element to be a String. Any other type throws
					// ClassCastException, which neither catch below handles, so it reaches the
					// caller.
					String linha = (String) iter.next();
					fw.write(linha);
				}
			} else
				fw.write(this.atualizador.getResFimAtualizacao());

			// Reached only on success; if a write throws, fw is closed in the finally below.
			fw.flush();
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
			throw new IOException("EXC107" + ";" + nomeArqResultado);
		} catch (ExcecaoObjetoInexistente eoi) {
			eoi.printStackTrace();
			throw new IOException("EXC107" + ";" + nomeArqResultado);
		} finally {
			try {
				if (fw != null)
					fw.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Retorna o botao de selecao da pasta de atualizacoes.
	 */
	public JButton getBotaoOpen() {
		// The buttons share one row at y 250, each 105 wide: OK at 35, Cancel at 150 and this one
		// at 265, with 10 pixels between them (35+105+10=150, 150+105+10=265).
		if (botaoOpen == null)
			try {
				botaoOpen = new javax.swing.JButton();
				botaoOpen.setName("botaoOpen");
				botaoOpen.setBounds(new Rectangle(265, 250, 105, 26));
				botaoOpen.setText("...");
				botaoOpen.setToolTipText("Alterar pasta de atualizações");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		return botaoOpen;
	}

	/**
	 * Retorna uma jbtnCancel.
	 */
	private JButton getjbtnCancel() {
		if (ivjjbtnCancel == null)
			try {
				ivjjbtnCancel = new JButton();
				ivjjbtnCancel.setName("jbtnCancel");
				ivjjbtnCancel.setBounds(new Rectangle(150, 250, 105, 26));
				ivjjbtnCancel.setText("Cancelar");
				ivjjbtnCancel.setToolTipText("Cancelar");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		return ivjjbtnCancel;
	}

	/**
	 * Retorna a propriedade de botao ok.
	 */
	private JButton getjbtnOK() {
		if (ivjjbtnOK == null)
			try {
				ivjjbtnOK = new JButton();
				ivjjbtnOK.setName("jbtnOK");
				ivjjbtnOK.setBounds(new Rectangle(35, 250, 105, 26));
				ivjjbtnOK.setText("OK");
				ivjjbtnOK.setToolTipText("OK");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		return ivjjbtnOK;
	}

	/**
	 * Retorna a propriedade jFrameContentPane.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJFrameContentPane() {
		// With a null layout, each child is placed only by the bounds its own getter sets, inside
		// the 408 by 339 frame size that initialize sets. The recursive getJFrameContentPane calls
		// below return the field just assigned, so they do not rebuild the panel.
		if (ivjJFrameContentPane == null) {
			ivjJFrameContentPane = new JPanel();
			ivjJFrameContentPane.setName("JFrameContentPane");
			ivjJFrameContentPane.setLayout(null);
			getJFrameContentPane().add(getlblTitulo(), null);
			getJFrameContentPane().add(getJLabel1(), null);
			getJFrameContentPane().add(getJPanel1(), null);
			getJFrameContentPane().add(getjpnOperacao(), null);
			getJFrameContentPane().add(getjbtnOK(), null);
			getJFrameContentPane().add(getjbtnCancel(), null);
			getJFrameContentPane().add(getBotaoOpen(), null);

		}
		return ivjJFrameContentPane;
	}

	/**
	 * Retorna a propriedade jLabel1.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel1() {
		if (ivjJLabel1 == null) {
			try {
				ivjJLabel1 = new JLabel();
				ivjJLabel1.setName("JLabel1");
				ivjJLabel1.setBounds(new Rectangle(25, 60, 349, 16));
				ivjJLabel1.setText("Selecione a operação desejada:");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel1;
	}

	/**
	 * Retorna o seletor de pastas.
	 */
	public JFileChooser getFc() {
		// Created on first use and then kept, so the chooser reopens in the folder last browsed.
		if (this.fc == null) {
			try {
				this.fc = new JFileChooser();
				// Permite selecionar apenas diretorios
				this.fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}

		return this.fc;

	}

	/**
	 * Holds the completa and etapas radios at positions relative to this panel, which is itself
	 * placed at 25,80 in the content pane.
	 */
	private JPanel getJPanel1() {
		if (ivjJPanel1 == null) {
			try {
				ivjJPanel1 = new JPanel();
				ivjJPanel1.setName("JPanel1");
				ivjJPanel1.setLayout(null);
				ivjJPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
				ivjJPanel1.setBounds(new Rectangle(25, 80, 349, 64));

				// The second argument, the component's name, is passed as a layout constraint.
				// With a null layout it has no effect on placement.
				getJPanel1().add(getjrbtnAtualCompleta(), getjrbtnAtualCompleta().getName());
				getJPanel1().add(getjrbtnAtualEtapas(), getjrbtnAtualEtapas().getName());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJPanel1;
	}

	/**
	 * Retorna o painel de tipo de atualizacao.
	 */
	private JPanel getjpnOperacao() {
		// Built enabled, but initialize disables it through acionaPainel and replaces this etched
		// border with a titled one.
		if (ivjjpnOperacao == null)
			try {
				ivjjpnOperacao = new JPanel();
				ivjjpnOperacao.setName("jpnOperacao");
				ivjjpnOperacao.setLayout(null);
				ivjjpnOperacao.setEnabled(true);
				ivjjpnOperacao.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
				ivjjpnOperacao.setBounds(new Rectangle(25, 153, 349, 75));

				getjpnOperacao().add(getjrbtnApenasDownload(), getjrbtnApenasDownload().getName());
				getjpnOperacao().add(getjrbtnApenasAplicacao(), getjrbtnApenasAplicacao().getName());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}

		return ivjjpnOperacao;
	}

	/**
	 * Retorna a propriedade de botao rbtnAtualApenasAplicacao.
	 */
	private JRadioButton getjrbtnApenasAplicacao() {
		if (ivjjrbtnApenasAplicacao == null)
			try {
				ivjjrbtnApenasAplicacao = new JRadioButton();
				ivjjrbtnApenasAplicacao.setName("jrbtnApenasAplicacao");
				ivjjrbtnApenasAplicacao.setText("Apenas atualização (sem download)");
				// Download-only sits above application-only inside the panel (y 20 and y 44),
				// matching the add order in getjpnOperacao.
				ivjjrbtnApenasAplicacao.setBounds(7, 44, 304, 22);
				ivjjrbtnApenasAplicacao.setEnabled(true);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		return ivjjrbtnApenasAplicacao;
	}

	/**
	 * Retorna a propriedade de botao rbtnAtualApenasDownload.
	 */
	private JRadioButton getjrbtnApenasDownload() {
		if (ivjjrbtnApenasDownload == null)
			try {
				ivjjrbtnApenasDownload = new JRadioButton();
				ivjjrbtnApenasDownload.setName("jrbtnApenasDownload");
				ivjjrbtnApenasDownload.setText("Apenas download da versão");
				ivjjrbtnApenasDownload.setBounds(7, 20, 304, 22);
				ivjjrbtnApenasDownload.setEnabled(true);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}

		return ivjjrbtnApenasDownload;
	}

	/**
	 * Retorna a propriedade de botao rbtnAtualCompleta.
	 */
	private JRadioButton getjrbtnAtualCompleta() {
		if (ivjjrbtnAtualCompleta == null)
			try {
				ivjjrbtnAtualCompleta = new JRadioButton();
				ivjjrbtnAtualCompleta.setName("jrbtnAtualCompleta");
				// Selected at creation, before initConnections adds listeners, so no item event
				// fires for this default. The second-level panel starts disabled because
				// initialize disables it.
				ivjjrbtnAtualCompleta.setSelected(true);
				ivjjrbtnAtualCompleta.setText("Realizar atualização completa da versão");
				ivjjrbtnAtualCompleta.setBounds(9, 10, 320, 22);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		return ivjjrbtnAtualCompleta;
	}

	/**
	 * Retorna a propriedade de botao rbtnAtualEtapas.
	 */
	private JRadioButton getjrbtnAtualEtapas() {
		if (ivjjrbtnAtualEtapas == null)
			try {
				ivjjrbtnAtualEtapas = new JRadioButton();
				ivjjrbtnAtualEtapas.setName("jrbtnAtualEtapas");
				ivjjrbtnAtualEtapas.setText("Realizar atualização da versão por etapas");
				ivjjrbtnAtualEtapas.setBounds(9, 35, 319, 22);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		return ivjjrbtnAtualEtapas;
	}

	/**
	 * Retorna a propriedade de rótulo de título.
	 */
	private JLabel getlblTitulo() {
		if (ivjlblTitulo == null)
			try {
				ivjlblTitulo = new JLabel();
				ivjlblTitulo.setName("lblTitulo");
				ivjlblTitulo.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 18));
				ivjlblTitulo.setText("Atualizador de Versões P2K");
				ivjlblTitulo.setHorizontalAlignment(SwingConstants.CENTER);
				ivjlblTitulo.setBounds(new Rectangle(25, 15, 351, 29));
				ivjlblTitulo.setHorizontalTextPosition(SwingConstants.CENTER);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}

		return ivjlblTitulo;
	}

	/**
	 * Ignora a exceção.
	 * 
	 * @param exception java.lang.Throwable
	 */
	private void handleException(java.lang.Throwable exception) {
	}

	/**
	 * Must run after the getters have built the components. Each call adds the listener again, so
	 * a second call would deliver every event twice.
	 */
	private void initConnections() throws java.lang.Exception {
		this.getjbtnOK().addActionListener(ivjEventHandler);
		this.getjbtnCancel().addActionListener(ivjEventHandler);
		this.getBotaoOpen().addActionListener(ivjEventHandler);
		this.getjrbtnAtualEtapas().addItemListener(ivjEventHandler);
		this.getjrbtnAtualCompleta().addItemListener(ivjEventHandler);
	}

	/**
	 * Builds the frame and its content, centres it, groups the radios, disables the second-level
	 * options and finally loads the updater, so any error dialog from carregaAtualizador has a
	 * sized, positioned frame as its parent. Failures inside the try go to the empty
	 * handleException, and the remaining steps still run.
	 */
	private void initialize() {
		try {
			setIconImage((new ImageIcon(this.caminhoImagens + "p2k.gif")).getImage());
			this.setTitle("Atualizador de Versões do P2K");
			this.setName("AtualizadorVersaoGui");
			this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			this.setSize(408, 339);
			this.setResizable(false);
			this.setContentPane(getJFrameContentPane());
			initConnections();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
		// Replaces the lowered etched border set in getjpnOperacao with a titled one. It sits
		// outside the try, so it runs even when building failed partway.
		this.getjpnOperacao().setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Tipo de atualização", TitledBorder.LEFT, TitledBorder.TOP));

		//	Centralizar o frame na tela
		Dimension tela = this.getToolkit().getScreenSize();
		// The cast applies to the difference before the integer division. On a 1920 by 1080 screen
		// the 408 by 339 frame gets top (1080-339)/2 = 741/2 = 370 and left (1920-408)/2 = 756.
		int topo = (int) (tela.getHeight() - this.getHeight()) / 2;
		int esquerda = (int) (tela.getWidth() - this.getWidth()) / 2;
		this.setLocation(esquerda, topo);

		this.carregaRadioButtons();

		this.acionaPainel(false);

		this.carregaAtualizador();

	}

	/**
	 * Pede confirmacao e encerra a aplicacao.
	 */
	public void jbtnCancel_ActionPerformed(java.awt.event.ActionEvent actionEvent) {

		// Option 0 is "Sim", so only that answer exits. "Não" or closing the dialog (-1) keeps the
		// window open. A missing MSG013 or MSG014 text makes the button do nothing. The process
		// ends with status 1.
		try {
			if (this.mostraMensagem(this, 2, MensagensAtualizadorVersao.getDescricaoMensagem("MSG013"), MensagensAtualizadorVersao.getDescricaoMensagem("MSG014"), null) == 0) {

				// Stops the window's repaint loop before disposal. The interrupt surfaces as an
				// exception in its sleep, which ends run.
				if (this.threadAtuVersao != null)
					this.threadAtuVersao.interrupt();

				this.dispose();

				System.exit(1);

			}
		} catch (ExcecaoObjetoInexistente eoi) {
		}

	}

	/**
	 * Aciona o processo de atualização da versão.
	 */
	public void jbtnOK_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
		// A null event marks the automatic mode that main starts with "EP". In that mode no
		// validation, confirmation, progress dialog, result dialog or error dialog is shown.
		boolean modoEP = actionEvent == null;

		ResultadoAtualizacao resultado = new ResultadoAtualizacao();
		resultado.setSucesso(false);
		RepaintProgressbar pg = null;

		try {
			String mensagem = "";
			String imagem = "";
			String msgProgresso = "";

			if (modoEP || (this.validaOpcao())) {

				/* Chamado sem evento: atualizacao completa sem confirmacao */
				if (modoEP) {

					// Uses the same argument pair as the completa radio below.
					resultado = this.atualizador.atualizar(true, false);

					LogMensagem.setMensagem(MensagensAtualizadorVersao.getDescricaoMensagem("MSG040"), true);

					mensagem = this.atualizador.getResFimAtualizacao() + "\n" + MensagensAtualizadorVersao.getDescricaoMensagem("MSG016");
					this.gerarRelatorioAtualizacoes(this.atualizador.getAtualizacoesRealizadas(), this.atualizador.getNomeArqResultado(), this.atualizador.getExcecaoFinal());

				} else // caso contrario, pede uma confirmacao para o usuario...
				{
					/*					 
					 * Pergunta se o usuário deseja realmente realizar a atualização.
					 */

					if (this.mostraMensagem(this, 2, MensagensAtualizadorVersao.getDescricaoMensagem("MSG013"), MensagensAtualizadorVersao.getDescricaoMensagem("MSG014"), null) == 0) {

						/* Mostra o dialogo de progresso durante a atualizacao. */
						try {
							msgProgresso = MensagensAtualizadorVersao.getDescricaoMensagem("MSG041");
						} catch (ExcecaoObjetoInexistente eoi) {
							msgProgresso = "Realizando operação";
						}
						// Progress uses three threads: the controller c at maximum priority,
						// RepaintProgressbar redrawing the dialog each second, and this thread,
						// which calls atualizar itself. When started from the button this is the
						// event dispatch thread, so the window handles no input until atualizar
						// returns.
						DialogoComProgressBarDesacoplada d = new DialogoComProgressBarDesacoplada(this, msgProgresso, true, null);

						d.setSize(new Dimension(305, 113));

						IntControladorProgressBar c = new ControladorProgressBar(d);

						// The new LogMensagem is not stored. Building it with c before the update
						// starts is the only link this method makes between LogMensagem and the
						// progress controller.
						new LogMensagem(c);

						Thread t = new Thread(c);

						t.setPriority(Thread.MAX_PRIORITY);

						t.start();

						// Lowers the thread that does the update work below the controller thread,
						// which was started at maximum priority.
						Thread.currentThread().setPriority(3);

						this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

						pg = new RepaintProgressbar(this, d);

						pg.start();

						// Radios map to arguments as follows: completa gives (true, false),
						// download-only gives (false, true), and etapas with application-only
						// gives (false, false). validaOpcao has already rejected etapas with no
						// second-level choice.
						if (this.getjrbtnAtualCompleta().isSelected())
							resultado = this.atualizador.atualizar(true, false);
						else if (this.getjrbtnApenasDownload().isSelected())
							resultado = this.atualizador.atualizar(false, true);
						else
							resultado = this.atualizador.atualizar(false, false);

						// The end message is sent after atualizar returns and before the repaint
						// thread is stopped.
						LogMensagem.setMensagem(MensagensAtualizadorVersao.getDescricaoMensagem("MSG040"), true);

						pg.interrupt();

						mensagem = this.atualizador.getResFimAtualizacao() + "\n" + MensagensAtualizadorVersao.getDescricaoMensagem("MSG016");
						// Written before the result dialog so that visualizaRelatorio, offered
						// next, lists the result file with this run's block already appended.
						this.gerarRelatorioAtualizacoes(this.atualizador.getAtualizacoesRealizadas(), this.atualizador.getNomeArqResultado(), this.atualizador.getExcecaoFinal());

						/* Seleciona a imagem para a janela resultado...*/
						if (this.atualizador.getExcecaoFinal() == null)
							imagem = caminhoImagens + IMAGEM_SUCESSO;
						else
							imagem = caminhoImagens + IMAGEM_ERRO;

						/* Verifica se o arquivo resultado deve ser visualizado. */
						if (this.mostraMensagem(this, 1, MensagensAtualizadorVersao.getDescricaoMensagem("MSG015"), mensagem, imagem) == 0)
							this.visualizaRelatorio();

						// Reached only when no exception occurred; on failure the catch resets the
						// cursor instead.
						this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

					}
				}
			}
		} catch (Throwable t) {
			// Any failure, including from the report file or the updater, ends here; the cursor is
			// reset, the progress dialog closed, the repaint thread stopped and, when started from
			// the OK button, the error shown to the user.
			t.printStackTrace();
			/* Somente para caso dê algum problema. */
			this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			// pg is set only after confirmation. The progress log therefore gets the error text,
			// and the repaint thread is stopped, only for failures after the progress dialog was
			// started.
			if (pg != null) {
				LogMensagem.setMensagem(String.valueOf(t), true);
				pg.interrupt();
			}
			if (!modoEP) {
				// Uses MapeadorDeExcecoes' text for Exceptions. Errors, or a null or empty mapped
				// text, fall back to the Throwable's toString.
				String msg = t instanceof Exception ? MapeadorDeExcecoes.gerarMensagem((Exception) t) : null;
				this.mostraMensagem(this, 0, "Atualizador de Versões P2K - erro", msg == null || msg.length() == 0 ? String.valueOf(t) : msg, null);
			}
		}

	}

	/**
	 * Atualiza o painel de tipo de atualizacao conforme a opcao escolhida.
	 */
	public void jrbtnAtualCompleta_ItemStateChanged(java.awt.event.ItemEvent itemEvent) {
		// Both radio handlers use the etapas state, so selecting completa disables the
		// second-level options and selecting etapas enables them.
		this.acionaPainel(this.getjrbtnAtualEtapas().isSelected());

	}

	/**
	 * Atualiza o painel de tipo de atualizacao conforme a opcao escolhida.
	 */
	public void jrbtnAtualEtapas_ItemStateChanged(java.awt.event.ItemEvent itemEvent) {
		this.acionaPainel(this.getjrbtnAtualEtapas().isSelected());
	}

	/**
	 * Inicia a aplicação
	 * 
	 * @param args java.lang.String[]
	 */
	public static void main(String[] args) {

		// The first argument is matched case-insensitively. "nogui" registers message handlers
		// without a window, and a second argument "server" chooses the three-handler set. "EP"
		// opens the window and runs a full update at once. Anything else, or no argument, only
		// opens the window. Any Throwable, including a handler registration failure, ends the
		// process with status 1.
		try {

			boolean nogui = false;
			boolean updateEP = false;
			if (args != null) {
				if ((args.length > 0 && args[0].equalsIgnoreCase("nogui")))
					nogui = true;
				else if ((args.length > 0 && args[0].equalsIgnoreCase("EP")))
					updateEP = true;
			}

			// "EP" abre a janela e passa um evento nulo a jbtnOK_ActionPerformed: atualizacao
			// completa sem confirmacao.
			if (updateEP) {

				AtualizadorVersaoGui aAtualizadorVersaoGui;
				aAtualizadorVersaoGui = new AtualizadorVersaoGui();
				// Closing the window exits with status 0, while Cancel exits with 1.
				aAtualizadorVersaoGui.addWindowListener(new java.awt.event.WindowAdapter() {
					public void windowClosing(java.awt.event.WindowEvent e) {
						System.exit(0);
					};
				});
				aAtualizadorVersaoGui.show();
				java.awt.Insets insets = aAtualizadorVersaoGui.getInsets();
				// Grows the frame by its decorations once it is shown and the insets are known.
				// Insets of 30 top, 4 bottom and 8 on each side turn 408 by 339 into 424 by 373,
				// so the content area keeps the size the absolute bounds were laid out for.
				aAtualizadorVersaoGui.setSize(aAtualizadorVersaoGui.getWidth() + insets.left + insets.right, aAtualizadorVersaoGui.getHeight() + insets.top + insets.bottom);

				aAtualizadorVersaoGui.setVisible(true);
				// Runs on the main thread, not the event dispatch thread, with a null event
				// selecting the automatic path.
				aAtualizadorVersaoGui.jbtnOK_ActionPerformed(null);

			} else {
				if (!nogui) {
					AtualizadorVersaoGui aAtualizadorVersaoGui;

					aAtualizadorVersaoGui = new AtualizadorVersaoGui();
					aAtualizadorVersaoGui.addWindowListener(new java.awt.event.WindowAdapter() {
						public void windowClosing(java.awt.event.WindowEvent e) {
							System.exit(0);
						};
					});
					aAtualizadorVersaoGui.show();
					java.awt.Insets insets = aAtualizadorVersaoGui.getInsets();
					aAtualizadorVersaoGui.setSize(aAtualizadorVersaoGui.getWidth() + insets.left + insets.right, aAtualizadorVersaoGui.getHeight() + insets.top + insets.bottom);

					aAtualizadorVersaoGui.setVisible(true);

				} else {

					boolean server = false;
					// Prints the absolute working directory, which the relative image paths depend
					// on.
					System.out.println("========> " + new File(".").getAbsolutePath());
					if (args != null && args.length > 1 && args[1].equalsIgnoreCase("server"))
						server = true;
					// server selects iniciaAtualizadorEp, which registers TratadorAtualizacaoEP in
					// addition to the two handlers that iniciaAtualizadorSp registers.
					if (server)
						AtualizadorVersaoGui.iniciaAtualizadorEp();
					else
						AtualizadorVersaoGui.iniciaAtualizadorSp();
				}
			}

		} catch (Throwable exception) {
			CSIDebug.println(exception);
			exception.printStackTrace(System.out);
			// Sai com status 1: quem iniciou o programa ve a falha pelo codigo de saida.
			System.exit(1);
		}
	}

	/*
	 * 	O metodo mostra uma tela de acordo com o valor passado por parametro.
	 * 
	 * @param componente
	 * @param tipo 0 = erro, 1 = resultado com imagem, 2 = pergunta
	 * @param titulo
	 * @param msg
	 * @param caminhoImagem caminho da imagem usada no tipo 1
	 * @return opcao escolhida
	 */
	private int mostraMensagem(Component componente, int tipo, String titulo, String msg, String caminhoImagem) {

		// Type 0 shows an error dialog and always returns 0. Types 1 and 2 return the chosen
		// option index: 0 for "Sim", 1 for "Não", or JOptionPane.CLOSED_OPTION (-1) when the
		// dialog is closed. Any other type shows nothing and returns 0. Callers treat 0 as yes, so
		// a question must use type 1 or 2.
		int retorno = 0;

		String opcoes[] =
			{ "Sim", "Não" };

		switch (tipo) {

		case 0: {
			JOptionPane.showMessageDialog(componente, msg, titulo, JOptionPane.ERROR_MESSAGE, new ImageIcon(caminhoImagens + IMAGEM_ERRO));
			break;
		}
		case 1: {
			// Type 1 uses caminhoImagem as its icon, type 0 always uses the error image, and type
			// 2 uses no custom icon.
			retorno = JOptionPane.showOptionDialog(componente, msg, titulo, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, new ImageIcon(caminhoImagem), opcoes, opcoes[0]);
			break;
		}

		case 2: {
			retorno = JOptionPane.showOptionDialog(componente, msg, titulo, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]);
			break;
		}
		}

		return retorno;
	}

	/**
	 * MEtodo que faz a validacao das opcoes de atualizacao (completa, por etapas...)
	 *  
	 */
	private boolean validaOpcao() {

		// Rejects two cases: neither top radio selected, or etapas selected with neither
		// second-level option. Example: etapas with no download or application choice shows EXC117
		// and returns false, while completa passes whatever the second group holds. Both error
		// paths return false even when the message text is missing.
		if ((!this.getjrbtnAtualCompleta().isSelected() && !this.getjrbtnAtualEtapas().isSelected()) || (this.getjrbtnAtualEtapas().isSelected() && (!this.getjrbtnApenasDownload().isSelected() && !this.getjrbtnApenasAplicacao().isSelected()))) {
			try {
				this.mostraMensagem(this, 0, "Atualizador de Versões P2K - erro", MensagensAtualizadorVersao.getDescricaoExcecao("EXC117"), null);
				return false;
			} catch (ExcecaoObjetoInexistente eoi) {
				CSIDebug.println("ERRO AO CARREGAR A CONSTANTE EXC117");
				return false;
			}
		} else
			return true;
	}

	/**
	 * Mostra o arquivo de resultado de atualizacao ou o texto de erro de execucao
	 * @throws IOException */
	public void visualizaRelatorio() throws IOException {
		// Verifica se existe uma exceção.
		Exception excecao = this.atualizador.getExcecaoFinal();

		// With no final exception, shows the files StreamGobbler recorded as written, minus those
		// with recent errors and plus the result file, alongside the error files. With an
		// exception, shows the mapped message followed by the stack trace as one text.
		if (excecao == null) {
			Set arquivosEscritos = StreamGobbler.getWrittenFiles();
			Set arquivosComErro = StreamGobbler.getRecentErrors();
			// removeAll and the add below act on the Set object that getWrittenFiles returned.
			arquivosEscritos.removeAll(arquivosComErro);
			//Coloca o nome do arquivo de resultado de atualização nos arquivos impactados.
			arquivosEscritos.add(this.atualizador.getNomeArqResultado());

			VisualizadorTexto vt = new VisualizadorTexto(arquivosEscritos.toArray(), arquivosComErro.toArray());
			CSIDebug.println("------------------> vou mostrar a tela");
			vt.show();
		} else {

			String msg = MapeadorDeExcecoes.gerarMensagem(excecao);

			// Converte a exceção para String.
			CharArrayWriter chars = new CharArrayWriter();
			PrintWriter pwChars = new PrintWriter(chars);
			pwChars.println(msg);
			excecao.printStackTrace(pwChars);

			pwChars.flush();
			chars.flush();

			String saida = chars.toString();

			// Mostra a exceção.
			boolean deuErrado = true;
			VisualizadorTexto vis = new VisualizadorTexto(saida, deuErrado);
			vis.show();
			pwChars.close();
			chars.close();
		}

	}

	/**
	 * Carrega os tratadores de mensagem necessarios para realizar o update
	 * 
	 * @throws ExcecaoErroInstanciacaoControlador
	 * @throws ExcecaoMensagemJaPossuiTratador
	 */
	private static void iniciaAtualizadorSp() throws ExcecaoMensagemJaPossuiTratador, ExcecaoErroInstanciacaoControlador {

		// Carrega o tratador de requisicao de atualizacao de versao
		TratadorRequisicaoAtualizacaoVersao tratadorRequisicaoAtualizacaoVersao = new TratadorRequisicaoAtualizacaoVersao();

		// Both handlers are passed in one call. Exceptions declared by
		// getInstanciaControladorDeMensagens propagate to main's catch, which exits with status 1.
		TratadorRespostaAtualizacaoVersao tratadorRespostaAtualizacaoVersao = new TratadorRespostaAtualizacaoVersao();

		//Cria o controlador de mensagens
		ControladorDeMensagens.getInstanciaControladorDeMensagens(new TratadorDeMensagens[] { tratadorRequisicaoAtualizacaoVersao, tratadorRespostaAtualizacaoVersao }, null);

	}

	/**
	 * Carrega os tratadores de mensagem necessarios para realizar o update
	 * 
	 * @throws ExcecaoErroInstanciacaoControlador
	 * @throws ExcecaoMensagemJaPossuiTratador
	 */
	private static void iniciaAtualizadorEp() throws ExcecaoMensagemJaPossuiTratador, ExcecaoErroInstanciacaoControlador {

		// Carrega o tratador de requisicao de atualizacao de versao
		TratadorRequisicaoAtualizacaoVersao tratadorRequisicaoAtualizacaoVersao = new TratadorRequisicaoAtualizacaoVersao();

		TratadorRespostaAtualizacaoVersao tratadorRespostaAtualizacaoVersao = new TratadorRespostaAtualizacaoVersao();

		// This third handler in the array is the only difference from iniciaAtualizadorSp.
		TratadorAtualizacaoEP tratadorAtualizacaoEP = new TratadorAtualizacaoEP();

		//Cria o controlador de mensagens
		ControladorDeMensagens.getInstanciaControladorDeMensagens(new TratadorDeMensagens[] { tratadorRequisicaoAtualizacaoVersao, tratadorRespostaAtualizacaoVersao,
				tratadorAtualizacaoEP }, null);

	}

	/**
	 * Redraws the progress dialog once a second until interrupted. An interrupt during sleep ends
	 * the loop at once. One that arrives during repaintDialog leaves the interrupt flag set, so
	 * the next sleep throws immediately and still ends it.
	 */
	private static class RepaintProgressbar extends Thread {
		DialogoComProgressBarDesacoplada dialog;

		private final AtualizadorVersaoGui outer;

		public RepaintProgressbar(AtualizadorVersaoGui outer, DialogoComProgressBarDesacoplada dialog) {
			this.outer = outer;
			this.dialog = dialog;
		}

		public void run() {
			try {
				while (true) {
					this.dialog.repaintDialog();
					Thread.sleep(1000);
				}
			} catch (Exception e) {
				// Encerra ao ser interrompida
			}

		}

	}

	/**
	 * Forces a full repaint every second, including painting directly from this thread through
	 * getGraphics, so the window keeps being drawn while the event dispatch thread is busy with an
	 * update. Any exception, such as the interrupt from Cancel, ends the loop without notice.
	 */
	public void run() {
		try {
			while (true) {
				this.ivjJFrameContentPane.repaint();
				this.ivjJLabel1.repaint();
				this.ivjlblTitulo.repaint();
				this.ivjjpnOperacao.repaint();
				this.ivjjbtnCancel.repaint();
				this.ivjjbtnOK.repaint();
				this.botaoOpen.repaint();
				this.ivjjrbtnAtualCompleta.repaint();
				this.ivjJPanel1.repaint();
				this.ivjjrbtnApenasAplicacao.repaint();
				this.ivjjrbtnApenasDownload.repaint();
				this.ivjjrbtnAtualEtapas.repaint();
				this.option.repaint();
				this.repaint();
				this.paintComponents(this.getGraphics());
				this.paintAll(this.getGraphics());
				this.update(this.getGraphics());
				Thread.sleep(1000);
			}
		} catch (Exception e) {
			// Encerra ao ser interrompida
		}

	}
}
